// Stands in for kotlinx-coroutines' internal UndispatchedCoroutine and updateUndispatchedCompletion
// (CoroutineContextKt) as AppUtils.kt sees them: the undispatched coroutine whose thread context must be restored
// later, or null; clearThreadContext() is true when the saved thread context is to be restored by the caller.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.UndispatchedCoroutine;

public final class UndispatchedCompletion {
    private final UndispatchedCoroutine<?> coroutine;

    UndispatchedCompletion(UndispatchedCoroutine<?> coroutine) {
        this.coroutine = coroutine;
    }

    public static UndispatchedCompletion update(Continuation<?> continuation, CoroutineContext context, Object oldValue) {
        UndispatchedCoroutine<?> coroutine = CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
        return coroutine == null ? null : new UndispatchedCompletion(coroutine);
    }

    public boolean clearThreadContext() {
        return coroutine.clearThreadContext();
    }
}
