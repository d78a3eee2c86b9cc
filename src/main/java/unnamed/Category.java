package unnamed;

/**
 * The optional block-list categories; each reads assets/categories/NAME.hashes (NAME in lower
 * case, so constants keep to letters and digits).
 */
public enum Category {
    LOTTERY, TRADING, CRYPTO
}
