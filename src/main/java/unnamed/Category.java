package unnamed;

/**
 * The optional block-list categories; each reads assets/categories/NAME.hashes (NAME in lower
 * case). The category lists and their constants come with the lists' data; none is bundled yet.
 */
public enum Category {
}
