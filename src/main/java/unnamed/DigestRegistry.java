/*
 * Static initialization fills a name-to-value table for the digest algorithms, keyed by a literal
 * name for MD5 through SHA-512 with ids 1 to 6, and by getAlgorithmName() for the SHA-3 and SHAKE
 * variants. The four SHA-3 factories each return a new digest of the given output size.
 */
package unnamed;

import java.util.HashMap;

public abstract class DigestRegistry {
    /**
     * Zero, assigned in the static block before the table is built and used as the identifier for
     * the SHAKE-256 entry.
     */
    public static final int UNKNOWN_ID;

    static {
        UNKNOWN_ID = 0;
        HashMap<String, Object> digestNameToIdMap = new HashMap<>();
        new Md5Digest();
        digestNameToIdMap.put("MD5", new DigestId(1));
        new Sha1Digest();
        digestNameToIdMap.put("SHA-1", new DigestId(2));
        new Sha224Digest();
        digestNameToIdMap.put("SHA-224", new DigestId(3));
        new Sha256Digest();
        digestNameToIdMap.put("SHA-256", new DigestId(4));
        new Sha384Digest();
        digestNameToIdMap.put("SHA-384", new DigestId(5));
        new Sha512Digest();
        digestNameToIdMap.put("SHA-512", new DigestId(6));
        // Keys for SHA-3 and SHAKE come from each digest's own getAlgorithmName, so they follow
        // whatever names those classes report.
        digestNameToIdMap.put(sha3Digest224().getAlgorithmName(), new DigestId(7));
        digestNameToIdMap.put(sha3Digest256().getAlgorithmName(), new DigestId(8));
        digestNameToIdMap.put(sha3Digest384().getAlgorithmName(), new DigestId(9));
        digestNameToIdMap.put(sha3Digest512().getAlgorithmName(), new AdbConnector((byte) 0, 28));
        digestNameToIdMap.put(new ShakeDigest(128).getAlgorithmName(), new AdbConnector((byte) 0, 29));
        digestNameToIdMap.put(new ShakeDigest(256).getAlgorithmName(), new DigestId(UNKNOWN_ID));
    }

    public static Sha3Digest sha3Digest224() {
        return new Sha3Digest(224);
    }

    public static Sha3Digest sha3Digest256() {
        return new Sha3Digest(256);
    }

    public static Sha3Digest sha3Digest384() {
        return new Sha3Digest(384);
    }

    public static Sha3Digest sha3Digest512() {
        return new Sha3Digest(512);
    }
}
