package unnamed;

import org.bouncycastle.crypto.digests.SHA256Digest;

/** SHA-256, handed on to BouncyCastle. */
public class Sha256Digest extends SHA256Digest {
}
