package unnamed;

/** The proxy watcher's scan, run on its executor. */
public final class WatcherTask implements Runnable {
    public final int kind;
    public final ProxyWatcher watcher;

    public WatcherTask(int kind, ProxyWatcher watcher) {
        this.kind = kind;
        this.watcher = watcher;
    }

    @Override public void run() {
        watcher.scan();
    }
}
