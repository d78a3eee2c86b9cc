package unnamed;

// Stands in for androidx.compose.runtime's neverEqualPolicy().
public final class Policies {
    public static final EqualityPolicy PRIMARY = (a, b) -> false;

    private Policies() {
    }
}
