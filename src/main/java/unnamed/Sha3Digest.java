package unnamed;

import org.bouncycastle.crypto.digests.SHA3Digest;

/** SHA-3 of the given bit length, handed on to BouncyCastle. */
public class Sha3Digest extends SHA3Digest {

    public Sha3Digest(int bitLength) {
        super(bitLength);
    }
}
