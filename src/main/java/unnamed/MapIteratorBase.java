/*
 * Iterators move index over BuilderMap slots, skipping removed ones. They detect outside changes
 * by comparing the map's modCount with expectedModCount. remove deletes the slot last returned and
 * then resyncs the count.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

/**
 * Shared base for iterators over {@link BuilderMap}; {@link #readShortAt} instead reads
 * from a {@link ByteBuffer} held in {@link #collection}.
 */
public abstract class MapIteratorBase {

    public int index;
    public int lastReturned;
    public int expectedModCount;
    public Object collection;

    public MapIteratorBase() {
        // The first instance built with the no-argument constructor creates the shared codec; the
        // int constructor skips this.
        if (CodecHolder.shared == null) {
            CodecHolder.shared = new CodecHolder(22);
        }
    }

    public void advanceToNext() {
        // skip removed slots
        while (index < ((BuilderMap) collection).length && ((BuilderMap) collection).presence[index] < 0) {
            index++;
        }
    }

    public int readShortAt(int i) {
        // Here expectedModCount is the bound and lastReturned the base byte offset. With base 8, i
        // = 2 reads bytes 10 and 11, and an i at or past the bound returns 0.
        if (i < expectedModCount) {
            return ((ByteBuffer) collection).getShort(lastReturned + i);
        }
        return 0;
    }

    public void checkForComodification() {
        if (((BuilderMap) collection).modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean hasNext() {
        return index < ((BuilderMap) collection).length;
    }

    public void remove() {
        BuilderMap map = (BuilderMap) collection;
        checkForComodification();
        if (lastReturned != -1) {
            map.checkIsMutable();
            map.removeEntryAt(lastReturned);
            // Setting -1 makes a second remove without an intervening next() fail.
            lastReturned = -1;
            expectedModCount = map.modCount;
            return;
        }
        Errors.illegalState("Call next() before removing element from the iterator.");
    }

    public MapIteratorBase(int i) {}
}
