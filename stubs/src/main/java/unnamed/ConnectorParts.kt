// Stands in for the library pieces R8 merged into AdbConnector, under the names it uses: BouncyCastle's
// JcaJceHelper (CryptoProvider), DSAEncoding (SignatureEncoding), the ASN.1 classes it handles as SequenceNode,
// ASN1Integer and SequenceEncoder, Integers/Mod (ModularMath) and its throw helper (Failures); androidx.window's
// WindowMetricsCalculator pieces (WindowBoundsCalculator, DensityProvider, WindowMetricsInfo, BoundsRect and the
// bounds helpers); and the merged markers and holders whose library role the code does not show.
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Build
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.math.raw.Mod
import org.bouncycastle.util.Integers

interface CryptoProvider {
    fun createSignature(algorithm: String): Signature
    fun createMac(algorithm: String): Mac
    fun createMessageDigest(algorithm: String): MessageDigest
    fun createSecureRandom(): SecureRandom
    fun createCertificateFactory(algorithm: String): CertificateFactory
    fun createCipher(algorithm: String): Cipher
    fun createAlgorithmParameters(name: String): AlgorithmParameters
    fun createSecretKeyFactory(algorithm: String): SecretKeyFactory
    fun createKeyFactory(name: String): KeyFactory
}

/** A DSA/ECDSA signature as (r, s), each checked against the group order n when it is given. */
interface SignatureEncoding {
    fun parseSignature(n: BigInteger?, signature: ByteArray): Array<BigInteger>?
    fun encodeSignature(n: BigInteger?, r: BigInteger, s: BigInteger): ByteArray?
}

interface TimestampReader {
    fun getTimestamp(state: TimestampState, nodeIndex: Int): Long
}

class TimestampState(@JvmField val source: Any?)

interface TimestampSource {
    fun timestampAt(index: Int): Long
}

interface ErrorContextKey

interface EmptyValue

class CapacityMap(@JvmField val capacity: Int)

class DefaultRegistry

class VariantHolder(@JvmField val variant: Int)

class SocketMessage

object ModularMath {
    @JvmStatic
    fun bitLength(x: Int): Int = 32 - Integers.numberOfLeadingZeros(x)

    /** x^-1 mod 2^32, x odd. */
    @JvmStatic
    fun inverseMod32(x: Int): Int = Mod.inverse32(x)
}

object Failures {
    @JvmStatic
    fun invalidArgument(message: String) = Checks.illegalArgument(message)

    @JvmStatic
    fun unexpected(message: String) = Errors.illegalState(message)
}

object SequenceNode {
    @JvmStatic
    fun fromBytes(bytes: ByteArray): ASN1Sequence = ASN1Primitive.fromByteArray(bytes) as ASN1Sequence
}

/** A DER sequence of two elements; tag is R8's merge tag. */
class SequenceEncoder(first: ASN1Encodable, second: ASN1Encodable, tag: Int) : DERSequence(first, second) {
    @JvmField
    var encodedLength = -1

    fun encoded(encoding: String): ByteArray = getEncoded(encoding)
}

interface DensityProvider {
    fun densityOf(context: Context): Float
}

interface WindowBoundsCalculator {
    fun createUiBounds(baseContext: ContextWrapper, densityProvider: DensityProvider): WindowMetricsInfo?
}

class BoundsRect(rect: Rect) {
    @JvmField
    val left = rect.left
    @JvmField
    val top = rect.top
    @JvmField
    val right = rect.right
    @JvmField
    val bottom = rect.bottom
}

class WindowMetricsInfo(@JvmField val bounds: BoundsRect, @JvmField val density: Float) {
    constructor(rect: Rect, density: Float) : this(BoundsRect(rect), density)
}

/** The bounds of an activity's window; API_30 reads the window metrics. */
fun interface BoundsCompat {
    fun computeBounds(activity: Activity): Rect

    companion object {
        @JvmField
        val API_30 = BoundsCompat { activity ->
            if (Build.VERSION.SDK_INT >= 30) activity.windowManager.currentWindowMetrics.bounds
            else SharedDefaults.LEGACY_BOUNDS.computeBounds(activity)
        }
    }
}

object SharedDefaults {
    /** Before API 30: the display area the activity's window may use. */
    @JvmField
    val LEGACY_BOUNDS = BoundsCompat { activity -> Rect().also { activity.windowManager.defaultDisplay.getRectSize(it) } }
}
