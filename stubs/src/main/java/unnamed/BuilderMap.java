package unnamed;

/*
 * Stands in for the Kotlin standard library's internal MapBuilder, as far as its iterators use
 * it: entries take slots 0 to length - 1 (keys[i]), presence[i] is negative once slot i is removed,
 * and modCount counts the changes. A read-only map refuses changes.
 */
public class BuilderMap {
    public Object[] keys;
    public int length;
    public int[] presence;
    public int modCount;
    public boolean readOnly;

    public void checkIsMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public void removeEntryAt(int index) {
        presence[index] = -1;
        modCount++;
    }

    /** MapBuilder's KeysItr: the keys of the live slots, in slot order. */
    public static final class KeysItr extends MapIteratorBase implements java.util.Iterator<Object> {
        public KeysItr(BuilderMap map) {
            super(0);
            collection = map;
            lastReturned = -1;
            expectedModCount = map.modCount;
            advanceToNext();
        }

        @Override
        public Object next() {
            checkForComodification();
            BuilderMap map = (BuilderMap) collection;
            if (index >= map.length) {
                throw new java.util.NoSuchElementException();
            }
            lastReturned = index++;
            advanceToNext();
            return map.keys[lastReturned];
        }
    }
}
