package unnamed;

/** Whether the lock is in force: while locked the filter can't be stopped. */
public final class LockState {
    public final boolean locked;

    public LockState(boolean locked) {
        this.locked = locked;
    }
}
