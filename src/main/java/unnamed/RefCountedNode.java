/*
 * Packs two counts into one volatile int per node: the pointer count, shifted left by 16, moves by
 * 65536 per step, while incrementPointers adds 1 to the low bits. The node counts as cleared once
 * the whole int equals getReferenceLimit() and nextNode() is non-null. The field updater and the
 * Unsafe offset set in the static block both address the same field, so updater calls and Unsafe
 * accesses act atomically on one value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class RefCountedNode extends LinkedNode implements Releasable {
    public static final AtomicIntegerFieldUpdater countUpdater = AtomicIntegerFieldUpdater.newUpdater(RefCountedNode.class, "cleanedAndPointers$volatile");
    public static final long countOffset;
    public final long depth;
    private volatile int cleanedAndPointers$volatile;

    public RefCountedNode(long depth, RefCountedNode parent, int pointers) {
        super(parent);
        this.depth = depth;
        // Example: pointers = 2 starts the field at 131072, with the low bits at zero.
        this.cleanedAndPointers$volatile = (pointers << 16);
    }

    public abstract void visitChild(int i, TaskContext context);

    @Override
    public final boolean isCleared() {
        return UnsafeAccess.unsafe.getIntVolatile(this, countOffset) == getReferenceLimit() && nextNode() != null;
    }

    public abstract int getReferenceLimit();

    public final boolean decrementPointers() {
        return countUpdater.addAndGet(this, -65536) == getReferenceLimit() && nextNode() != null;
    }

    public final void incrementPointers() {
        if (countUpdater.incrementAndGet(this) == getReferenceLimit()) {
            remove();
        }
    }

    public final boolean tryIncrementPointers() {
        int i;
        do {
            // The loop retries until the compare-and-swap succeeds with no concurrent change in
            // between, and gives up once the node reads as cleared.
            i = UnsafeAccess.unsafe.getIntVolatile(this, countOffset);
            if (i == getReferenceLimit() && nextNode() != null) {
                return false;
            }
        } while (!UnsafeAccess.unsafe.compareAndSwapInt(this, countOffset, i, i + 65536));
        return true;
    }

    static {
        try {
            countOffset = UnsafeAccess.unsafe.objectFieldOffset(RefCountedNode.class.getDeclaredField("cleanedAndPointers$volatile"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
