/*
 * Gathers shared helpers: little-endian packing of ints into byte arrays, arithmetic modulo the
 * 256-bit fieldPrime on eight 32-bit words, width-w NAF recoding with window sizing for
 * elliptic-curve points, an ASN.1 tree dumper, duration text, coroutine resumption, a cached TLS
 * client context, and Compose screens and widgets. The TLS path runs from getSslContext into
 * createSslContext, whose key manager later relies on chooseClientAlias matching the uppercase
 * SHA-256 fingerprints built there; cachedSslContext and usingConscrypt are the shared state,
 * written under sslLock. The composables that open a restart group all fold argument changes into
 * a dirty bitmask, skip when it shows nothing changed, and register a restart lambda with the same
 * arguments when the group ends. The field routines take 8-word operands and, for products,
 * 16-word inputs or scratch arrays.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.widget.Toast

import java.lang.invoke.MethodHandles
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Principal
import java.security.Provider
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.Locale

import javax.net.ssl.KeyManager
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

import org.bouncycastle.asn1.ASN1BMPString
import org.bouncycastle.asn1.ASN1BitString
import org.bouncycastle.asn1.ASN1Boolean
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Enumerated
import org.bouncycastle.asn1.ASN1External
import org.bouncycastle.asn1.ASN1GeneralizedTime
import org.bouncycastle.asn1.ASN1GraphicString
import org.bouncycastle.asn1.ASN1IA5String
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1Null
import org.bouncycastle.asn1.ASN1NumericString
import org.bouncycastle.asn1.ASN1ObjectDescriptor
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1PrintableString
import org.bouncycastle.asn1.ASN1RelativeOID
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.ASN1Set
import org.bouncycastle.asn1.ASN1T61String
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.asn1.ASN1UTCTime
import org.bouncycastle.asn1.ASN1UTF8String
import org.bouncycastle.asn1.ASN1Util
import org.bouncycastle.asn1.ASN1VideotexString
import org.bouncycastle.asn1.ASN1VisibleString
import org.bouncycastle.asn1.BEROctetString
import org.bouncycastle.asn1.BERSequence
import org.bouncycastle.asn1.BERSet
import org.bouncycastle.asn1.BERTaggedObject
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.DERSet
import org.bouncycastle.asn1.DERTaggedObject
import org.bouncycastle.asn1.DLBitString
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.math.ec.ECCurve
import org.bouncycastle.math.ec.ECPoint
import org.bouncycastle.math.ec.WNafPreCompInfo
import org.bouncycastle.math.raw.Nat
import org.bouncycastle.math.raw.Nat256
import org.bouncycastle.util.Strings

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

/**
 * Framework attribute ids for a vector root element, kept in a fixed order so that each position
 * names one attribute.
 */
@JvmField
public val vectorAttrs: IntArray = intArrayOf(
    android.R.attr.name,
    android.R.attr.tint,
    android.R.attr.height,
    android.R.attr.width,
    android.R.attr.alpha,
    android.R.attr.autoMirrored,
    android.R.attr.tintMode,
    android.R.attr.viewportWidth,
    android.R.attr.viewportHeight,
)

@JvmField
public val groupAttrs: IntArray = intArrayOf(
    android.R.attr.name,
    android.R.attr.pivotX,
    android.R.attr.pivotY,
    android.R.attr.scaleX,
    android.R.attr.scaleY,
    android.R.attr.rotation,
    android.R.attr.translateX,
    android.R.attr.translateY,
)

@JvmField
public val pathAttrs: IntArray = intArrayOf(
    android.R.attr.name,
    android.R.attr.fillColor,
    android.R.attr.pathData,
    android.R.attr.strokeColor,
    android.R.attr.strokeWidth,
    android.R.attr.trimPathStart,
    android.R.attr.trimPathEnd,
    android.R.attr.trimPathOffset,
    android.R.attr.strokeLineCap,
    android.R.attr.strokeLineJoin,
    android.R.attr.strokeMiterLimit,
    android.R.attr.strokeAlpha,
    android.R.attr.fillAlpha,
    android.R.attr.fillType,
)

@JvmField
public val clipPathAttrs: IntArray = intArrayOf(
    android.R.attr.name,
    android.R.attr.pathData,
)

/**
 * Identity-only object: it carries no state, so only reference comparison against it means
 * anything.
 */
@JvmField
public val sentinel: Any = Any()

@JvmField
public val UNDEFINED: Symbol = Symbol("UNDEFINED")

@JvmField
public val REUSABLE_CLAIMED: Symbol = Symbol("REUSABLE_CLAIMED")

@JvmField
public val REMOVED_TASK: Symbol = Symbol("REMOVED_TASK")

@JvmField
public val CLOSED_EMPTY: Symbol = Symbol("CLOSED_EMPTY")

/**
 * A second identity-only object, distinct from sentinel.
 */
@JvmField
public val marker: Any = Any()

@JvmField
public val Primary: ColorSchemeKeyTokens = ColorSchemeKeyTokens.OnSurfaceVariant

@JvmField
public val disabledAlpha: Float = 0.38f

@JvmField
public val contentColor: ColorSchemeKeyTokens = Primary

@JvmField
public val OutlineVariant: ColorSchemeKeyTokens = ColorSchemeKeyTokens.OutlineVariant

@JvmField
public val emptyStackTrace: Array<StackTraceElement> = emptyArray()

@JvmField
public val defaultConfig: ScrollClipShape = ScrollClipShape(1)

// Field prime as little-endian 32-bit words
@JvmField
public val fieldPrime: IntArray = intArrayOf(-977, -2, -1, -1, -1, -1, -1, -1)

@JvmField
public val fieldPrimeExt: IntArray =
    intArrayOf(954529, 1954, 1, 0, 0, 0, 0, 0, -1954, -3, -1, -1, -1, -1, -1, -1)

@JvmField
public val fieldPrimeExtInv: IntArray = intArrayOf(-954529, -1955, -2, -1, -1, -1, -1, -1, 1953, 2)

// Whether the last SSL context handed out was built on the Conscrypt provider
@Volatile
@JvmField
public var usingConscrypt: Boolean = false

/**
 * Monitor for rebuilding cachedSslContext in getSslContext, so two threads that see a new key set
 * don't both build and publish a context.
 */
@JvmField
public val sslLock: Any = Any()

@Volatile
@JvmField
public var cachedSslContext: CachedSslContext? = null

@JvmField
public val lockToken: Any = Any()

@JvmField
public val syncToken: Any = Any()

@JvmField
public val guard: Any = Any()

@JvmField
public val monitor: Any = Any()

@JvmField
public val barrier: Any = Any()

/**
 * Ascending bit-length thresholds for selectWindowWidth: each threshold the input length reaches
 * widens the window by one.
 */
@JvmField
public val windowSizeCutoffs: IntArray = intArrayOf(13, 41, 121, 337, 897, 2305)

/**
 * Shared zero-length result, returned by toWidthNaf when the value is zero.
 */
@JvmField
public val EMPTY_BYTES: ByteArray = ByteArray(0)

@JvmField
public val EMPTY_INTS: IntArray = IntArray(0)

@JvmField
public val EMPTY_POINTS: Array<ECPoint> = emptyArray()

/**
 * Reads count words of four little-endian bytes each, starting at bs[0], into isOut[0 until
 * count]; bs needs at least 4 * count bytes and isOut at least count slots.
 */
public fun decodeIntsLE(count: Int, bs: ByteArray, isOut: IntArray) {
    for (i in 0 until count) {
        isOut[i] = decodeIntLE(bs, i * 4)
    }
}

public fun asn1ToString(a: ASN1Encodable?): String {
    val r: ASN1Primitive
    if (a is ASN1Primitive) {
        r = a
    } else {
        // A null input is reported in the returned text instead of thrown, giving "unknown object
        // type null".
        if (a == null) {
            return "unknown object type $a"
        }
        // Non-primitive encodables are converted first, because appendAsn1Tree only dispatches on
        // primitive types.
        r = a.toASN1Primitive()
    }
    val builder = StringBuilder()
    appendAsn1Tree("", r, builder)
    return builder.toString()
}

