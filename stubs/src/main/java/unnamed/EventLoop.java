package unnamed;

import java.util.ArrayDeque;

/*
 * Stands in for kotlinx-coroutines' internal EventLoop, as far as resuming continuations on the
 * current thread needs it. useCount counts its users, unconfined ones in the high 32 bits, so
 * useCount >= 1L << 32 means an unconfined loop is running; tasks dispatched to it meanwhile
 * queue until processUnconfinedEvent runs them in order.
 */
public class EventLoop {
    public long useCount;
    private final ArrayDeque<DispatchedTaskBase> unconfinedQueue = new ArrayDeque<>();

    public void incrementUseCount(boolean unconfined) {
        useCount += delta(unconfined);
    }

    public void decrementUseCount(boolean unconfined) {
        useCount -= delta(unconfined);
    }

    public void dispatchUnconfined(DispatchedTaskBase task) {
        unconfinedQueue.addLast(task);
    }

    /** Runs the oldest queued task; false when none is queued. */
    public boolean processUnconfinedEvent() {
        DispatchedTaskBase task = unconfinedQueue.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }

    private static long delta(boolean unconfined) {
        return unconfined ? 1L << 32 : 1L;
    }
}
