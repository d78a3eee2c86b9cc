package unnamed;

/** A continuation: joins Kotlin's Continuation (as RawContinuation), its context an ExecutionContext. */
public interface Resumable extends RawContinuation {

    @Override
    ExecutionContext getContext();
}
