package unnamed;

/** A function type of the library code; fail() is the throw of a failed internal step. */
public interface BaseFunction {

    static void fail() {
        throw new IllegalStateException();
    }
}
