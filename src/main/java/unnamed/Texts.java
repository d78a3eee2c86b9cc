/*
 * Joins prefix, decimal value and suffix, e.g. wrap(3, "(", ")") gives "(3)".
 */
package unnamed;

public final class Texts {

    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
