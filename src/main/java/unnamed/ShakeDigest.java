package unnamed;

import org.bouncycastle.crypto.digests.SHAKEDigest;

/** SHAKE of the given strength, handed on to BouncyCastle. */
public class ShakeDigest extends SHAKEDigest {

    public ShakeDigest(int bitLength) {
        super(bitLength);
    }
}
