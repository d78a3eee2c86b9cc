package unnamed;

import kotlin.Result;

/** Reads a Kotlin Result as its boxed form, the way the standard library does. */
public final class ResultHelpers {

    private ResultHelpers() {
    }

    /** The error a failed Result holds, or null for a success. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
