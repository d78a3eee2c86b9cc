package unnamed;

/*
 * Stands in for the Kotlin standard library's CoroutineStackFrame, the frames a coroutine's
 * stack trace is walked through. It is not joined to it: DispatchedContinuation gives itself as
 * its own caller frame, which would keep the library's frame walkers looping.
 */
public interface StackFrame {

    StackFrame getCallerFrame();
}
