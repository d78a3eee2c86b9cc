package unnamed;

import kotlin.coroutines.Continuation;

/** The continuation that a DispatchedContinuation resumes. */
public interface ResumableBase extends Resumable {

    /** A Kotlin continuation as a ResumableBase, its context seen as an ExecutionContext. */
    static ResumableBase of(Continuation<Object> continuation) {
        ExecutionContext context = ExecutionContext.of(continuation.getContext());
        return new ResumableBase() {
            @Override
            public ExecutionContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                continuation.resumeWith(result);
            }

            @Override
            public String toString() {
                return continuation.toString();
            }
        };
    }
}
