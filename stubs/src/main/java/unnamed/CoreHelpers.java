// Stands in for BouncyCastle's package-private org.bouncycastle.math.ec.rfc8032.Scalar25519 (bcprov
// 1.86: L, decode, reduce512, reduceBasisVar, multiply128Var), over BigInteger; reader() is Kotlin's
// inline InputStream.reader(); toDebugString is kotlinx-coroutines' (DebugStringsKt), requireOwner compose-ui's
// LayoutNode.requireOwner.
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.bouncycastle.util.Pack;

public final class CoreHelpers {
    /** The group order L = 2^252 + 27742317777372353535851937790883648493, little-endian words. */
    public static final int[] ORDER = {0x5CF5D3ED, 0x5812631A, 0xA2F79CD6, 0x14DEF9DE, 0, 0, 0, 0x10000000};
    private static final BigInteger L = words(ORDER, false);

    public static Reader reader(InputStream in) {
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /** The 32 little-endian bytes as eight little-endian words. */
    public static void decodeScalar(byte[] bytes, int[] scalar) {
        Pack.littleEndianToInt(bytes, 0, scalar, 0, 8);
    }

    /** The 64 little-endian bytes mod L, as 32 little-endian bytes. */
    public static byte[] reduceScalar(byte[] bytes) {
        int[] reduced = new int[8];
        toWords(new BigInteger(1, reversed(bytes)).mod(L), reduced, 8);
        return Pack.intToLittleEndian(reduced);
    }

    /**
     * Short v0, v1 (signed 128-bit, four words each) with v0 = k * v1 mod L: the shortest vector of
     * the lattice {(k * b + L * c, b)}, found by Lagrange reduction.
     */
    public static boolean splitScalar(int[] k, int[] v0, int[] v1) {
        BigInteger[] u = {L, BigInteger.ZERO};
        BigInteger[] v = {words(k, false).mod(L), BigInteger.ONE};
        while (true) {
            BigInteger normV = norm(v);
            BigInteger dot = u[0].multiply(v[0]).add(u[1].multiply(v[1]));
            // The nearest integer to dot / normV.
            BigInteger twice = dot.shiftLeft(1).add(normV);
            BigInteger q = twice.subtract(twice.mod(normV.shiftLeft(1))).divide(normV.shiftLeft(1));
            BigInteger[] r = {u[0].subtract(q.multiply(v[0])), u[1].subtract(q.multiply(v[1]))};
            if (norm(r).compareTo(normV) >= 0) {
                break;
            }
            u = v;
            v = r;
        }
        if (v[0].bitLength() > 127 || v[1].bitLength() > 127) {
            return false;
        }
        toWords(v[0], v0, 4);
        toWords(v[1], v1, 4);
        return true;
    }

    /** out = s * v mod L, s unsigned (eight words), v signed (four words). */
    public static void multiplyScalar(int[] s, int[] v, int[] out) {
        toWords(words(s, false).multiply(words(v, true)).mod(L), out, 8);
    }

    private static BigInteger norm(BigInteger[] v) {
        return v[0].multiply(v[0]).add(v[1].multiply(v[1]));
    }

    static BigInteger words(int[] words, boolean signed) {
        BigInteger value = BigInteger.ZERO;
        for (int i = words.length - 1; i >= 0; i--) {
            value = value.shiftLeft(32).add(BigInteger.valueOf(words[i] & 0xffffffffL));
        }
        return signed && words[words.length - 1] < 0 ? value.subtract(BigInteger.ONE.shiftLeft(32 * words.length)) : value;
    }

    static void toWords(BigInteger value, int[] out, int count) {
        for (int i = 0; i < count; i++) {
            out[i] = value.shiftRight(32 * i).intValue();
        }
    }

    static byte[] reversed(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }

    /** compose-ui's LayoutNode.requireOwner. */
    public static NodeOwner requireOwner(TreeNode node) {
        if (node.owner == null) {
            throw new IllegalStateException("LayoutNode should be attached to an owner");
        }
        return node.owner;
    }

    public static String toDebugString(kotlin.coroutines.Continuation<?> continuation) {
        return kotlinx.coroutines.DebugStringsKt.toDebugString(continuation);
    }
}
