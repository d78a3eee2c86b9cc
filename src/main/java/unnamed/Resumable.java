package unnamed;

/** A continuation: joins Kotlin's Continuation (as kw), its context an ExecutionContext. */
public interface Resumable extends kw {

    @Override
    ExecutionContext getContext();
}
