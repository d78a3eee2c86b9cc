package unnamed;

import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequencesKt;

// Stands in for library calls Kotlin code can't make by name: kotlin's iterator {} builder over a block that is a
// plain Function2, kotlin's internal createFailure, Compose's CoroutineContext.monotonicFrameClock.
public final class RuntimeCalls {
    private RuntimeCalls() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Iterator<?> iterator(Object block) {
        return SequencesKt.iterator((Function2) block);
    }

    public static MonotonicFrameClock monotonicFrameClock(CoroutineContext context) {
        return MonotonicFrameClock.Key.of(context);
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