public fun formatDuration(l: Long): String {
    // Rounds milliseconds up to whole seconds: 1 ms becomes 1 second, 1000 ms stays 1 and 1001 ms
    // becomes 2.
    val seconds = (l + 999L) / 1000L

    // Under a minute only seconds are printed; 0 ms gives "0 seconds", and negative input lands
    // here too, since integer division truncates toward zero (-5000 ms gives -4).
    if (seconds < 60L)
        return pluralize(seconds, "second")

    // Rounds up a second time to whole minutes, so 61 s is shown as 2 minutes; seconds never
    // appear beside a larger unit.
    val minutes = (seconds + 59L) / 60L

    val days = minutes / 1440L
    // Hours wrap at 24 because whole days are counted separately.
    val hours = minutes / 60L % 24L

    // With at least a day, minutes are dropped: 90,061,000 ms gives 90,061 s, then 1502 minutes,
    // so days 1 and hours 25 % 24 = 1, printed as "1 day, 1 hour".
    if (days > 0L) {
        return pluralize(days, "day") +
                if (hours > 0L) ", " + pluralize(hours, "hour") else ""
    }

    // Below a day, leftover minutes follow the hours: 90 minutes gives "1 hour, 30 minutes", while
    // exactly 120 gives "2 hours".
    if (hours > 0L) {
        val restMinutes = minutes % 60L
        return pluralize(hours, "hour") +
                if (restMinutes > 0L) ", " + pluralize(restMinutes, "minute") else ""
    }

    return pluralize(minutes, "minute")
}

/**
 * Inverse of decodeIntsLE: writes isIn[0 until count] as 4-byte little-endian groups from bs[0],
 * so bs needs 4 * count bytes.
 */
public fun encodeIntsLE(count: Int, bs: ByteArray, isIn: IntArray) {
    for (i in 0 until count) {
        encodeIntLE(bs, isIn[i], i * 4)
    }
}

/**
 * Writes i lowest byte first at bs[off..off + 3]; 0x12345678 becomes 78 56 34 12. toByte keeps
 * only the low 8 bits of each shifted value, so no masking is needed.
 */
public fun encodeIntLE(bs: ByteArray, i: Int, off: Int) {
    bs[off] = i.toByte()
    bs[off + 1] = (i ushr 8).toByte()
    bs[off + 2] = (i ushr 16).toByte()
    bs[off + 3] = (i ushr 24).toByte()
}

// Writes the low 56 bits of l little-endian
public fun encodeLongLE(i: Int, l: Long, bs: ByteArray) {
    // Bytes i..i + 3 take the low 32 bits and bytes i + 4..i + 6 the next 24; byte i + 7 is never
    // touched. The argument order (offset, value, array) differs from encodeIntLE's (array, value,
    // offset).
    encodeIntLE(bs, l.toInt(), i)
    val high = (l ushr 32).toInt()
    bs[i + 4] = high.toByte()
    bs[i + 5] = (high ushr 8).toByte()
    bs[i + 6] = (high ushr 16).toByte()
}

/**
 * Recodes value into signed digits, least significant first, where each nonzero digit is odd and
 * is followed by at least width - 1 zeros. The result is EMPTY_BYTES for zero and null for an
 * unsupported width.
 */
public fun toWidthNaf(width: Int, value: BigInteger): ByteArray? {
    if (width == 2) {
        if (value.signum() != 0) {
            // Width 2 uses the plain NAF identity: the set bits of 3k xor k mark exactly the
            // nonzero digits.
            val gNaf = value.shiftLeft(1).add(value)

            val bits = gNaf.bitLength()
            val length = bits - 1
            val naf = ByteArray(length)

            // Worked case, value 7: 3k is 21 (10101b) and diff is 18 (10010b), so bits is 5 and
            // the array has 4 slots.
            val diff = gNaf.xor(value)

            var i = 1
            while (i < length) {
                // A set bit of diff at i gives a digit at position i - 1, -1 when k has bit i set
                // and +1 otherwise. The extra i++ skips the next position, which NAF guarantees is
                // zero. For 7, i = 1 gives naf[0] = -1.
                if (diff.testBit(i)) {
                    naf[i - 1] = (if (value.testBit(i)) -1 else 1).toByte()
                    i++
                }
                i++
            }

            // The top digit is always +1 and sits just below 3k's highest bit: for 7 this sets
            // naf[3], giving [-1, 0, 0, 1], which is -1 + 8.
            naf[bits - 2] = 1
            return naf
        }
    } else {
        // Widths outside 2..8 are reported through Checks.illegalArgument and yield null.
        if (width < 2 || width > 8) {
            Checks.illegalArgument("'width' must be in the range [2, 8]")
            return null
        }

        if (value.signum() != 0) {
            var k = value
            // Bit length + 1 slots suffice, because a final carry can add at most one digit above
            // the top bit.
            val size = k.bitLength() + 1
            val naf = ByteArray(size)

            val ws = 1 shl width
            val mask = ws - 1
            val halfWs = ws ushr 1

            var bit = 0
            var length = 0
            var carry = false

            while (bit <= k.bitLength()) {
                // Skips bits that equal the pending carry: with no carry a 0 bit is a zero digit,
                // and with a carry a 1 bit plus the carry also leaves 0 and passes the carry on.
                if (k.testBit(bit) == carry) {
                    bit++
                    continue
                }

                // Shifts k so that the new digit's lowest bit is bit 0; later positions are
                // measured from here.
                k = k.shiftRight(bit)

                // The digit is the low width bits plus any carry. If its top bit (halfWs) is set
                // it is made negative by subtracting 2^width, and a carry goes into the higher
                // bits. Width 3 and k = 7: 7 becomes -1 with a carry.
                var digit = k.toInt() and mask
                if (carry) {
                    digit++
                }

                carry = (digit and halfWs) != 0
                if (carry) {
                    digit -= ws
                }

                // After the first digit, length is one past the last digit written, so the offset
                // is reduced by one to land the next digit exactly bit places above the previous
                // one.
                if (length > 0) {
                    bit--
                }

                val index = length + bit
                length = index + 1
                naf[index] = digit.toByte()
                // The next scan starts width bits above this digit, which enforces the run of
                // zeros after each digit. For width 3 and 7 the second pass gives 0 + carry = 1 at
                // naf[3], so the result is [-1, 0, 0, 1].
                bit = width
            }

            // Trims the unused top slots so the array length equals the index of the top digit +
            // 1.
            if (size > length) {
                val copy = ByteArray(length)
                System.arraycopy(naf, 0, copy, 0, length)
                return copy
            }

            return naf
        }
    }
    return EMPTY_BYTES
}

public fun isNotEnabled(ti: TextStyleSpec): Boolean {
    val inner = ti.c?.b
    val oc: EmojiSupportMatch? = if (inner != null) EmojiSupportMatch(inner.b) else null
    // Reports "not enabled" unless the nested value exists and the EmojiSupportMatch built from it
    // has a equal to 1; a null c or b at any step counts as not enabled.
    return !(oc != null && oc.a == 1)
}

public fun nafWeight(integer: BigInteger): Int {
    if (integer.signum() == 0) {
        return 0
    }

    // Counts nonzero NAF digits without building them: the set bits of 3k xor k mark the digits.
    // For 7, 21 xor 7 is 18, which has two set bits, matching [-1, 0, 0, 1].
    return integer.shiftLeft(1).add(integer).xor(integer).bitCount()
}

// Returns a TLS context for the given keys, reusing the last one while the keys stay the same
public fun getSslContext(keySet: AdbKeySet): SSLContext {
    // The cache key is the keys' transformed strings joined with "|", so it depends on the keys'
    // order as well as their content.
    val tag = keySet.keys.joinToString("|", transform = AdbKeyTag(14))
    val cached = cachedSslContext
    // Fast path without the lock; usingConscrypt is still set so that it describes the context
    // actually returned.
    if (cached != null && cached.tag == tag) {
        usingConscrypt = cached.conscrypt
        return cached.context
    }
    // Checks again under the lock, because another thread may have installed a context for this
    // tag after the unlocked read.
    synchronized(sslLock) {
        val current = cachedSslContext
        if (current == null || current.tag != tag) {
            // If createSslContext throws, the cache and usingConscrypt keep their previous values.
            val created = createSslContext(keySet)
            val ctx = created.first
            val conscrypt = created.second
            cachedSslContext = CachedSslContext(tag, ctx, conscrypt)
            usingConscrypt = conscrypt
            return ctx
        }
        usingConscrypt = current.conscrypt
        return current.context
    }
}

/**
 * Counts how many leading thresholds in isArr the bit length i reaches, adds 2 and clamps to [2,
 * i1]. With windowSizeCutoffs, 256 bits reach 13, 41 and 121 but not 337, so w is 3 and the result
 * is 5; a length under 13 gives 2.
 */
public fun selectWindowWidth(i: Int, i1: Int, isArr: IntArray): Int {
    var w = 0
    while (w < isArr.size) {
        if (i >= isArr[w]) {
            w++
        } else {
            break
        }
    }

    return Math.max(2, Math.min(i1, w + 2))
}

public fun collectOnDispatcher(dj: Callback0, ld: Continuation<Any?>): Any? {
    // ld is the caller's continuation; the return value is either the block's result or the
    // suspension marker passed back from SuspendCalls.withContext, with the block run on the IO
    // dispatcher.
    return SuspendCalls.withContext(Dispatchers.IO, CallbackBlock(dj, null, 0), ld)
}

