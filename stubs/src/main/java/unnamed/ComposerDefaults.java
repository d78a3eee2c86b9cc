package unnamed;

// Stands in for androidx.compose.runtime.Composer.Companion.Empty: the value of a slot never written.
public final class ComposerDefaults {
    public static final Object empty = new Object() {
        @Override
        public String toString() {
            return "Empty";
        }
    };

    private ComposerDefaults() {
    }
}
