package unnamed;

/** Thread start (Kotlin's thread()) and Compose's mutableStateOf. */
public final class RuntimeSupport {

    /**
     * Starts a non-daemon thread running block. Bit 8 of defaults set means the name was left at
     * its default.
     */
    public static WorkerThread startThread(String name, Object block, int defaults) {
        WorkerThread thread = new WorkerThread((Runnable) block);
        if (name != null && (defaults & 8) == 0) {
            thread.setName(name);
        }
        thread.start();
        return thread;
    }

    public static StateCell mutableState(Object value) {
        return new StateCell(value);
    }
}
