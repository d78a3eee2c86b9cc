package unnamed;

// Stands in for Compose runtime's updateChangedFlags (RecomposeScopeImpl.kt), used by restart lambdas, and for
// kotlinx.coroutines' coroutineScope as Java calls it (runScope).
public final class ChannelUtils {
    private static final int LOW = 0x12492492;
    private static final int HIGH = LOW << 1;

    private ChannelUtils() {
    }

    /** Turns the "changed" bits of each 3-bit parameter slot into the form a re-run call expects. */
    public static int adjustFlags(int flags) {
        int low = flags & LOW;
        int high = flags & HIGH;
        return (flags & ~(LOW | HIGH)) | (low | (high >> 1)) | ((low << 1) & high);
    }

    /** kotlinx.coroutines' coroutineScope(block), as Java calls a suspend function. */
    public static Object runScope(kotlin.jvm.functions.Function2<Object, Object, Object> block, RawContinuation continuation) {
        return kotlinx.coroutines.CoroutineScopeKt.coroutineScope(block, continuation);
    }
}
