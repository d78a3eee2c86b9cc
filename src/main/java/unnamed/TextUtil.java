package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * String concatenation as Kotlin compiles it.
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static String join(String first, String second) {
        return Intrinsics.stringPlus(first, second);
    }
}
