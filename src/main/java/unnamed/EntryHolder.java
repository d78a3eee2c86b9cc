/*
 * Mutable container whose only field is an EntryItem array, read and written directly.
 */
package unnamed;

public final class EntryHolder implements EntryContainer {
    public EntryItem[] entries;
}
