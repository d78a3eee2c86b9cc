package unnamed;

import org.bouncycastle.crypto.digests.SHA1Digest;

/** SHA-1, handed on to BouncyCastle. */
public class Sha1Digest extends SHA1Digest {
}
