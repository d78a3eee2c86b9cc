package unnamed;

import org.bouncycastle.crypto.digests.SHA384Digest;

/** SHA-384, handed on to BouncyCastle. */
public class Sha384Digest extends SHA384Digest {
}
