package unnamed;

import java.math.BigInteger;

import org.bouncycastle.math.raw.Nat;

/* Stands in for library statics merged under one name; BouncyCastle's Nat.fromBigInteger64, Compose's materializeModifier. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static long[] fromBigInteger64(int bits, BigInteger x) {
        return Nat.fromBigInteger64(bits, x);
    }

    /** Compose's materializeModifier: no composed modifiers exist here, so the modifier is its own result. */
    public static UiModifier materializeModifier(UiComposer composer, UiModifier modifier) {
        return modifier;
    }
}
