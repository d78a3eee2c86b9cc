package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class Closeables {

    /** Closes closeable; a failure to close is added to cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
