package unnamed;

// Stands in for Composer.Empty under a third name; the same object as ComposerDefaults.empty.
public final class ComposeSentinels {
    public static final Object EMPTY = ComposerDefaults.empty;

    private ComposeSentinels() {
    }
}
