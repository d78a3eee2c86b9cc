// Stands in for kotlinx-coroutines' internal updateUndispatchedCompletion (CoroutineContextKt), under the short
// name R8 left in AppUtils.kt: the undispatched coroutine whose thread context must be restored later, or null.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.UndispatchedCoroutine;

public final class ut {
    private ut() {
    }

    public static jm2 i0(Continuation<?> continuation, CoroutineContext context, Object oldValue) {
        UndispatchedCoroutine<?> coroutine = CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
        return coroutine == null ? null : new jm2(coroutine);
    }
}
