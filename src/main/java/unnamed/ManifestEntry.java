package unnamed;

/** One list file of the manifest: its SHA-256 (hex), its size and its path under the lists folder. */
public final class ManifestEntry {
    public final String sha256Hex;
    public final long size;
    public final String path;

    public ManifestEntry(String sha256Hex, long size, String path) {
        this.sha256Hex = sha256Hex;
        this.size = size;
        this.path = path;
    }
}
