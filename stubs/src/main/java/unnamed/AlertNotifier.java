// Stands in for BouncyCastle's private Ed25519 point routines (org.bouncycastle.math.ec.rfc8032.Ed25519,
// bcprov 1.86: copy, checkPointVar, checkPointFullVar, decodePointVar, scalarMultStraus128Var,
// normalizeToNeutralElementVar), over BigInteger on edwards25519. Its Compose members come with their callers.
package unnamed;

import java.math.BigInteger;
import java.util.Arrays;

public final class AlertNotifier {
    private static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    private static final BigInteger D =
            BigInteger.valueOf(-121665).multiply(BigInteger.valueOf(121666).modInverse(P)).mod(P);
    private static final BigInteger SQRT_M1 = BigInteger.valueOf(2).modPow(P.subtract(BigInteger.ONE).shiftRight(2), P);
    private static final BigInteger[] NEUTRAL = {BigInteger.ZERO, BigInteger.ONE, BigInteger.ONE, BigInteger.ZERO};
    // The base point B: y = 4/5, x even.
    private static final AffinePoint BASE = new AffinePoint(0);

    static {
        BASE.y = BigInteger.valueOf(4).multiply(BigInteger.valueOf(5).modInverse(P)).mod(P);
        BASE.x = recoverX(BASE.y, 0);
    }

    public static byte[] copyBytes(byte[] bytes, int offset) {
        return Arrays.copyOfRange(bytes, offset, offset + 32);
    }

    /** The y encoding (low 255 bits) is below p. */
    public static boolean isValidPointEncoding(byte[] encoded) {
        return decodeY(encoded).compareTo(P) < 0;
    }

    /** A canonical encoding, and not one of the small-order points. */
    public static boolean isValidPublicKey(byte[] encoded) {
        if (!isValidPointEncoding(encoded)) {
            return false;
        }
        AffinePoint point = new AffinePoint(0);
        // An encoding with no point passes here; decodePoint rejects it.
        if (!decodePoint(encoded, false, point)) {
            return true;
        }
        PointAccumulator eight = new PointAccumulator(0);
        eight.xyzt = timesEight(extended(point, false));
        return !isNeutral(eight);
    }

    /** Decompresses the point; false when y is not below p, there is no x, or x = 0 has the sign bit. */
    public static boolean decodePoint(byte[] encoded, boolean negate, AffinePoint out) {
        BigInteger y = decodeY(encoded);
        int sign = (encoded[31] & 0x80) >>> 7;
        BigInteger x = y.compareTo(P) < 0 ? recoverX(y, sign) : null;
        if (x == null) {
            return false;
        }
        out.x = negate ? P.subtract(x).mod(P) : x;
        out.y = y;
        return true;
    }

    /** r = 8 * ([nb]B + [np]p + [nq]q); nb unsigned (eight words), np and nq signed (four words). */
    public static void combinedScalarMultiply(int[] nb, int[] np, AffinePoint p, int[] nq, AffinePoint q,
            PointAccumulator r) {
        BigInteger[] sum = add(add(times(BASE, CoreHelpers.words(nb, false)), times(p, CoreHelpers.words(np, true))),
                times(q, CoreHelpers.words(nq, true)));
        r.xyzt = timesEight(sum);
    }

    public static boolean isNeutral(PointAccumulator r) {
        BigInteger[] v = r.xyzt;
        return v[0].mod(P).signum() == 0 && v[1].subtract(v[2]).mod(P).signum() == 0;
    }

    private static BigInteger decodeY(byte[] encoded) {
        return new BigInteger(1, CoreHelpers.reversed(encoded)).clearBit(255);
    }

    // x with x^2 = (y^2 - 1) / (d y^2 + 1) and the given low bit, or null.
    private static BigInteger recoverX(BigInteger y, int sign) {
        BigInteger yy = y.multiply(y).mod(P);
        BigInteger xx = yy.subtract(BigInteger.ONE).multiply(D.multiply(yy).add(BigInteger.ONE).modInverse(P)).mod(P);
        BigInteger x = xx.modPow(P.add(BigInteger.valueOf(3)).shiftRight(3), P);
        if (!x.multiply(x).mod(P).equals(xx)) {
            x = x.multiply(SQRT_M1).mod(P);
        }
        if (!x.multiply(x).mod(P).equals(xx) || x.signum() == 0 && sign == 1) {
            return null;
        }
        return x.testBit(0) == (sign == 1) ? x : P.subtract(x);
    }

    private static BigInteger[] extended(AffinePoint point, boolean negate) {
        BigInteger x = negate ? P.subtract(point.x).mod(P) : point.x;
        return new BigInteger[]{x, point.y, BigInteger.ONE, x.multiply(point.y).mod(P)};
    }

    // [k]point by double-and-add; a negative k multiplies -point by -k.
    private static BigInteger[] times(AffinePoint point, BigInteger k) {
        BigInteger[] base = extended(point, k.signum() < 0);
        k = k.abs();
        BigInteger[] r = NEUTRAL;
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            r = add(r, r);
            if (k.testBit(i)) {
                r = add(r, base);
            }
        }
        return r;
    }

    private static BigInteger[] timesEight(BigInteger[] point) {
        for (int i = 0; i < 3; i++) {
            point = add(point, point);
        }
        return point;
    }

    // Unified addition in extended coordinates for a = -1 (add-2008-hwcd-3); also doubles.
    private static BigInteger[] add(BigInteger[] p, BigInteger[] q) {
        BigInteger a = p[1].subtract(p[0]).multiply(q[1].subtract(q[0])).mod(P);
        BigInteger b = p[1].add(p[0]).multiply(q[1].add(q[0])).mod(P);
        BigInteger c = p[3].multiply(q[3]).mod(P).multiply(D).shiftLeft(1).mod(P);
        BigInteger d = p[2].multiply(q[2]).shiftLeft(1).mod(P);
        BigInteger e = b.subtract(a);
        BigInteger f = d.subtract(c);
        BigInteger g = d.add(c);
        BigInteger h = b.add(a);
        return new BigInteger[]{e.multiply(f).mod(P), g.multiply(h).mod(P), f.multiply(g).mod(P), e.multiply(h).mod(P)};
    }

    /** The composable LambdaDispatcher's kind 0 restarts: (modifier, callback). */
    public static void show(UiModifier modifier, Callback1 callback, ComposeContext composer, int changed) {
        throw new UnsupportedOperationException("the restarted composable is not in this tree; nothing builds LambdaDispatcher kind 0");
    }
}
