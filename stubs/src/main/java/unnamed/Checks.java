package unnamed;

import android.util.Log;

/*
 * Stands in for two library statics that R8 merged under one name: the argument check that
 * BouncyCastle's field elements throw through, and Compose's focus-search warning.
 */
public final class Checks {
    private Checks() {
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void warn(String message) {
        Log.w("Compose Focus", message);
    }
}
