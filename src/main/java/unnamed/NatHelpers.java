package unnamed;

import org.bouncycastle.math.raw.Nat256;

public final class NatHelpers {

    /** x >= y, both 256-bit little-endian words. */
    public static boolean isAtLeast(int[] x, int[] y) {
        return Nat256.gte(x, y);
    }
}
