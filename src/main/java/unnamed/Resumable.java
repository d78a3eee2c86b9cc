package unnamed;

import kotlin.coroutines.Continuation;

/** A continuation: joins Kotlin's Continuation, its context an ExecutionContext. */
public interface Resumable extends Continuation<Object> {

    @Override
    ExecutionContext getContext();
}
