// Stands in for BouncyCastle's package-private Ed25519.PointAffine (bcprov 1.86), with BigInteger
// coordinates mod 2^255 - 19 in place of its 10-limb field elements.
package unnamed;

import java.math.BigInteger;

public final class AffinePoint {
    BigInteger x;
    BigInteger y;

    // The int is the argument of BouncyCastle's synthetic accessor constructor; it carries nothing.
    public AffinePoint(int unused) {
    }
}
