package unnamed;

/*
 * Stands in for kotlinx-coroutines' internal CompletedExceptionally: a result that is an error.
 * handled tells whether the error has been reported already.
 */
public class CompletedWithError {
    public final Throwable cause;
    public boolean handled;

    public CompletedWithError(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }

    @Override
    public String toString() {
        return "CompletedWithError[" + cause + "]";
    }
}
