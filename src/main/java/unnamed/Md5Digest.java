package unnamed;

import org.bouncycastle.crypto.digests.MD5Digest;

/** MD5, handed on to BouncyCastle. */
public class Md5Digest extends MD5Digest {
}
