package unnamed;

import kotlin.coroutines.Continuation;

// Stands in for kotlin.coroutines.Continuation<Object> where Kotlin code resumes with a raw result (a value, or a
// failure from createFailure), which Kotlin's Result type can't pass: resumeWithRaw is resumeWith.
public interface RawContinuation extends Continuation<Object> {
    default void resumeWithRaw(Object result) {
        resumeWith(result);
    }

    /** The continuation as a RawContinuation: itself, or a view handing every call on to it. */
    static RawContinuation of(Continuation<Object> continuation) {
        if (continuation instanceof RawContinuation) {
            return (RawContinuation) continuation;
        }
        return new RawContinuation() {
            @Override
            public kotlin.coroutines.CoroutineContext getContext() {
                return continuation.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                continuation.resumeWith(result);
            }
        };
    }
}
