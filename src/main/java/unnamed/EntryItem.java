package unnamed;

/** One entry of an EntryHolder. */
public class EntryItem {
}
