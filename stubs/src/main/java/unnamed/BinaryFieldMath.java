package unnamed;

import java.util.Arrays;

import org.bouncycastle.math.ec.custom.sec.SecT193Field;

/* Stands in for library statics merged under one name; the GF(2^193) limb arithmetic hands on to BouncyCastle's SecT193Field;
   Offset.round and material3.internal's ProvideContentColorTextStyle are Compose's. */
public final class BinaryFieldMath {
    private BinaryFieldMath() {
    }

    public static void squareToExt(long[] x, long[] zz) {
        Arrays.fill(zz, 0L);
        SecT193Field.squareAddToExt(x, zz);
    }

    public static void multiplyToExt(long[] x, long[] y, long[] zz) {
        Arrays.fill(zz, 0L);
        SecT193Field.multiplyAddToExt(x, y, zz);
    }

    public static void addExt(long[] xx, long[] yy, long[] zz) {
        SecT193Field.addExt(xx, yy, zz);
    }

    public static void reduce(long[] xx, long[] z) {
        SecT193Field.reduce(xx, z);
    }

    public static void multiplyLimbs(long[] x, long[] y, long[] z) {
        SecT193Field.multiply(x, y, z);
    }

    public static void squareRepeated(int n, long[] x, long[] z) {
        SecT193Field.squareN(x, n, z);
    }
    /** Offset.round(): the packed float coordinates rounded to a packed IntOffset. */
    public static long roundOffset(long offset) {
        return (long) Math.round(Float.intBitsToFloat((int) (offset >> 32))) << 32
                | Math.round(Float.intBitsToFloat((int) offset)) & 0xffffffffL;
    }

    /** material3.internal's ProvideContentColorTextStyle; one thing with StyledTextRow.render. */
    public static void render(long color, TextStyleSpec style, Callback2 content, ComposeContext composer, int changed) {
        StyledTextRow.provide(color, style, content, composer, changed, 0);
    }
}
