package unnamed;

import java.math.BigInteger;

import org.bouncycastle.math.raw.Interleave;

/*
 * Stands in for BouncyCastle's ECFieldElement under the names the code uses. R8 merged two
 * unrelated statics into it: BouncyCastle's Interleave.unshuffle and Compose's
 * updateChangedFlags.
 */
public abstract class FieldElement {
    public abstract BigInteger toBigInteger();

    public abstract int getFieldSize();

    public abstract FieldElement add(FieldElement b);

    public abstract FieldElement addOne();

    public abstract FieldElement multiply(FieldElement b);

    public abstract FieldElement divide(FieldElement b);

    public abstract FieldElement negate();

    public abstract FieldElement square();

    public abstract FieldElement invert();

    public abstract FieldElement squareRoot();

    public abstract boolean isOne();

    public abstract boolean isZero();

    /** this * b - x * y */
    public abstract FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y);

    /** this * b + x * y */
    public abstract FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y);

    /** this^2 + x * y */
    public abstract FieldElement squarePlusProduct(FieldElement x, FieldElement y);

    /** Squares n times. */
    public abstract FieldElement squareN(int n);

    public abstract boolean isBitZeroSet();

    /** Gathers the even bits of x in its low half and the odd bits in its high half. */
    public static long unshuffle(long x) {
        return Interleave.unshuffle(x);
    }

    /** Compose's updateChangedFlags: the same function as ChannelUtils.adjustFlags. */
    public static int updateChangedFlags(int flags) {
        return ChannelUtils.adjustFlags(flags);
    }
}