public fun makeSimpleEffect(oj: ValueCallback): UiModifier {
    // Puts the callback in the first constructor slot and leaves the second null.
    return KeyEventModifier(oj, null)
}

public fun appendEffect(g: UiModifier, oj: ValueCallback): UiModifier {
    // Builds the same element with the callback in the second slot instead and passes it to g.c.
    return g.c(KeyEventModifier(null, oj))
}

public fun getWnafMultiplier(point: ECPoint, width: Int): WNafPreCompInfo {
    val curve = point.curve
    val callback = WNafPrecomputeCallback()
    callback.width = width
    callback.point = point
    callback.curve = curve
    // Asks the curve for the point's entry under "bc_wnaf"; the callback gets any existing entry
    // and returns the one to keep. The cast assumes that name always holds a WNafPreCompInfo.
    return curve.precompute(point, "bc_wnaf", callback) as WNafPreCompInfo
}

// Reduces a 16-word product into 8 words modulo the field prime
public fun reduceModP(xx: IntArray, z: IntArray) {
    // Each high word xx[8 + i] is folded in as 977 times itself into word i plus itself into word
    // i + 1. Each 64-bit accumulator passes its upper 32 bits up as the carry; x8 starts this at
    // word 0.
    val x8 = xx[8].toLong() and 0xffffffffL
    val acc0 = 977L * x8 + (xx[0].toLong() and 0xffffffffL)
    val z0 = acc0.toInt()
    z[0] = z0
    val x9 = xx[9].toLong() and 0xffffffffL
    val acc1 = 977L * x9 + x8 + (xx[1].toLong() and 0xffffffffL) + (acc0 ushr 32)
    val z1 = acc1.toInt()
    z[1] = z1
    val x10 = xx[10].toLong() and 0xffffffffL
    val acc2 = 977L * x10 + x9 + (xx[2].toLong() and 0xffffffffL) + (acc1 ushr 32)
    val z2 = acc2.toInt()
    z[2] = z2
    val x11 = xx[11].toLong() and 0xffffffffL
    val acc3 = 977L * x11 + x10 + (xx[3].toLong() and 0xffffffffL) + (acc2 ushr 32)
    val z3 = acc3.toInt()
    z[3] = z3
    val x12 = xx[12].toLong() and 0xffffffffL
    val acc4 = 977L * x12 + x11 + (xx[4].toLong() and 0xffffffffL) + (acc3 ushr 32)
    z[4] = acc4.toInt()
    val x13 = xx[13].toLong() and 0xffffffffL
    val acc5 = 977L * x13 + x12 + (xx[5].toLong() and 0xffffffffL) + (acc4 ushr 32)
    z[5] = acc5.toInt()
    val x14 = xx[14].toLong() and 0xffffffffL
    val acc6 = 977L * x14 + x13 + (xx[6].toLong() and 0xffffffffL) + (acc5 ushr 32)
    z[6] = acc6.toInt()
    val x15 = xx[15].toLong() and 0xffffffffL
    val acc7 = 977L * x15 + x14 + (xx[7].toLong() and 0xffffffffL) + (acc6 ushr 32)
    z[7] = acc7.toInt()
    // Whatever overflowed past word 7, plus x15 (whose own share belongs one word higher), is
    // folded again in the same way into words 0 and 1. topHigh covers a part of it that still
    // exceeds 32 bits.
    val top = (acc7 ushr 32) + x15
    val topLow = top and 0xffffffffL
    val fold0 = 977L * topLow + (z0.toLong() and 0xffffffffL)
    z[0] = fold0.toInt()
    val topHigh = top ushr 32
    val fold1 = 977L * topHigh + topLow + (z1.toLong() and 0xffffffffL) + (fold0 ushr 32)
    z[1] = fold1.toInt()
    // The carries from the second fold ripple up through words 2 and 3.
    val fold2 = topHigh + (z2.toLong() and 0xffffffffL) + (fold1 ushr 32)
    z[2] = fold2.toInt()
    val fold3 = (fold2 ushr 32) + (z3.toLong() and 0xffffffffL)
    z[3] = fold3.toInt()
    // A carry still leaving word 3 is pushed higher by Nat.incAt, and Nat.add33To corrects an
    // overflow out of word 7 or a result at or above fieldPrime. The z[7] != -1 test avoids the
    // full comparison, because fieldPrime's top word is all ones, so any value not below it must
    // be too.
    if ((if ((fold3 ushr 32) == 0L) 0 else Nat.incAt(8, z, 4)) == 0 && (z[7] != -1 || !Nat256.gte(z, fieldPrime))) {
        return
    }
    Nat.add33To(8, 977, z)
}

public fun reduce32(carry: Int, z: IntArray) {
    // A zero carry skips the fold and only runs the final comparison.
    if (carry != 0) {
        val c = carry.toLong() and 0xffffffffL
        // Folds one overflow word the way reduceModP does: 977 times it into word 0 and itself
        // into word 1, with carries moving up to word 2 and, through Nat.incAt, beyond.
        val acc0 = 977L * c + (z[0].toLong() and 0xffffffffL)
        z[0] = acc0.toInt()
        val acc1 = c + (z[1].toLong() and 0xffffffffL) + (acc0 ushr 32)
        z[1] = acc1.toInt()
        val acc2 = (acc1 ushr 32) + (z[2].toLong() and 0xffffffffL)
        z[2] = acc2.toInt()
        // If that carry runs out of word 7, the add33To correction is applied at once and the
        // comparison is skipped.
        if ((if ((acc2 ushr 32) != 0L) Nat.incAt(8, z, 3) else 0) != 0) {
            Nat.add33To(8, 977, z)
            return
        }
    }
    // Same final step as reduceModP: a value with z[7] all ones that is at or above fieldPrime is
    // corrected once.
    if (z[7] != -1 || !Nat256.gte(z, fieldPrime)) {
        return
    }
    Nat.add33To(8, 977, z)
}

public fun rememberScrollState(bm: ComposeContext): ScrollState {
    val inputs = arrayOfNulls<Any>(0)
    // The stored factory is replaced only when the composer reports the constant 0 as changed or
    // nothing has been remembered yet; otherwise the first factory keeps being reused.
    val initialChanged = bm.changed(0)
    var factory = bm.rememberedValue()
    if (initialChanged || factory === ComposerDefaults.empty) {
        factory = ScrollStateFactory(26)
        bm.updateRememberedValue(factory)
    }
    // rememberSaveable with no extra inputs keeps the same ScrollState across recompositions and
    // saves it with ScrollState.j.
    return rememberSaveable(inputs, ScrollState.j, factory as Callback0, bm, 384) as ScrollState
}

@OptIn(InternalCoroutinesApi::class)
public fun resumeCancellable(continuation: RawContinuation, result: Any?) {
    // Only dispatched continuations get the dispatch or unconfined handling; any other kind is
    // resumed directly at the end.
    if (continuation is DispatchedContinuation) {
        val dispatcher = continuation.context
        val delegate = continuation.delegate
        val exception = ResultHelpers.exceptionOrNull(result)
        // A failed result is wrapped as CompletedWithError, so a continuation resumed later from
        // state sees the exception rather than a value.
        val state: Any? = if (exception == null) result else CompletedWithError(exception, false)
        // When the dispatcher wants to dispatch, the state and resume mode 1 are stored first,
        // because the dispatched continuation reads them when it runs.
        if (safeIsDispatchNeeded(dispatcher, delegate.context)) {
            continuation.state = state
            continuation.resumeMode = 1
            safeDispatch(dispatcher, delegate.context, continuation)
            return
        }
        val eventLoop = EventLoops.current()
        // A use count of at least 2^32 means an unconfined run is already active on this thread,
        // so the continuation is queued on that loop instead of resumed on the current stack,
        // which keeps nested resumptions from growing the stack.
        if (eventLoop.useCount >= 4294967296L) {
            continuation.state = state
            continuation.resumeMode = 1
            eventLoop.dispatchUnconfined(continuation)
        } else {
            eventLoop.incrementUseCount(true)
            try {
                val job = delegate.context[Job] as Job?
                if (job != null && !job.isActive) {
                    continuation.resumeWithRaw(RuntimeCalls.createFailure(job.getCancellationException()))
                } else {
                    val countOrElement = continuation.threadContext
                    val context = delegate.context
                    // The delegate runs with its own thread-context elements installed. The
                    // finally block puts the old values back unless UndispatchedCompletion reports
                    // that clearing is handled elsewhere.
                    val oldValue = ThreadContext.updateThreadContext(context, countOrElement)
                    val completion: UndispatchedCompletion? = if (oldValue !== ThreadContext.NO_THREAD_ELEMENTS) UndispatchedCompletion.update(delegate, context, oldValue) else null
                    try {
                        delegate.resumeWithRaw(result)
                    } finally {
                        if (completion == null || completion.clearThreadContext()) {
                            ThreadContext.restoreThreadContext(context, oldValue)
                        }
                    }
                }
                // Drains every unconfined task queued while the delegate ran before this frame
                // returns.
                while (eventLoop.processUnconfinedEvent()) {
                }
            } catch (e: Throwable) {
                // Errors go to handleFatalException. The use count is decremented on every exit,
                // after the handler returns or just before its own exception is rethrown.
                try {
                    continuation.handleFatalException(e)
                } catch (e2: Throwable) {
                    eventLoop.decrementUseCount(true)
                    throw e2
                }
            }
            eventLoop.decrementUseCount(true)
        }
        return
    }
    continuation.resumeWithRaw(result)
}

