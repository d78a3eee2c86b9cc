/*
 * Unlike BouncyCastle's SecT571FieldElement, which extends the binary-field base and compares
 * elements by value, this class overrides neither equals nor hashCode and offers no trace or
 * half-trace, so two elements with equal words are equal only if they are the same object.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.math.ec.custom.sec.SecT571Field;
import org.bouncycastle.math.raw.Nat576;

/*
 * Stands in for BouncyCastle's SecT571FieldElement: an element of the 571-bit binary field, held
 * as nine 64-bit words, lowest bits first. The arithmetic is BouncyCastle's SecT571Field.
 */
public final class Field571Element extends FieldElement {
    public final long[] words;

    /** Accepts only 0 <= x < 2^571. */
    public Field571Element(BigInteger x) {
        this.words = SecT571Field.fromBigInteger(x);
    }

    public Field571Element(long[] words) {
        this.words = words;
    }

    private static long[] words(FieldElement e) {
        return ((Field571Element) e).words;
    }

    @Override
    public BigInteger toBigInteger() {
        return Nat576.toBigInteger64(words);
    }

    @Override
    public int getFieldSize() {
        return 571;
    }

    @Override
    public FieldElement add(FieldElement b) {
        long[] z = Nat576.create64();
        SecT571Field.add(words, words(b), z);
        return new Field571Element(z);
    }

    @Override
    public FieldElement addOne() {
        long[] z = Nat576.create64();
        SecT571Field.addOne(words, z);
        return new Field571Element(z);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        long[] z = Nat576.create64();
        SecT571Field.multiply(words, words(b), z);
        return new Field571Element(z);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        return multiply(b.invert());
    }

    @Override
    public FieldElement negate() {
        return this;
    }

    @Override
    public FieldElement square() {
        long[] z = Nat576.create64();
        SecT571Field.square(words, z);
        return new Field571Element(z);
    }

    /** Throws IllegalStateException for zero. */
    @Override
    public FieldElement invert() {
        long[] z = Nat576.create64();
        SecT571Field.invert(words, z);
        return new Field571Element(z);
    }

    @Override
    public FieldElement squareRoot() {
        long[] z = Nat576.create64();
        SecT571Field.sqrt(words, z);
        return new Field571Element(z);
    }

    @Override
    public boolean isOne() {
        return Nat576.isOne64(words);
    }

    @Override
    public boolean isZero() {
        return Nat576.isZero64(words);
    }

    @Override
    public FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y) {
        return multiplyPlusProduct(b, x, y);
    }

    @Override
    public FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y) {
        long[] tt = Nat576.createExt64();
        SecT571Field.multiplyAddToExt(words, words(b), tt);
        SecT571Field.multiplyAddToExt(words(x), words(y), tt);
        long[] z = Nat576.create64();
        SecT571Field.reduce(tt, z);
        return new Field571Element(z);
    }

    @Override
    public FieldElement squarePlusProduct(FieldElement x, FieldElement y) {
        long[] tt = Nat576.createExt64();
        SecT571Field.squareAddToExt(words, tt);
        SecT571Field.multiplyAddToExt(words(x), words(y), tt);
        long[] z = Nat576.create64();
        SecT571Field.reduce(tt, z);
        return new Field571Element(z);
    }

    @Override
    public FieldElement squareN(int n) {
        if (n < 1) {
            return this;
        }
        long[] z = Nat576.create64();
        SecT571Field.squareN(words, n, z);
        return new Field571Element(z);
    }

    @Override
    public boolean isBitZeroSet() {
        return (words[0] & 1) != 0;
    }
}
