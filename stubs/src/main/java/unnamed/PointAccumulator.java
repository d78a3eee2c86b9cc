// Stands in for BouncyCastle's package-private Ed25519.PointAccum (bcprov 1.86): a point in extended
// coordinates, here {X, Y, Z, T} as BigIntegers mod 2^255 - 19.
package unnamed;

import java.math.BigInteger;

public final class PointAccumulator {
    BigInteger[] xyzt;

    // The int is the argument of BouncyCastle's synthetic accessor constructor; it carries nothing.
    public PointAccumulator(int unused) {
    }
}