public fun safeDispatch(dispatcher: Dispatcher, context: ExecutionContext, runnable: Runnable) {
    // Any throwable from the dispatcher is rethrown as DispatchException with the dispatcher and
    // context attached.
    try {
        dispatcher.dispatch(context, runnable)
    } catch (e: Throwable) {
        throw DispatchException(e, dispatcher, context)
    }
}

public fun safeIsDispatchNeeded(dispatcher: Dispatcher, context: ExecutionContext): Boolean {
    // Same wrapping as safeDispatch, for the isDispatchNeeded query.
    try {
        return dispatcher.isDispatchNeeded(context)
    } catch (e: Throwable) {
        throw DispatchException(e, dispatcher, context)
    }
}

// Drops the stack frames up to and including the last one of the given class
public fun sanitizeStackTrace(e: RuntimeException, className: String) {
    val stackTrace = e.stackTrace
    val length = stackTrace.size
    var last = -1
    for (index in 0 until length) {
        if (className == stackTrace[index].className) {
            last = index
        }
    }
    // last + 1 is the first frame kept. For frames [A, X, B, X, C] and class X, last is 3 and only
    // [C] stays. With no match last is -1, so the whole trace is kept.
    last++
    e.stackTrace = Arrays.copyOfRange(stackTrace, last, length)
}

public fun deflateSize(amount: Float, packed: Long): Long {
    // packed holds two floats as raw bits, width in the high 32 and height in the low 32. Each is
    // reduced by amount and clamped at 0: 10 by 4 deflated by 5 gives 5 by 0, and a negative
    // amount grows both.
    val width = Math.max(0.0f, Float.fromBits((packed shr 32).toInt()) - amount)
    val height = Math.max(0.0f, Float.fromBits((packed and 0xffffffffL).toInt()) - amount)
    // Height is masked to 32 bits so that its sign bits cannot overwrite the width half when the
    // two are combined.
    return (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
}

/**
 * Squares x n times modulo fieldPrime into z, with tt as the 16-word product buffer. The first
 * square always runs, so n of 0 or less acts like 1.
 */
public fun squareN(n: Int, x: IntArray, z: IntArray, tt: IntArray) {
    var remaining = n
    Nat256.square(x, tt)
    while (true) {
        reduceModP(tt, z)
        if (--remaining <= 0) {
            return
        }
        Nat256.square(z, tt)
    }
}

public fun subtractModP(x: IntArray, y: IntArray, z: IntArray) {
    // A borrow from the 256-bit subtraction means the true result was negative; Nat.sub33From
    // folds that wrap back into range.
    if (Nat256.sub(x, y, z) != 0) {
        Nat.sub33From(8, 977, z)
    }
}

public fun throwUninitialized(propertyName: String) {
    val exception = UninitializedPropertyAccessException("lateinit property $propertyName has not been initialized")
    // The name passed is the class holding this function, so frames up to this helper are dropped
    // and the trace starts at its caller.
    sanitizeStackTrace(exception, MethodHandles.lookup().lookupClass().name)
    throw exception
}

public fun OptionRow(label: String, selected: Boolean, onSelect: ValueCallback, bm: ComposeContext, changed: Int) {
    bm.startRestartGroup(432097691)
    // Each parameter has 3 bits in dirty: 4 means changed and 2 means unchanged, in slot 0 for
    // label and slot 1 (32 or 16) for selected. The caller's own bits in changed are kept.
    val dirty = (if ((changed and 6) == 0) changed or (if (bm.changed(label)) 4 else 2) else changed) or
            (if (bm.changed(selected)) 32 else 16)
    // The body runs unless bit 0 is clear and every slot under 0x93 reads "unchanged" (the pattern
    // 0x92); otherwise the previous output is skipped.
    if (bm.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        // The whole row is toggleable, so a tap anywhere in it calls onSelect.
        val modifier = Material.toggleable(ModifierDefaults.fillWidth, selected, Role(1), onSelect)
        val measurePolicy = RowPolicy(Arrangement.Start, Alignment.CenterVertically)
        val keyHash = bm.compositeKeyHashCode().hashCode()
        val locals = bm.currentLocalMap()
        val materialized = CommonUtils.materializeModifier(bm, modifier)
        val factory = NodeSetters.CONSTRUCTOR
        // On the first composition inserting is true and a new layout node is created; later
        // passes reuse the node. The setters then push measure policy, locals, key hash and
        // modifier onto it in that order.
        bm.startReusableNode()
        if (bm.inserting) {
            bm.createNode(factory)
        } else {
            bm.useNode()
        }
        NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, bm, measurePolicy)
        NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, bm, locals)
        NodeUpdater.set(NodeSetters.SET_KEY_HASH, bm, keyHash)
        bm.apply(Unit, NodeSetters.APPLY_ON_DEACTIVATED_NODE_ASSERTION)
        NodeUpdater.set(NodeSetters.SET_MODIFIER, bm, materialized)
        // (dirty shr 3) and 0xe moves selected's change bits from slot 1 into slot 0 of the
        // checkbox's changed mask.
        Material.checkbox(selected, null, false, null, bm, ((dirty shr 3) and 0xe) or 0x30)
        Material.text(label, Material.padding(EmptyModifier, 12.0f, 0.0f, 0.0f, 14), 0L, 0L, 0L, 0L, 0, false, 0, 0,
            (bm.consume(Typography.LOCAL) as Typography).j, bm, (dirty and 0xe) or 0x30, 131068)
        bm.end(true)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        // The restart lambda recomposes this row alone with the same arguments when state it read
        // changes.
        scope.updateBlock = RowButtonRestart(label, selected, onSelect, changed)
    }
}

public fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}

