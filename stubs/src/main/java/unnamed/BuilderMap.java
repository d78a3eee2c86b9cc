package unnamed;

/*
 * Stands in for the Kotlin standard library's internal MapBuilder, as far as its iterators use
 * it: entries take slots 0 to length - 1, presence[i] is negative once slot i is removed, and
 * modCount counts the changes. A read-only map refuses changes.
 */
public class BuilderMap {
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
}
