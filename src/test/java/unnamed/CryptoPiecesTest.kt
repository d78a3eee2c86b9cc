/*
 * Plain JUnit checks that the project's binary-field, sect571r1, digest, key-parameter, wNAF,
 * secp256k1 arithmetic, byte-encoding, ASN.1, duration and signature helpers give the same results
 * as Bouncy Castle or the JDK on the same inputs. Random numbers come from a fixed seed, so every
 * run uses the same values. refused checks rejected input by its exact exception message.
 */
package unnamed

import java.math.BigInteger
import java.math.BigInteger.*
import org.bouncycastle.asn1.*
import org.bouncycastle.math.ec.*
import org.bouncycastle.math.ec.custom.sec.*
import org.bouncycastle.math.raw.Nat256
import org.junit.Assert.*
import org.junit.Test

class CryptoPiecesTest {
    private val rnd = java.util.Random(9)

    private fun refused(message: String, run: () -> Any?) =
        assertEquals(message, assertThrows(IllegalArgumentException::class.java) { run() }.message)

    @Test fun field193() {
        val v = List(4) { BigInteger(193, rnd) }
        val (e0, e1, e2, e3) = v.map { BinaryFieldElement193(it) }
        val (b0, b1, b2, b3) = v.map { SecT193FieldElement(it) }
        // Paired calls differ in name only. multiplyMinusProduct must match multiplyPlusProduct
        // because subtraction is addition in a binary field, and lowBit is expected to equal
        // Bouncy Castle's trace.
        assertEquals(listOf(b0.add(b1), b0.addOne(), b0.divide(b1), b0.square(), b0.squarePow(7), b0.sqrt(), b0.halfTrace(),
            b0.squarePlusProduct(b2, b3), b0.multiplyPlusProduct(b1, b2, b3)).map { it.toBigInteger() } + listOf(v[0], b0.trace(), b0.hashCode()),
            listOf(e0.add(e1), e0.addOne(), e0.divide(e1), e0.square(), e0.squareN(7), e0.squareRoot(), e0.halfTrace(),
                e0.squarePlusProduct(e2, e3), e0.multiplyMinusProduct(e1, e2, e3), e0).map { it.toBigInteger() } + e0.lowBit + e0.hashCode())
        assertTrue(e0 == BinaryFieldElement193(v[0]) && e0 != e1 && e0.add(e0).isZero && BinaryFieldElement193(ONE).isOne)
        // 2^193 needs 194 bits, one more than the field holds.
        refused("x value invalid for SecT193FieldElement") { BinaryFieldElement193(ONE.shiftLeft(193)) }
        assertThrows(IllegalStateException::class.java) { e0.add(e0).invert() }
    }

    @Test fun sect571r1() {
        val c = Sect571R1Curve()
        val bc = SecT571R1Curve()
        assertEquals(listOf(bc.b.toBigInteger(), bc.b.sqrt().toBigInteger(), bc.order, bc.cofactor, null, true, false),
            listOf(c.coefficientB.toBigInteger(), Sect571R1Curve.COEFFICIENT_B_SQRT.toBigInteger(), c.cloneCurve().order, c.cofactor,
                c.infinity.x, c.supportsCoordinateSystem(6), c.supportsCoordinateSystem(0)))
        val v = listOf(ONE, TEN, TWO, ONE.shiftLeft(570)).map { c.fromBigInteger(it) }
        val table = c.createLookupTable(arrayOf(c.createPoint(v[0], v[1]), c.createPoint(v[2], v[3])), 2)
        // lookup(i / 2) picks the point and the parity of i picks x or y, so the four inputs must
        // come back in order.
        assertEquals(v.map { it.toBigInteger() }, (0..3).map { table.lookup(it / 2).run { if (it % 2 == 0) x else y }.toBigInteger() })
    }

    @Test fun digestsAndKeyParameters() {
        assertEquals(0, DigestRegistry.UNKNOWN_ID)
        val d = DigestRegistry.sha3Digest384()
        val out = ByteArray(48)
        d.doFinal(out, 0)
        // No input is fed to either side, so both digest the empty message; 48 bytes is the
        // 384-bit output.
        assertArrayEquals(java.security.MessageDigest.getInstance(d.algorithmName).digest(), out)
        val set = KeyParameterSet(org.bouncycastle.pqc.crypto.mqom.MQOMParameters.mqom2_cat1_gf2_fast_r3)
        refused("public key length wrong for ${set.name}: expected 52 bytes, got 3") { PublicKeyParameters(set, ByteArray(3)) }
    }

