package unnamed;

/** Something that holds entries, such as EntryHolder. */
public interface EntryContainer {
}
