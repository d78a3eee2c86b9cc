package unnamed;

/**
 * The helpers that Java callers reach as AppUtils, each the AppUtils.kt function of the same job. Non-final:
 * BaseHolder extends it.
 */
public class AppUtils {
    public static final Object undefinedState = AppUtilsKt.UNDEFINED;

    public static boolean safeEquals(Object first, Object second) {
        return AppUtilsKt.objectsEqual(first, second);
    }

    public static void InfoSheet(String text, boolean enabled, Callback0 onClick, ComposeContext composer,
                                 int changed, int defaults) {
        AppUtilsKt.SecondaryButton(text, enabled, onClick, composer, changed, defaults);
    }

    public static boolean isDispatchNeeded(Dispatcher dispatcher, ExecutionContext context) {
        return AppUtilsKt.safeIsDispatchNeeded(dispatcher, context);
    }

    public static void dispatchSafely(Dispatcher dispatcher, ExecutionContext context, Runnable block) {
        AppUtilsKt.safeDispatch(dispatcher, context, block);
    }
}