    @Test fun appUtilsHelpers() {
        val k = BigInteger(250, rnd)
        // Widths 2 to 8 must match Bouncy Castle's window NAF, and 9 lies outside the accepted
        // range.
        for (w in 2..8) assertArrayEquals(WNafUtil.generateWindowNaf(w, k), toWidthNaf(w, k))
        refused("'width' must be in the range [2, 8]") { toWidthNaf(9, k) }
        val g = org.bouncycastle.crypto.ec.CustomNamedCurves.getByName("secp256k1").g
        val mine = g.negate().negate()
        // The double negation yields a separate point object equal to g. Once configured, its
        // bc_wnaf precomputation is expected to carry width 8.
        configureBasepoint(mine)
        val p = SecP256K1Curve.q
        val (x, y, z, d) = listOf(k, p - ONE, ZERO, ZERO).map { Nat256.fromBigInteger(it) }
        val tt = IntArray(16)
        Nat256.mul(x, y, tt)
        reduceModP(tt, z)
        subtractModP(x, y, d)
        squareN(3, x, x, tt)
        // With x = k and y = p − 1: z = k(p − 1) mod p, and d = k − (p − 1) ≡ k + 1 mod p. Three
        // squarings leave k^8 mod p in x, and reduce32 with −1 folds the word 0xffffffff above bit
        // 256 into y.
        reduce32(-1, y)
        assertEquals(listOf(WNafUtil.getNafWeight(k), 5, g.multiply(valueOf(3)), 8, k * (p - ONE) % p, k + ONE, k.modPow(valueOf(8), p),
            (p - ONE + valueOf(0xffffffffL).shiftLeft(256)) % p), listOf(nafWeight(k), selectWindowWidth(300, 16, windowSizeCutoffs),
            getWnafMultiplier(g, 4).preComp[1], (g.curve.getPreCompInfo(mine, "bc_wnaf") as WNafPreCompInfo).confWidth) +
            listOf(z, d, x, y).map { Nat256.toBigInteger(it) })
        val b = ByteArray(17) { 8 }
        encodeLongLE(0, 0x0102030405060708L, b)
        assertEquals(listOf(0x05060708, 0x030405, 0x08080203), listOf(decodeIntLE(b, 0), decodeInt24LE(b, 3), decodeIntLE(b, 5)))
        val out = ByteArray(17)
        xorBlock(1, 1, b, b, out)
        assertEquals(listOf(0, 15, 10, 0), listOf(out[0], out[1], out[7], out[16]).map { it.toInt() })
        val tree = DERSequence(arrayOf(ASN1Integer(5), ASN1Boolean.TRUE, DERNull.INSTANCE, ASN1ObjectIdentifier("1.2"),
            DERBitString(b, 3), DERSet(DERTaggedObject(false, 2, DEROctetString(b)))))
        assertEquals(org.bouncycastle.asn1.util.ASN1Dump.dumpAsString(tree), asn1ToString(tree))
        // Durations are in milliseconds: 90,000,000 ms is 25 hours and 7,260,000 ms is 121
        // minutes. Even 1 ms is expected to show as 1 second.
        assertEquals(listOf("1 second", "1 day, 1 hour", "2 hours, 1 minute"), listOf(1L, 90_000_000L, 7_260_000L).map { formatDuration(it) })
    }

    @Test fun adbConnector() {
        val c = AdbConnector.DEFAULT_INSTANCE
        val n = SecP256K1Curve.q
        val r = BigInteger(255, rnd)
        val der = c.encodeSignature(n, r, ONE)!!
        assertArrayEquals(DERSequence(arrayOf(ASN1Integer(r), ASN1Integer(1))).encoded, der)
        assertArrayEquals(arrayOf(r, ONE), c.parseSignature(n, der))
        // An s equal to the order n is out of range. With a null order encoding is allowed, but
        // parsing against n then rejects r = n.
        refused("Value out of range") { c.encodeSignature(n, r, n) }
        refused("Value out of range") { c.parseSignature(n, c.encodeSignature(null, n, r)!!) }
        // Putting 0x81 before the length byte encodes the same short length in DER's long form,
        // which the parser must refuse.
        refused("Malformed signature") { c.parseSignature(n, byteArrayOf(0x30, -127) + der.copyOfRange(1, der.size)) }
        refused("Malformed signature") { c.parseSignature(n, DERSequence(ASN1Integer(r)).encoded) }
        val m = valueOf(12289)
        // The first value is expected to equal (2⁻¹)^100 mod 12289.
        assertEquals(listOf(TWO.modInverse(m).pow(100) % m, 20, "Empty", 0x3e8000003e800000L, true),
            listOf(valueOf(AdbConnector.computeMontgomeryInverse(12289, ModularMath.inverseMod32(-12289), 100).toLong()) % m,
                AdbConnector(12289).kind, AdbConnector(0, 22).toString(), c.minRatio(0x4348000043480000L, 0x4248000042c80000L),
                c.equalValues("a", "a") && !c.equalValues(null, "a")))
    }
}
