/*
 * Static passthroughs for Java callers: readText reads the reader to its end, and toLongOrNull
 * gives null for text that isn't a valid long.
 */
package unnamed;

import java.io.Reader;

import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;

/** Kotlin's readText and toLongOrNull, handed on. */
public final class TextHelpers {

    public static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
