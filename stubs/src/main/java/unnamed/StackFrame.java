package unnamed;

/*
 * Stands in for the Kotlin standard library's CoroutineStackFrame, the frames a coroutine's
 * stack trace is walked through; it is not joined to it.
 */
public interface StackFrame {

    StackFrame getCallerFrame();
}
