/*
 * Static wrappers that let Java code call Kotlin's StringsKt text functions; each method passes
 * its arguments straight through and returns the library's result unchanged.
 */
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's string functions, handed on. */
public final class StringHelpers {

    public static CharSequence trim(String text) {
        return StringsKt.trim(text);
    }

    public static List<String> lines(CharSequence text) {
        return StringsKt.lines(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /**
     * Splits on the single separator case-sensitively, and limit 0 puts no cap on the number of
     * parts.
     */
    public static List<String> split(CharSequence text, String separator) {
        return StringsKt.split(text, new String[]{separator}, false, 0);
    }
}
