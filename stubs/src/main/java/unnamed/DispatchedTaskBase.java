package unnamed;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.ThreadContextKt;

/*
 * Stands in for kotlinx-coroutines' internal DispatchedTask: the resumption of a continuation as
 * a task. Running it resumes getDelegate() with takeState(), or with the error when the state is
 * a CompletedWithError or, in a cancellable mode, when the continuation's job is cancelled.
 */
public abstract class DispatchedTaskBase implements Runnable {
    /** -1 not set yet, 0 atomic, 1 and 2 cancellable. */
    public int resumeMode;

    public DispatchedTaskBase(int resumeMode) {
        this.resumeMode = resumeMode;
    }

    public abstract Object takeState();

    public abstract Resumable getDelegate();

    @Override
    public void run() {
        try {
            Resumable delegate = getDelegate();
            ExecutionContext context = delegate.getContext();
            Object state = takeState();
            Throwable error = state instanceof CompletedWithError ? ((CompletedWithError) state).cause : null;
            Job job = error == null && (resumeMode == 1 || resumeMode == 2) ? context.get(Job.Key) : null;
            if (job != null && !job.isActive()) {
                error = job.getCancellationException();
            }
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                delegate.resumeWith(error == null ? state : ResultKt.createFailure(error));
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable e) {
            handleFatalException(e);
        }
    }

    /** Reports a failure of the resumption machinery itself to the context's exception handler. */
    public void handleFatalException(Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getDelegate().getContext(),
                new Error("Fatal exception in coroutines machinery for " + this, exception));
    }
}
