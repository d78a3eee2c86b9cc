package unnamed;

import org.bouncycastle.crypto.digests.SHA512Digest;

/** SHA-512, handed on to BouncyCastle. */
public class Sha512Digest extends SHA512Digest {
}
