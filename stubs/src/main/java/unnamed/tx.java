package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

// Stands in for kotlin.coroutines.intrinsics.CoroutineSingletons: the marker a suspend call returns when it suspended.
public final class tx {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private tx() {
    }
}
