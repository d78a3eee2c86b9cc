package unnamed;

import java.math.BigInteger;

import org.bouncycastle.math.raw.Nat;

/* Stands in for library statics merged under one name; BouncyCastle's Nat.fromBigInteger64. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static long[] fromBigInteger64(int bits, BigInteger x) {
        return Nat.fromBigInteger64(bits, x);
    }
}
