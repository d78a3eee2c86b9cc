package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** Runs continuations on its threads: joins kotlinx-coroutines' CoroutineDispatcher. */
public abstract class Dispatcher extends CoroutineDispatcher {

    /** A kotlinx dispatcher as a Dispatcher: dispatches and decides through it. */
    public static Dispatcher of(CoroutineDispatcher dispatcher) {
        return new Dispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                dispatcher.dispatch(context, block);
            }

            @Override
            public boolean isDispatchNeeded(CoroutineContext context) {
                return dispatcher.isDispatchNeeded(context);
            }

            @Override
            public String toString() {
                return dispatcher.toString();
            }
        };
    }
}