// Picks the setup screen to show from the stored and system state
public fun SetupFlow(refreshKey: Int, state: MutableValue, onDone: Callback0, bm: ComposeContext, changed: Int) {
    val empty = ComposerDefaults.empty
    bm.startRestartGroup(-136725545)
    val dirty = (if (bm.changed(refreshKey)) 4 else 2) or changed or (if (bm.changed(state)) 32 else 16) or
            (if (bm.changedInstance(onDone)) 256 else 128)
    if (bm.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        val context = bm.consume(AndroidLocals.LOCAL_CONTEXT) as Context
        // A changed refreshKey (slot bits equal to 4) forces all four probes below to run again;
        // otherwise each keeps its remembered result between recompositions.
        val keyChanged = (dirty and 0xe) == 4
        var welcomeValue = bm.rememberedValue()
        if (keyChanged || welcomeValue === empty) {
            // Reads the private "app" preferences file; a missing "welcome_done" flag counts as
            // not done.
            welcomeValue = context.getSharedPreferences("app", 0).getBoolean("welcome_done", false)
            bm.updateRememberedValue(welcomeValue)
        }
        val welcomeDone = welcomeValue as Boolean
        var grantedValue = bm.rememberedValue()
        if (keyChanged || grantedValue === empty) {
            grantedValue = DeviceOwner.a(context)
            bm.updateRememberedValue(grantedValue)
        }
        val granted = grantedValue as Boolean
        var statusValue = bm.rememberedValue()
        if (keyChanged || statusValue === empty) {
            statusValue = FilterStatus.of(context)
            bm.updateRememberedValue(statusValue)
        }
        val status = statusValue as FilterStatus
        var blockedValue = bm.rememberedValue()
        if (keyChanged || blockedValue === empty) {
            val manager = context.getSystemService(NotificationManager::class.java)!!
            val notificationsEnabled = manager.areNotificationsEnabled()
            val channel: NotificationChannel? = manager.getNotificationChannel("setup")
            val importance: Int? = channel?.importance
            // Notifications count as blocked when the app's notifications are disabled or when the
            // "setup" channel exists with importance 0. A missing channel does not block on its
            // own.
            blockedValue = !(notificationsEnabled && (importance == null || importance != 0))
            bm.updateRememberedValue(blockedValue)
        }
        val notificationsBlocked = blockedValue as Boolean
        var flagValue = bm.rememberedValue()
        if (flagValue === empty) {
            // The flag is remembered once per call site and ignores refreshKey, so it survives
            // refreshes.
            flagValue = StateCell(false)
            bm.updateRememberedValue(flagValue)
        }
        val flag = flagValue as MutableValue
        // Screens are chosen in priority order: welcome, then notification setup when access is
        // missing and notifications are blocked, then wireless debugging, then turning protection
        // on, and finally details or home depending on flag.
        if (!welcomeDone) {
            bm.startReplaceGroup(1750752393)
            // The welcome action is rebuilt when the context instance changes or when onDone's
            // slot bits show a change ((dirty and 0x380) == 256).
            val invalid = bm.changedInstance(context) or ((dirty and 0x380) == 256)
            var action = bm.rememberedValue()
            if (invalid || action === empty) {
                action = WelcomeDone(4, context, onDone)
                bm.updateRememberedValue(action)
            }
            WelcomeScreen.show(action as Callback0, bm, 0)
            bm.end(false)
        } else if (!granted && notificationsBlocked) {
            // Each branch opens a replace group with its own key, so switching screens replaces
            // the old subtree rather than trying to reuse its slots.
            bm.startReplaceGroup(1750755187)
            SetupStepScreens.notifications(onDone, bm, (dirty shr 6) and 0xe)
            bm.end(false)
        } else if (!granted) {
            bm.startReplaceGroup(1750756705)
            SetupStepScreens.wirelessDebugging(CurrentSetup.b, onDone, bm, (dirty shr 3) and 0x70)
            bm.end(false)
        } else if (!status.a) {
            bm.startReplaceGroup(1750758842)
            TurnOnProtectionScreen.show(null, onDone, bm, (dirty shr 3) and 0x70, 1)
            bm.end(false)
        } else if (flag.getValue() as Boolean) {
            bm.startReplaceGroup(1750760690)
            // Both toggle actions are built once and keep the same flag, so they stay valid across
            // recompositions.
            var action = bm.rememberedValue()
            if (action === empty) {
                action = DetailsToggle(flag, 1)
                bm.updateRememberedValue(action)
            }
            DetailsScreen.show(status, state, onDone, action as Callback0, bm, (dirty and 0x70) or 0xc08 or (dirty and 0x380))
            bm.end(false)
        } else {
            bm.startReplaceGroup(1750763100)
            var action = bm.rememberedValue()
            if (action === empty) {
                action = DetailsToggle(flag, 2)
                bm.updateRememberedValue(action)
            }
            HomeScreen.show(status, action as Callback0, bm, 56)
            bm.end(false)
        }
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = SetupFlowRestart(refreshKey, state, onDone, changed)
    }
}

public fun verticalScrollModifier(g: UiModifier, scrollState: ScrollState): UiModifier {
    val flingBehavior = scrollState.d
    // The scroll state's d is handed on as the fling behaviour, and the chain order is clip, then
    // scroll input, then the scroll layout element.
    return g.c(Material.clip(EmptyModifier, ScrollClipShape.b)).c(ScrollableElement(scrollState, Orientation.Vertical, flingBehavior, true)).c(ScrollLayoutElement(scrollState))
}

public fun BulletList(items: List<*>, bm: ComposeContext, changed: Int) {
    bm.startRestartGroup(1842084378)
    // The whole list counts as changed or unchanged through one equality check on items.
    val dirty = (if (bm.changed(items)) 4 else 2) or changed
    if (bm.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        // The items are stacked in a column with 8 dp between them.
        val measurePolicy = ColumnPolicy(SpacedArrangement(8.0f, SpacedAlignment(1)))
        val keyHash = bm.compositeKeyHashCode().hashCode()
        val locals = bm.currentLocalMap()
        val materialized = CommonUtils.materializeModifier(bm, EmptyModifier)
        val factory = NodeSetters.CONSTRUCTOR
        bm.startReusableNode()
        if (bm.inserting) {
            bm.createNode(factory)
        } else {
            bm.useNode()
        }
        NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, bm, measurePolicy)
        NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, bm, locals)
        NodeUpdater.set(NodeSetters.SET_KEY_HASH, bm, keyHash)
        bm.apply(Unit, NodeSetters.APPLY_ON_DEACTIVATED_NODE_ASSERTION)
        NodeUpdater.set(NodeSetters.SET_MODIFIER, bm, materialized)
        bm.startReplaceGroup(263995341)
        for (item in items) {
            // Every item must be a String, or the cast throws ClassCastException; each one gets a
            // bullet and two spaces.
            BodyText("\u2022  " + (item as String), bm, 0)
        }
        bm.end(false)
        bm.end(true)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = BulletListRestart(changed, items)
    }
}

// Runs block in the given context without dispatching, restoring the thread context afterwards
public suspend fun withCoroutineContext(
    context: ExecutionContext,
    value: Any?,
    countOrElement: Any?,
    block: suspend (Any?) -> Any?,
): Any? {
    // If block suspends, the finally block runs as soon as the suspension marker is returned, so
    // the updated thread context is only in place while block runs synchronously here.
    val oldValue = ThreadContext.updateThreadContext(context, countOrElement)
    try {
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(continuation, context))
        }
    } finally {
        ThreadContext.restoreThreadContext(context, oldValue)
    }
}

public fun SelectableCard(title: String, subtitle: String, selected: Boolean, onClick: Callback0, bm: ComposeContext, changed: Int) {
    bm.startRestartGroup(264392754)
    // title has no change check here, so its slot 0 bits come only from the caller's changed.
    val dirty = changed or (if (bm.changed(subtitle)) 32 else 16) or (if (bm.changed(selected)) 256 else 128) or
            (if (bm.changedInstance(onClick)) 2048 else 1024)
    // The mask 0x493 covers bit 0 and the "unchanged" bit of four slots; 1170 (0x492) is the case
    // where all four are unchanged.
    if (bm.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        val base = ModifierDefaults.fillWidth
        val role = Role(3)
        Material.card(base.c(SelectableModifier(selected, null, null, true, true, role, onClick)), null, null, null, null,
            ComposableBlock.remember(2083915582, SelectableCardContent(title, subtitle, selected), bm), bm, 196608)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = SwitchOrCardRestart(title, subtitle, selected, onClick, changed, 1)
    }
}

public fun xorBlock(yOff: Int, outOff: Int, x: ByteArray, y: ByteArray, out: ByteArray) {
    // Always 16 bytes: x is read from index 0, y from yOff and out is written from outOff, so
    // every range must have 16 bytes available.
    for (i in 0 until 16) {
        out[outOff + i] = (x[i].toInt() xor y[yOff + i].toInt()).toByte()
    }
}

public fun TitleText(text: String, bm: ComposeContext, changed: Int) {
    bm.startRestartGroup(1180526812)
    val dirty: Int
    // The text is compared only when the caller gave no information in its slot (bits 1 and 2 both
    // clear).
    if ((changed and 6) == 0) {
        dirty = changed or (if (bm.changed(text)) 4 else 2)
    } else {
        dirty = changed
    }
    if (bm.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        Material.text(text, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, (bm.consume(Typography.LOCAL) as Typography).h, bm, dirty and 0xe, 131070)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = TextRestart(text, changed, 1)
    }
}

public fun xorInPlace(length: Int, src: ByteArray, dst: ByteArray) {
    // XORs the first length bytes of src into dst in place, both starting at index 0.
    for (i in 0 until length) {
        dst[i] = (dst[i].toInt() xor src[i].toInt()).toByte()
    }
}

public fun PrimaryButton(text: String, enabled: Boolean, onClick: Callback0, bm: ComposeContext, changed: Int, defaults: Int) {
    bm.startRestartGroup(-1017093313)
    val enabledDefault = defaults and 2
    // Bit 2 of defaults means enabled was omitted: the slot is then marked static (0x30) instead
    // of compared, and the value used becomes true.
    val dirty = (if (enabledDefault != 0) changed or 0x30 else changed or (if (bm.changed(enabled)) 32 else 16)) or
            (if (bm.changedInstance(onClick)) 256 else 128)
    var isEnabled = enabled
    if (bm.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        if (enabledDefault != 0) {
            isEnabled = true
        }
        Material.button(onClick, ModifierDefaults.fillWidth, isEnabled, null, null, null, null, null, ComposableBlock.remember(-1995561169, ButtonLabel(text, 0), bm), bm,
            ((dirty shr 6) and 0xe) or 0x30000030 or ((dirty shl 3) and 0x380), 504)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        // The restart lambda receives isEnabled, which is already true when the default applied,
        // together with the original defaults mask.
        scope.updateBlock = RowButtonRestart(text, isEnabled, onClick, changed, defaults)
    }
}

