package unnamed;

/* Stands in for kotlinx-coroutines' internal ThreadLocalEventLoop: one EventLoop per thread. */
public final class EventLoops {
    private static final ThreadLocal<EventLoop> LOOPS = ThreadLocal.withInitial(EventLoop::new);

    private EventLoops() {
    }

    public static EventLoop current() {
        return LOOPS.get();
    }
}
