package unnamed;

/** A failed result (Kotlin's Result.Failure): the exception it ended with. */
public final class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }
}
