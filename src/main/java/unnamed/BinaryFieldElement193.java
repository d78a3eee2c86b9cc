/*
 * Arithmetic on 193-bit elements held in four 64-bit limbs, where addition is XOR, so every
 * element is its own negative. Multiplication, squaring, inversion, half-trace and the fused
 * product sums call BinaryFieldMath routines that write an unreduced eight-limb result and then
 * reduce it to four limbs. Each operation that produces a new value builds its instance on a
 * freshly allocated array, because the long[] constructor keeps the array it is given. Operations
 * taking other elements cast them to this class, so mixing element types throws
 * ClassCastException.
 */
package unnamed;

import java.math.BigInteger;

public final class BinaryFieldElement193 extends FieldElementBase {
    /**
     * Little-endian limbs: limbs[0] holds the lowest bits, which getLowBit, isBitZeroSet and
     * addOne rely on.
     */
    public final long[] limbs;

    public BinaryFieldElement193(BigInteger x) {
        super(5);
        // Only values from 0 to 2^193-1 are accepted; null, negative or longer inputs are reported
        // through Checks.illegalArgument.
        if (x == null || x.signum() < 0 || x.bitLength() > 193) {
            Checks.illegalArgument("x value invalid for SecT193FieldElement");
            throw null;
        }
        this.limbs = CommonUtils.fromBigInteger64(193, x);
    }

    @Override
    public final boolean isBitZeroSet() {
        return (this.limbs[0] & 1) != 0;
    }

    @Override
    public final FieldElement divide(FieldElement b) {
        return multiply(b.invert());
    }

    @Override
    public final BigInteger toBigInteger() {
        return BinaryFieldOps.toBigInteger64(this.limbs);
    }

    @Override
    public final FieldElement halfTrace() {
        long[] ht = new long[4];
        long[] tt = new long[8];
        long[] x = this.limbs;
        BinaryFieldOps.copy64(x, ht);
        // The loop runs for i = 1, 3, ..., 191, which is 96 passes; each pass squares ht twice and
        // adds x, so ht ends as x + x^4 + x^16 + ... + x^(4^96), 97 terms.
        for (int i = 1; i < 193; i += 2) {
            BinaryFieldMath.squareToExt(ht, tt);
            BinaryFieldMath.reduce(tt, ht);
            BinaryFieldMath.squareToExt(ht, tt);
            BinaryFieldMath.reduce(tt, ht);
            // Adding x after each double squaring is what places the next power x^(4^k) into the
            // running sum.
            ht[0] = ht[0] ^ x[0];
            ht[1] = ht[1] ^ x[1];
            ht[2] = ht[2] ^ x[2];
            ht[3] = ht[3] ^ x[3];
        }
        return new BinaryFieldElement193(ht);
    }

    @Override
    public final boolean supportsSquaring() {
        return true;
    }

    @Override
    public final int getFieldSize() {
        return 193;
    }

    @Override
    public final int getLowBit() {
        return (int) this.limbs[0] & 1;
    }

    @Override
    public final FieldElement invert() {
        long[] z = new long[4];
        long[] x = this.limbs;
        // Zero has no inverse, so it bypasses the chain and goes to Errors.invertZero.
        if (!BinaryFieldOps.isZero64(x)) {
            long[] t0 = new long[4];
            long[] t1 = new long[4];
            long[] tt = new long[8];
            // Starting from x squared, each squareRepeated and multiplyLimbs pair lengthens the
            // run of ones in the exponent: the counts 1, 1, 3, 6, 12, 24, 48, 96 take it through
            // 2^2-1, 2^3-1, 2^6-1, 2^12-1, up to 2^192-1, giving x^(2^193-2), the inverse in a
            // field of 2^193 elements.
            BinaryFieldMath.squareToExt(x, tt);
            BinaryFieldMath.reduce(tt, t0);
            BinaryFieldMath.squareRepeated(1, t0, t1);
            BinaryFieldMath.multiplyLimbs(t0, t1, t0);
            BinaryFieldMath.squareRepeated(1, t1, t1);
            BinaryFieldMath.multiplyLimbs(t0, t1, t0);
            BinaryFieldMath.squareRepeated(3, t0, t1);
            BinaryFieldMath.multiplyLimbs(t0, t1, t0);
            BinaryFieldMath.squareRepeated(6, t0, t1);
            BinaryFieldMath.multiplyLimbs(t0, t1, t0);
            BinaryFieldMath.squareRepeated(12, t0, t1);
            BinaryFieldMath.multiplyLimbs(t0, t1, t0);
            BinaryFieldMath.squareRepeated(24, t0, t1);
            BinaryFieldMath.multiplyLimbs(t0, t1, t0);
            BinaryFieldMath.squareRepeated(48, t0, t1);
            BinaryFieldMath.multiplyLimbs(t0, t1, t0);
            BinaryFieldMath.squareRepeated(96, t0, t1);
            BinaryFieldMath.multiplyLimbs(t0, t1, z);
            return new BinaryFieldElement193(z);
        }
        Errors.invertZero();
        return null;
    }

    @Override
    public final boolean isOne() {
        return BinaryFieldOps.isOne64(this.limbs);
    }

