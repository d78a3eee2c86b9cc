package unnamed;

import java.util.ArrayList;

/** The installed lists' manifest: its version and one entry per list file. */
public final class ListsManifest {
    public final long version;
    public final ArrayList<ManifestEntry> entries;

    public ListsManifest(long version, ArrayList<ManifestEntry> entries) {
        this.version = version;
        this.entries = entries;
    }
}