public fun xorInto(src: ByteArray, length: Int, srcOff: Int, dst: ByteArray, dstOff: Int) {
    for (i in 0 until length) {
        dst[dstOff + i] = (dst[dstOff + i].toInt() xor src[srcOff + i].toInt()).toByte()
    }
}

public fun SecondaryButton(text: String, enabled: Boolean, onClick: Callback0, bm: ComposeContext, changed: Int, defaults: Int) {
    bm.startRestartGroup(598720036)
    val enabledDefault = defaults and 2
    var dirty: Int
    if (enabledDefault != 0) {
        dirty = changed or 0x30
    } else {
        dirty = (if (bm.changed(enabled)) 32 else 16) or changed
    }
    // onClick is compared only when the caller's mask has no bits for its slot.
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (bm.changedInstance(onClick)) 256 else 128)
    }
    var isEnabled = enabled
    if (bm.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        if (enabledDefault != 0) {
            isEnabled = true
        }
        Material.outlinedButton(onClick, ModifierDefaults.fillWidth, isEnabled, null, null, null, null, ComposableBlock.remember(-606179214, ButtonLabel(text, 1), bm), bm,
            ((dirty shr 6) and 0xe) or 0x30000030 or ((dirty shl 3) and 0x380))
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = SecondaryButtonRestart(text, isEnabled, onClick, changed, defaults)
    }
}

public fun ScreenScaffold(title: String, onBack: Callback0?, actions: Callback3?, content: ComposableBlock, bm: ComposeContext, changed: Int, defaults: Int) {
    bm.startRestartGroup(1196936095)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (bm.changed(title)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    val backDefault = defaults and 2
    var back = onBack
    // Bit 2 of defaults means onBack was omitted, so it becomes null and its slot is marked
    // static.
    if (backDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (bm.changedInstance(onBack)) 32 else 16)
    }
    val actionsDefault = defaults and 4
    var actionSlot = actions
    // Bit 4 of defaults means actions was omitted; an empty slot is used in its place.
    if (actionsDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (bm.changedInstance(actions)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (bm.changedInstance(content)) 2048 else 1024)
    }
    if (bm.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        if (backDefault != 0) {
            back = null
        }
        if (actionsDefault != 0) {
            actionSlot = ComposableBlock.EMPTY
        }
        // Both branches open a replace group with their own key, so adding or removing the back
        // handler never mismatches the slots that follow.
        if (back != null) {
            bm.startReplaceGroup(-795641797)
            Effects.backHandler(false, back, bm, dirty and 0x70)
        } else {
            bm.startReplaceGroup(1104934979)
        }
        bm.end(false)
        Scaffold(null, null, ComposableBlock.remember(-2073356188, SlotContent(0, actionSlot), bm), null, null, 0, 0L, 0L, null,
            ComposableBlock.remember(-525599442, ScaffoldBody(0, title, content), bm), bm, 805306752)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = ScaffoldRestart(title, back, actionSlot, content, changed, defaults)
    }
}

public fun BodyText(text: String, bm: ComposeContext, changed: Int) {
    bm.startRestartGroup(-2106728336)
    val dirty: Int
    if ((changed and 6) == 0) {
        dirty = changed or (if (bm.changed(text)) 4 else 2)
    } else {
        dirty = changed
    }
    // Same skip test as TitleText, using Typography's j style instead of h.
    if (bm.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        Material.text(text, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, (bm.consume(Typography.LOCAL) as Typography).j, bm, dirty and 0xe, 131070)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = TextRestart(text, changed, 0)
    }
}

public fun InputField(value: String, hint: String?, onValueChange: ValueCallback, bm: ComposeContext, changed: Int) {
    bm.startRestartGroup(1477369115)
    val dirty = changed or (if (bm.changed(value)) 4 else 2)
    if (bm.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        val modifier = ModifierDefaults.fillWidth
        val keyboardActions = KeyboardActions()
        val keyboardOptions = KeyboardOptions(8, 123)
        // The wrapper is created on the first composition only, so it keeps the onValueChange
        // passed at that time.
        var callback = bm.rememberedValue()
        if (callback === ComposerDefaults.empty) {
            callback = ValueChangeCallback(onValueChange, 0)
            bm.updateRememberedValue(callback)
        }
        TextFields.outlinedTextField(value, callback as ValueCallback, modifier, false, null, ComposableBlock.remember(1454979777, SlotContent(4, hint), bm), null, false,
            keyboardActions, keyboardOptions, null, true, 0, 0, null, null, bm, (dirty and 0xe) or 0x180180,
            12779520, 8208312)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = InputFieldRestart(value, hint, onValueChange, changed, 1)
    }
}

public fun StateContainer(modifier: UiModifier, transition: ProviderValue, content: ComposableBlock, bm: ComposeContext, changed: Int) {
    val defaultContent = Material.DefaultContextMenu
    bm.startRestartGroup(-714464401)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (bm.changed(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (bm.changed(transition)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (bm.changedInstance(defaultContent)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (bm.changedInstance(content)) 2048 else 1024)
    }
    if (bm.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        var stateValue = bm.rememberedValue()
        if (stateValue === ComposerDefaults.empty) {
            // Remembered once per call site and starting at null; Policies.NEVER_EQUAL is passed
            // as its equality policy.
            val created = StateCell(null, Policies.NEVER_EQUAL)
            bm.updateRememberedValue(created)
            stateValue = created
        }
        val state = stateValue as MutableValue
        // The holder and its cleanup effect are remembered by rememberHolder, keyed on
        // defaultContent's slot bits.
        val holder = rememberHolder(defaultContent, bm, (dirty shr 6) and 0xe)
        CompositionLocalProvider(transition.a(holder), ComposableBlock.remember(274270255, ContextMenuBox(modifier, state, content, holder), bm), bm, 56)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = StateContainerRestart(modifier, transition, content, changed, 1)
    }
}

public fun NumberedList(items: Array<String>, bm: ComposeContext, changed: Int) {
    bm.startRestartGroup(330422305)
    // A movable group keyed by the list size holds one change check for the size and one for each
    // item; any change sets the slot's changed bit.
    bm.startMovableGroup(-291744459, items.size)
    var dirty = (if (bm.changed(items.size)) 4 else 0) or changed
    for (item in items) {
        dirty = dirty or (if (bm.changed(item)) 4 else 0)
    }
    bm.end(false)
    // With no changed bit and no caller info the slot is marked unchanged (2), so an unchanged
    // list lets the group skip.
    if ((dirty and 0xe) == 0) {
        dirty = dirty or 2
    }
    if (bm.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        val measurePolicy = ColumnPolicy(SpacedArrangement(8.0f, SpacedAlignment(1)))
        val keyHash = bm.compositeKeyHashCode().hashCode()
        val locals = bm.currentLocalMap()
        val materialized = CommonUtils.materializeModifier(bm, EmptyModifier)
        val factory = NodeSetters.CONSTRUCTOR
        bm.startReusableNode()
        if (bm.inserting) {
            bm.createNode(factory)
        } else {
            bm.useNode()
        }
        NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, bm, measurePolicy)
        NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, bm, locals)
        NodeUpdater.set(NodeSetters.SET_KEY_HASH, bm, keyHash)
        bm.apply(Unit, NodeSetters.APPLY_ON_DEACTIVATED_NODE_ASSERTION)
        NodeUpdater.set(NodeSetters.SET_MODIFIER, bm, materialized)
        bm.startReplaceGroup(-721985263)
        var number = 0
        // Numbering starts at 1: ["a", "b"] renders "1. a" and "2. b".
        for (item in items) {
            number++
            BodyText("$number. $item", bm, 0)
        }
        bm.end(false)
        bm.end(true)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = SlotContent(changed, 5, items)
    }
}

