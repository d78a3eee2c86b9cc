package unnamed;

// Stands in for Composer.Empty under a second name; the same object as ComposerDefaults.empty.
public final class ComposerMarkers {
    public static final Object EMPTY = ComposerDefaults.empty;

    private ComposerMarkers() {
    }
}
