package unnamed;

import org.bouncycastle.crypto.digests.SHA224Digest;

/** SHA-224, handed on to BouncyCastle. */
public class Sha224Digest extends SHA224Digest {
}