public fun SwitchRow(title: String, description: String, checked: Boolean, onCheckedChange: ValueCallback, bm: ComposeContext, changed: Int) {
    bm.startRestartGroup(-876451354)
    val dirty = changed or (if (bm.changed(title)) 4 else 2) or (if (bm.changed(description)) 32 else 16) or
            (if (bm.changed(checked)) 256 else 128) or (if (bm.changedInstance(onCheckedChange)) 2048 else 1024)
    if (bm.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        // The whole row toggles, so a tap anywhere calls onCheckedChange, and the switch below
        // only displays checked.
        val modifier = Material.toggleable(ModifierDefaults.fillWidth, checked, Role(2), onCheckedChange)
        val rowPolicy = RowPolicy(Arrangement.Start, Alignment.CenterVertically)
        val keyHash = bm.compositeKeyHashCode().hashCode()
        val locals = bm.currentLocalMap()
        val materialized = CommonUtils.materializeModifier(bm, modifier)
        val factory = NodeSetters.CONSTRUCTOR
        bm.startReusableNode()
        if (bm.inserting) {
            bm.createNode(factory)
        } else {
            bm.useNode()
        }
        val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
        NodeUpdater.set(setMeasurePolicy, bm, rowPolicy)
        val setLocals = NodeSetters.SET_LOCAL_MAP
        NodeUpdater.set(setLocals, bm, locals)
        val setKeyHash = NodeSetters.SET_KEY_HASH
        NodeUpdater.set(setKeyHash, bm, keyHash)
        val setKeyHashUpdate = NodeSetters.APPLY_ON_DEACTIVATED_NODE_ASSERTION
        bm.apply(Unit, setKeyHashUpdate)
        val setModifier = NodeSetters.SET_MODIFIER
        NodeUpdater.set(setModifier, bm, materialized)
        // The text column takes the remaining width through a weight of 1 and keeps a 16 dp gap
        // before the switch.
        val textModifier = Material.padding(WeightModifier(1.0f, true), 0.0f, 0.0f, 16.0f, 11)
        val columnPolicy = ColumnPolicy(Arrangement.Top)
        val columnKeyHash = bm.compositeKeyHashCode().hashCode()
        val columnLocals = bm.currentLocalMap()
        val columnMaterialized = CommonUtils.materializeModifier(bm, textModifier)
        // A second node is nested inside the row, reusing the same setters; the first end(true)
        // below closes this column and the second closes the row.
        bm.startReusableNode()
        if (bm.inserting) {
            bm.createNode(factory)
        } else {
            bm.useNode()
        }
        NodeUpdater.set(setMeasurePolicy, bm, columnPolicy)
        NodeUpdater.set(setLocals, bm, columnLocals)
        NodeUpdater.set(setKeyHash, bm, columnKeyHash)
        bm.apply(Unit, setKeyHashUpdate)
        NodeUpdater.set(setModifier, bm, columnMaterialized)
        TitleText(title, bm, dirty and 0xe)
        Material.text(description, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, (bm.consume(Typography.LOCAL) as Typography).k, bm,
            (dirty shr 3) and 0xe, 131070)
        bm.end(true)
        // (dirty shr 6) and 0xe moves checked's bits from slot 2 into slot 0 of the switch's mask.
        Material.switch(checked, null, false, null, bm, ((dirty shr 6) and 0xe) or 0x30)
        bm.end(true)
    } else {
        bm.skipToGroupEnd()
    }
    val scope = bm.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = SwitchOrCardRestart(title, description, checked, onCheckedChange, changed, 0)
    }
}

/**
 * Writes one line per node at the given indent, and children four spaces deeper. A DER sequence of
 * INTEGER 5 and NULL prints "DER Sequence", then "    Integer(5)" and "    NULL", each on its own
 * line.
 */
public fun appendAsn1Tree(indent: String, obj: ASN1Primitive, builder: StringBuilder) {
    val nl = Strings.lineSeparator()
    builder.append(indent)
    if (obj is ASN1Null) {
        builder.append("NULL")
        builder.append(nl)
        return
    }
    if (obj is ASN1Sequence) {
        // BER and DER subclasses are tested before the base name is used, so the most specific
        // label wins.
        builder.append(if (obj is BERSequence) "BER Sequence" else if (obj is DERSequence) "DER Sequence" else "Sequence")
        builder.append(nl)
        val childIndent = indent + "    "
        val size = obj.size()
        for (index in 0 until size) {
            appendAsn1Tree(childIndent, obj.getObjectAt(index).toASN1Primitive(), builder)
        }
        return
    }
    if (obj is ASN1Set) {
        builder.append(if (obj is BERSet) "BER Set" else if (obj is DERSet) "DER Set" else "Set")
        builder.append(nl)
        val elements = obj.toArray()
        val childIndent = indent + "    "
        for (element in elements) {
            appendAsn1Tree(childIndent, element.toASN1Primitive(), builder)
        }
        return
    }
    if (obj is ASN1TaggedObject) {
        builder.append(if (obj is BERTaggedObject) "BER Tagged " else if (obj is DERTaggedObject) "DER Tagged " else "Tagged ")
        builder.append(ASN1Util.getTagText(obj.tagClass, obj.tagNo))
        // IMPLICIT is printed only for implicitly tagged objects; explicit tags print the tag text
        // alone.
        if (!obj.isExplicit) {
            builder.append(" IMPLICIT")
        }
        builder.append(nl)
        val childIndent = indent + "    "
        val tagged = obj.baseObject
        appendAsn1Tree(childIndent, tagged.toASN1Primitive(), builder)
        return
    }
    if (obj is ASN1ObjectIdentifier) {
        builder.append("ObjectIdentifier(" + obj.id + ")" + nl)
        return
    }
    if (obj is ASN1RelativeOID) {
        builder.append("RelativeOID(" + obj.id + ")" + nl)
        return
    }
    if (obj is ASN1Boolean) {
        builder.append("Boolean(" + obj.isTrue + ")" + nl)
        return
    }
    if (obj is ASN1Integer) {
        builder.append("Integer(" + obj.value + ")" + nl)
        return
    }
    if (obj is ASN1OctetString) {
        val octets = obj.octets
        // Octet strings show only their length, never their content.
        builder.append(if (obj is BEROctetString) "BER Constructed Octet String[" else "DER Octet String[")
        builder.append("${octets.size}]" + nl)
        return
    }
    if (obj is ASN1BitString) {
        builder.append(
            if (obj is DERBitString) "DER Bit String[" else if (obj is DLBitString) "DL Bit String[" else "BER Bit String["
        )
        // Bit strings show their byte count and the number of unused pad bits in the last byte.
        builder.append("${obj.bytes.size}, ${obj.padBits}]" + nl)
        return
    }
    if (obj is ASN1IA5String) {
        // The string forms end with a space before the line separator, unlike the numeric and
        // identifier forms above.
        builder.append("IA5String(" + obj.string + ") " + nl)
        return
    }
    if (obj is ASN1UTF8String) {
        builder.append("UTF8String(" + obj.string + ") " + nl)
        return
    }
    if (obj is ASN1NumericString) {
        builder.append("NumericString(" + obj.string + ") " + nl)
        return
    }
    if (obj is ASN1PrintableString) {
        builder.append("PrintableString(" + obj.string + ") " + nl)
        return
    }
    if (obj is ASN1VisibleString) {
        builder.append("VisibleString(" + obj.string + ") " + nl)
        return
    }
    if (obj is ASN1BMPString) {
        builder.append("BMPString(" + obj.string + ") " + nl)
        return
    }
    if (obj is ASN1T61String) {
        builder.append("T61String(" + obj.string + ") " + nl)
        return
    }
    if (obj is ASN1GraphicString) {
        builder.append("GraphicString(" + obj.string + ") " + nl)
        return
    }
    if (obj is ASN1VideotexString) {
        builder.append("VideotexString(" + obj.string + ") " + nl)
        return
    }
    if (obj is ASN1UTCTime) {
        builder.append("UTCTime(" + obj.time + ") " + nl)
        return
    }
    if (obj is ASN1GeneralizedTime) {
        builder.append("GeneralizedTime(" + obj.time + ") " + nl)
        return
    }
    if (obj is ASN1Enumerated) {
        builder.append("DER Enumerated(" + obj.value + ")" + nl)
        return
    }
    if (obj is ASN1ObjectDescriptor) {
        builder.append("ObjectDescriptor(" + obj.baseGraphicString.string + ") " + nl)
        return
    }
    if (obj is ASN1External) {
        val indirect = obj.indirectReference
        val direct = obj.directReference
        builder.append("External " + nl)
        val childIndent = indent + "    "
        // Direct and indirect references are printed only when present; the descriptor is recursed
        // into only when present.
        if (direct != null) {
            builder.append(StringBuilder(childIndent).append("Direct Reference: ").append(direct.id).append(nl)
                .toString())
        }
        if (indirect != null) {
            builder.append(StringBuilder(childIndent).append("Indirect Reference: ").append(indirect.toString())
                .append(nl).toString())
        }
        val descriptor = obj.dataValueDescriptor
        if (descriptor != null) {
            appendAsn1Tree(childIndent, descriptor, builder)
        }
        builder.append(StringBuilder(childIndent).append("Encoding: ").append(obj.encoding).append(nl).toString())
        appendAsn1Tree(childIndent, obj.externalContent, builder)
        return
    }
    // Any other primitive falls back to its own toString.
    builder.append(obj.toString() + nl)
}

public fun objectsEqual(first: Any?, second: Any?): Boolean {
    // Null-tolerant equality: two nulls are equal, and a non-null first defers to its equals.
    if (first == null) {
        return second == null
    }
    return first.equals(second)
}

