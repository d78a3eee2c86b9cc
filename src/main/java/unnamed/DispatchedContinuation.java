/*
 * Lets a suspended computation be resumed either through a dispatcher or inline on the current
 * thread. When the dispatcher needs to dispatch, resumeWith parks the result in state and submits
 * this object as a task, and takeState hands the result back later. Otherwise it resumes the
 * delegate directly under the delegate's thread-context elements and then drains the current event
 * loop's unconfined queue. When that loop is already busy, it queues itself there instead.
 */
package unnamed;

/**
 * Resumes {@link #delegate} through {@link #context}, running the resumption on the
 * current event loop when no dispatch is needed.
 */
public final class DispatchedContinuation extends DispatchedTaskBase implements Resumable, StackFrame {

  public static final long REUSABLE_CONTINUATION_OFFSET;
  private volatile Object _reusableCancellableContinuation$volatile;

  public final Dispatcher context;
  public final ResumableBase delegate;
  public Object state;
  public final Object threadContext;

  static {
    try {
      // The offset of the volatile field is found once for Unsafe access, and any reflection error
      // is rethrown unchecked through rethrow.
      REUSABLE_CONTINUATION_OFFSET = UnsafeAccess.unsafe.objectFieldOffset(DispatchedContinuation.class.getDeclaredField("_reusableCancellableContinuation$volatile"));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public DispatchedContinuation(Dispatcher context, ResumableBase delegate) {
    super(-1);

    this.context = context;
    this.delegate = delegate;
    // undefinedState marks that no result is pending.
    this.state = AppUtils.undefinedState;
    this.threadContext = ThreadContext.threadContextElements(delegate.getContext());
  }

  @Override
  public final StackFrame getCallerFrame() {
    return delegate instanceof StackFrame ? (StackFrame) delegate : null;
  }

  @Override
  public final Object takeState() {
    Object state = this.state;
    // Resetting after the read means a parked result is handed out only once.
    this.state = AppUtils.undefinedState;

    return state;
  }

  @Override
  public final Resumable getDelegate() {
    return delegate;
  }

  @Override
  public final ExecutionContext getContext() {
    return delegate.getContext();
  }

  @Override
  public final void resumeWith(Object obj) {
    Object obj2;
    Throwable throwable = ResultHelpers.exceptionOrNull(obj);
    if (throwable == null) {
      obj2 = obj;
    } else {
      // A failure is wrapped in CompletedWithError before being parked, while a success is parked
      // as it is.
      obj2 = new CompletedWithError(throwable, false);
    }
    ResumableBase delegate = this.delegate;
    ExecutionContext delegateContext = delegate.getContext();
    Dispatcher context = this.context;
    if (AppUtils.isDispatchNeeded(context, delegateContext)) {
      this.state = obj2;
      this.resumeMode = 0;
      AppUtils.dispatchSafely(context, delegate.getContext(), this);
      return;
    }
    EventLoop eventLoop = EventLoops.current();
    // an unconfined loop is already running: queue instead of nesting
    if (eventLoop.useCount >= 4294967296L) {
      this.state = obj2;
      this.resumeMode = 0;
      eventLoop.dispatchUnconfined(this);
      return;
    }
    // Each increment is matched by exactly one decrement: at the end on the normal path, or just
    // before a fatal error is rethrown.
    eventLoop.incrementUseCount(true);
    try {
      ExecutionContext resumeContext = delegate.getContext();
      Object oldValue = ThreadContext.updateThreadContext(resumeContext, this.threadContext);
      try {
        delegate.resumeWith(obj);
      } finally {
        ThreadContext.restoreThreadContext(resumeContext, oldValue);
      }
      // Runs queued unconfined tasks until processUnconfinedEvent reports none remain.
      do {
      } while (eventLoop.processUnconfinedEvent());
    } catch (Throwable th) {
      try {
        handleFatalException(th);
      } catch (Throwable fatal) {
        eventLoop.decrementUseCount(true);
        throw fatal;
      }
    }
    eventLoop.decrementUseCount(true);
  }

  @Override
  public final String toString() {
    return "DispatchedContinuation[" + this.context + ", " + CoreHelpers.toDebugString(this.delegate) + "]";
  }

  /**
   * The unchecked generic cast lets a checked Throwable escape without a throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
