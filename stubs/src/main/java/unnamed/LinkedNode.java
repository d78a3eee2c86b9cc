package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/*
 * Stands in for kotlinx-coroutines' internal ConcurrentLinkedListNode: a node of a lock-free
 * list that unlinks itself once it is cleared. The last node (no next) is never unlinked.
 */
public abstract class LinkedNode {
    protected final AtomicReference<LinkedNode> next = new AtomicReference<>();
    protected final AtomicReference<LinkedNode> prev;

    public LinkedNode(LinkedNode prev) {
        this.prev = new AtomicReference<>(prev);
    }

    public abstract boolean isCleared();

    public LinkedNode nextNode() {
        return next.get();
    }

    /** Links the closest live neighbours to each other, retrying while either is cleared meanwhile. */
    public void remove() {
        if (nextNode() == null) {
            return;
        }
        while (true) {
            LinkedNode left = prev.get();
            while (left != null && left.isCleared()) {
                left = left.prev.get();
            }
            LinkedNode right = nextNode();
            while (right.isCleared() && right.nextNode() != null) {
                right = right.nextNode();
            }
            LinkedNode alive = left;
            right.prev.updateAndGet(p -> p == null ? null : alive);
            if (left != null) {
                left.next.set(right);
            }
            if ((right.isCleared() && right.nextNode() != null) || (left != null && left.isCleared())) {
                continue;
            }
            return;
        }
    }
}