public fun rememberHolder(content: ComposableBlock, bm: ComposeContext, changed: Int): TextContextMenuProvider {
    // The holder is rebuilt when the caller marks content as changed ((changed and 6) == 4), or,
    // when the caller gave no info, when content compares as changed.
    val invalid = (((changed and 0xe) xor 6) > 4 && bm.changed(content)) || (changed and 6) == 4
    var holderValue = bm.rememberedValue()
    val empty = ComposerDefaults.empty
    if (invalid || holderValue === empty) {
        holderValue = TextContextMenuProvider(content)
        bm.updateRememberedValue(holderValue)
    }
    val holder = holderValue as TextContextMenuProvider
    val holderChanged = bm.changed(holder)
    var effect = bm.rememberedValue()
    // The disposal callback is rebuilt whenever a new holder is made, so the disposable effect
    // keyed on the holder always cleans up the current one.
    if (holderChanged || effect === empty) {
        effect = ContextMenuDisposer(5, holder)
        bm.updateRememberedValue(effect)
    }
    Effects.disposableEffect(holder, effect as ValueCallback, bm)
    return holder
}

public fun withElement(g: UiModifier, style: InsetValues): UiModifier {
    // Wraps style in a PaddingModifier and passes it to g.c.
    return g.c(PaddingModifier(style))
}

// Picks the client key alias: RSA only, preferring the key whose fingerprint an issuer names
public fun chooseClientAlias(
    keyTypes: Array<String?>?,
    issuers: Array<Principal>?,
    preferredAlias: String?,
    entries: ArrayList<ClientKeyEntry>,
): String? {
    var candidates: List<ClientKeyEntry> = entries
    // A null or empty keyTypes list accepts all entries, and a null entry in it counts as a match.
    // A list without "RSA" in any letter case leaves no candidates.
    if (keyTypes != null && keyTypes.isNotEmpty()) {
        var supported = false
        for (keyType in keyTypes) {
            if (keyType == null || "RSA" == keyType.uppercase(Locale.US)) {
                supported = true
                break
            }
        }
        if (!supported) {
            candidates = emptyList()
        }
    }
    if (candidates.isEmpty()) {
        return null
    }
    if (issuers != null && issuers.isNotEmpty()) {
        for (issuer in issuers) {
            // Issuer names that X500Name can't parse are skipped instead of failing the choice.
            val name = runCatching { X500Name(issuer.name) }.getOrNull()
            var fingerprint: String? = null
            if (name != null) {
                val organizations = name.getRDNs(BCStyle.O)
                val organization = if (organizations.isEmpty()) null else organizations[0]
                val organizationValue = organization?.first?.value?.toString()
                // Only an issuer with organization "AdbKey-0" and a common name of exactly 64 hex
                // digits is used. The name is uppercased because createSslContext stores
                // fingerprints as uppercase hex.
                if (organizationValue != null && organizationValue == "AdbKey-0") {
                    val commonNames = name.getRDNs(BCStyle.CN)
                    val commonName = if (commonNames.isEmpty()) null else commonNames[0]
                    val commonNameValue = commonName?.first?.value?.toString()
                    if (commonNameValue != null && commonNameValue.length == 64) {
                        var allHex = true
                        for (ch in commonNameValue) {
                            if (!Character.isDigit(ch) && ch !in 'a'..'f' && ch !in 'A'..'F') {
                                allHex = false
                                break
                            }
                        }
                        if (allHex) {
                            fingerprint = commonNameValue.uppercase(Locale.US)
                        }
                    }
                }
            }
            if (fingerprint != null) {
                // The first issuer that names a known fingerprint decides; an unknown fingerprint
                // moves on to the next issuer.
                val match = candidates.firstOrNull { it.fingerprint == fingerprint }
                if (match != null) {
                    return match.alias
                }
            }
        }
    }
    val preferred = candidates.firstOrNull { it.alias == preferredAlias }
    // Without an issuer match the preferred alias wins if present, otherwise the first candidate.
    // first() cannot throw here, because empty candidates returned earlier.
    return preferred?.alias ?: candidates.first().alias
}

public fun compareInts(first: Int, second: Int): Int {
    // Returns -1, 0 or 1 rather than the difference, so no subtraction can overflow.
    if (first < second) {
        return -1
    }
    if (first == second) {
        return 0
    }
    return 1
}

public fun compareLongs(first: Long, second: Long): Int {
    if (first < second) {
        return -1
    }
    if (first == second) {
        return 0
    }
    return 1
}

/**
 * Null sorts before any non-null value and equals another null; two non-null values use
 * first.compareTo.
 */
public fun compareNullable(first: Comparable<Any?>?, second: Comparable<Any?>?): Int {
    if (first == null) {
        if (second == null) {
            return 0
        }
        return -1
    }
    if (second == null) {
        return 1
    }
    return first.compareTo(second)
}

public fun configureBasepoint(point: ECPoint) {
    // A point without a curve is left alone.
    val curve: ECCurve = point.curve ?: return
    val order = curve.order
    // The window is sized from the order's bit length, or from fieldSize + 1 when the order is
    // unknown, then raised by 3 and capped at 16. A 256-bit order gives 5 + 3 = 8.
    val width = Math.min(
        16,
        selectWindowWidth(if (order == null) curve.fieldSize + 1 else order.bitLength(), 16, windowSizeCutoffs) + 3
    )
    curve.precompute(point, "bc_wnaf", BasepointWidthCallback(width))
}

public fun pluralize(count: Long, unit: String): String {
    // Only exactly 1 uses the singular form; 0 and negative counts get an "s" too, as in "0
    // seconds".
    if (count == 1L) {
        return "1 " + unit
    }
    return "$count ${unit}s"
}

// Builds a TLS 1.3 client context, preferring Conscrypt when it is available
public fun createSslContext(keySet: AdbKeySet): Pair<SSLContext, Boolean> {
    var context: SSLContext
    var conscrypt: Boolean
    try {
        // Conscrypt's provider is loaded by reflection. A missing provider or any other error
        // except NoSuchAlgorithmException falls back to the default TLSv1.3 provider;
        // NoSuchAlgorithmException from the Conscrypt lookup is rethrown without that fallback.
        val provider = Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance()
        context = SSLContext.getInstance("TLSv1.3", provider as Provider)
        conscrypt = true
    } catch (e: NoSuchAlgorithmException) {
        throw e
    } catch (e: Throwable) {
        context = SSLContext.getInstance("TLSv1.3")
        conscrypt = false
    }
    val entries = ArrayList<ClientKeyEntry>()
    keySet.keys.forEachIndexed { index, item ->
        val adbKey = item as AdbKey
        // Aliases are "key-0", "key-1" and so on, in the key set's order.
        val alias = "key-$index"
        // Hashes the key's encoded form with SHA-256, giving 32 bytes and so 64 hex characters,
        // the length chooseClientAlias looks for.
        val digest = MessageDigest.getInstance("SHA-256").digest(adbKey.key.encoded)
        val hex = CharArray(digest.size * 2)
        var position = 0
        for (b in digest) {
            val offset = position * 2
            // Each byte becomes two uppercase digits, high nibble first; masking with 0xff keeps
            // negative bytes from sign-extending.
            hex[offset] = "0123456789ABCDEF"[(b.toInt() and 0xff) ushr 4]
            hex[offset + 1] = "0123456789ABCDEF"[b.toInt() and 0xf]
            position++
        }
        val fingerprint = String(hex).uppercase(Locale.US)
        entries.add(ClientKeyEntry(alias, adbKey, fingerprint))
    }
    val byAlias = LinkedHashMap<String, ClientKeyEntry>()
    for (entry in entries) {
        byAlias[entry.alias] = entry
    }
    // The first key is the default alias; an empty key set makes first() throw
    // NoSuchElementException before init.
    val defaultAlias = entries.first().alias
    context.init(
        arrayOf<KeyManager>(ClientKeyManager(entries, defaultAlias, byAlias)),
        arrayOf<TrustManager>(TrustAllManager()),
        SecureRandom()
    )
    return Pair(context, conscrypt)
}

public fun decodeInt24LE(bs: ByteArray, off: Int): Int {
    // Assembles three bytes lowest first; every byte is masked, so the result is never negative (0
    // to 2^24 - 1).
    val low = (bs[off].toInt() and 0xff) or ((bs[off + 1].toInt() and 0xff) shl 8)
    return ((bs[off + 2].toInt() and 0xff) shl 16) or low
}

public fun decodeIntLE(bs: ByteArray, off: Int): Int {
    val low = (bs[off].toInt() and 0xff) or ((bs[off + 1].toInt() and 0xff) shl 8) or
            ((bs[off + 2].toInt() and 0xff) shl 16)
    // The top byte is not masked, because shl 24 pushes its sign-extended high bits out of the
    // Int.
    return (bs[off + 3].toInt() shl 24) or low
}