    @Override
    public final boolean isZero() {
        return BinaryFieldOps.isZero64(this.limbs);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BinaryFieldElement193)) {
            return false;
        }
        BinaryFieldElement193 that = (BinaryFieldElement193) other;
        // Compares limbs only, matching hashCode, which hashes the same four limbs.
        return BinaryFieldOps.eq64(this.limbs, that.limbs);
    }

    @Override
    public final FieldElement multiply(FieldElement b) {
        long[] z = new long[4];
        long[] y = ((BinaryFieldElement193) b).limbs;
        BinaryFieldMath.multiplyLimbs(this.limbs, y, z);
        return new BinaryFieldElement193(z);
    }

    @Override
    public final int hashCode() {
        // The fixed XOR constant leaves equal limb arrays with equal hashes, consistent with
        // equals.
        return ArrayUtils.hashLongs(this.limbs, 4) ^ 0x1d731f;
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y) {
        // Subtraction equals addition under XOR, so this*b - x*y is the same as this*b + x*y.
        return multiplyPlusProduct(b, x, y);
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y) {
        long[] bx = ((BinaryFieldElement193) b).limbs;
        long[] xx = ((BinaryFieldElement193) x).limbs;
        long[] yx = ((BinaryFieldElement193) y).limbs;
        long[] tt = new long[8];
        long[] ab = new long[8];
        // Both products stay unreduced in eight limbs and are XORed into tt, which starts at zero,
        // so one reduce at the end replaces two.
        BinaryFieldMath.multiplyToExt(this.limbs, bx, ab);
        BinaryFieldMath.addExt(tt, ab, tt);
        long[] xy = new long[8];
        BinaryFieldMath.multiplyToExt(xx, yx, xy);
        BinaryFieldMath.addExt(tt, xy, tt);
        long[] z = new long[4];
        BinaryFieldMath.reduce(tt, z);
        return new BinaryFieldElement193(z);
    }

    @Override
    public final FieldElement add(FieldElement b) {
        long[] y = ((BinaryFieldElement193) b).limbs;
        long[] x = this.limbs;
        long[] z = {x[0] ^ y[0], x[1] ^ y[1], x[2] ^ y[2], y[3] ^ x[3]};
        return new BinaryFieldElement193(z);
    }

    @Override
    public final FieldElement negate() {
        // Since add is XOR, each element is its own additive inverse and the same instance is
        // returned.
        return this;
    }

    @Override
    public final FieldElement addOne() {
        long[] x = this.limbs;
        // Adding one flips bit 0 of the lowest limb; XOR has no carry into higher limbs.
        long[] z = {x[0] ^ 1, x[1], x[2], x[3]};
        return new BinaryFieldElement193(z);
    }

    @Override
    public final FieldElement squareRoot() {
        long[] x = this.limbs;
        // Each limb goes through FieldElement.unshuffle; the low 32 bits of u0 and u1 form the
        // first result word directly, while their high halves are gathered in e0 and the high half
        // of u2 in o1, and those two are folded in with fixed shifts.
        long u0 = FieldElement.unshuffle(x[0]);
        long u1 = FieldElement.unshuffle(x[1]);
        long e0 = (u0 >>> 32) | (u1 & ~0xffffffffL);
        long u2 = FieldElement.unshuffle(x[2]);
        // x[3] enters only through a 32-bit left shift into the second word, so bit 192 lands at
        // bit 96 of the result.
        long e1 = (u2 & 0xffffffffL) ^ (x[3] << 32);
        long o1 = u2 >>> 32;
        // z[3] receives only u2 >>> 63, a single bit.
        long[] z = {((u0 & 0xffffffffL) | (u1 << 32)) ^ (e0 << 8), e1 ^ (o1 << 8) ^ (e0 >>> 56) ^ (e0 << 33), (e0 >>> 31) ^ (o1 << 33), u2 >>> 63};
        return new BinaryFieldElement193(z);
    }

    @Override
    public final FieldElement square() {
        long[] z = new long[4];
        long[] tt = new long[8];
        BinaryFieldMath.squareToExt(this.limbs, tt);
        BinaryFieldMath.reduce(tt, z);
        return new BinaryFieldElement193(z);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement x, FieldElement y) {
        long[] xx = ((BinaryFieldElement193) x).limbs;
        long[] yx = ((BinaryFieldElement193) y).limbs;
        long[] tt = new long[8];
        long[] aa = new long[8];
        // this squared and x*y are accumulated unreduced in tt and reduced once, as in
        // multiplyPlusProduct.
        BinaryFieldMath.squareToExt(this.limbs, aa);
        BinaryFieldMath.addExt(tt, aa, tt);
        long[] xy = new long[8];
        BinaryFieldMath.multiplyToExt(xx, yx, xy);
        BinaryFieldMath.addExt(tt, xy, tt);
        long[] z = new long[4];
        BinaryFieldMath.reduce(tt, z);
        return new BinaryFieldElement193(z);
    }

    @Override
    public final FieldElement squareN(int n) {
        // An n of 0 or below means no squarings, so the value is returned unchanged.
        if (n < 1) {
            return this;
        }
        long[] z = new long[4];
        BinaryFieldMath.squareRepeated(n, this.limbs, z);
        return new BinaryFieldElement193(z);
    }

    /**
     * Stores the array by reference with no length or range check; each method here passes a newly
     * allocated four-limb array.
     */
    public BinaryFieldElement193(long[] limbs) {
        super(5);
        this.limbs = limbs;
    }
}
