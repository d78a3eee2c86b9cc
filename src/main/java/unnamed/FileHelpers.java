/*
 * Reads a whole file into one String through Kotlin's FilesKt, decoding it as UTF-8.
 */
package unnamed;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class FileHelpers {

    /** The file's text, as UTF-8. */
    public static String readText(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }
}
