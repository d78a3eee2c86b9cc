/*
 * Static helpers that build and throw exceptions. For example, lengthMismatch("", "key", 32, 16)
 * throws with the message "key: expected 32 bytes, got 16".
 */
package unnamed;

/** Throw helpers; each one always throws. */
public final class Errors {

    /** Kotlin's error(message). */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void report(String message) {
        illegalState(message);
    }

    public static void invertZero() {
        throw new IllegalStateException();
    }

    public static void lengthMismatch(String prefix, String name, int expected, int actual) {
        throw new IllegalArgumentException(prefix + name + ": expected " + expected + " bytes, got " + actual);
    }
}
