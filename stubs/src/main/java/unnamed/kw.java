package unnamed;

import kotlin.coroutines.Continuation;

// Stands in for kotlin.coroutines.Continuation under its short name (Java signatures need a type); g is resumeWith.
public interface kw extends Continuation<Object> {
    default void g(Object result) {
        resumeWith(result);
    }

    /** The continuation as a kw: itself, or a view handing every call on to it. */
    static kw of(Continuation<Object> continuation) {
        if (continuation instanceof kw) {
            return (kw) continuation;
        }
        return new kw() {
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
