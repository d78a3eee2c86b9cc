package unnamed;

// Stands in for androidx.compose.runtime's neverEqualPolicy().
public final class Policies {
    public static final EqualityPolicy NEVER_EQUAL = (a, b) -> false;

    private Policies() {
    }
}
