// Stands in for kotlinx-coroutines' internal UndispatchedCoroutine as AppUtils.kt sees it: i0() is
// clearThreadContext(), true when the saved thread context is to be restored by the caller.
package unnamed;

import kotlinx.coroutines.UndispatchedCoroutine;

public final class jm2 {
    private final UndispatchedCoroutine<?> coroutine;

    jm2(UndispatchedCoroutine<?> coroutine) {
        this.coroutine = coroutine;
    }

    public boolean i0() {
        return coroutine.clearThreadContext();
    }
}
