package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * The helpers that Java callers reach as AppUtils. Non-final: BaseHolder extends it.
 */
public class AppUtils {

    public static boolean safeEquals(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
