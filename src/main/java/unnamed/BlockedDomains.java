package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.util.Pack;

/** The blocked names as sorted, unique 64-bit hashes; a name is blocked when it or a parent is listed. */
public final class BlockedDomains {
    public final long[] hashes;

    public BlockedDomains(long[] hashes) {
        this.hashes = hashes;
    }

    public boolean contains(String domain) {
        for (String name = domain; !name.isEmpty(); name = name.substring(name.indexOf('.') + 1)) {
            if (Arrays.binarySearch(hashes, hash(name)) >= 0) {
                return true;
            }
            if (name.indexOf('.') < 0) {
                break;
            }
        }
        return false;
    }

    /** The first 8 bytes, big-endian, of the SHA-256 of name (lower case, no trailing dot). */
    public static long hash(String name) {
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        SHA256Digest digest = new SHA256Digest();
        digest.update(bytes, 0, bytes.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return Pack.bigEndianToLong(out, 0);
    }
}
