// Stands in for the library names R8 shortened in AppUtils.kt's crypto and coroutine code, each handed on to the
// served library: BouncyCastle's ASN.1 classes and their accessors (a0 ... zy, bc2 = Strings), wNAF (z90 = ECPoint,
// b90 = ECCurve, up2 = WNafPreCompInfo, n9/ez1 = its precompute callbacks), X.500 names (xs2, ug = BCStyle);
// Compose's CenterVertically and neverEqualPolicy (d6.U1, d6.u2); kotlin's Pair (pj1) and
// UninitializedPropertyAccessException (tr); kotlinx-coroutines' Job (fv0, d6.p2), the DispatchedContinuation
// members (p50 = DispatchedContinuation, lx = Dispatcher, jx = ExecutionContext, sr, su1, zi2) and the internal
// Symbol, DispatchException and StackFrameContinuation (y20, o50, bb2), written here.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import org.bouncycastle.asn1.ASN1BitString
import org.bouncycastle.asn1.ASN1Boolean
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Enumerated
import org.bouncycastle.asn1.ASN1External
import org.bouncycastle.asn1.ASN1GeneralizedTime
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectDescriptor
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1RelativeOID
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.ASN1Set
import org.bouncycastle.asn1.ASN1String
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.asn1.ASN1UTCTime
import org.bouncycastle.asn1.ASN1UTF8String
import org.bouncycastle.asn1.ASN1BMPString
import org.bouncycastle.asn1.x500.AttributeTypeAndValue
import org.bouncycastle.asn1.x500.RDN
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.math.ec.ECCurve
import org.bouncycastle.math.ec.ECPoint
import org.bouncycastle.math.ec.PreCompCallback
import org.bouncycastle.math.ec.PreCompInfo
import org.bouncycastle.math.ec.WNafPreCompInfo
import org.bouncycastle.math.ec.WNafUtil
import org.bouncycastle.util.Strings

typealias a0 = ASN1Encodable
typealias r0 = org.bouncycastle.asn1.ASN1Primitive
typealias j0 = org.bouncycastle.asn1.ASN1Object
typealias i0 = org.bouncycastle.asn1.ASN1Null
typealias u0 = ASN1Sequence
typealias ph = org.bouncycastle.asn1.BERSequence
typealias jz = org.bouncycastle.asn1.DERSequence
typealias w0 = ASN1Set
typealias rh = org.bouncycastle.asn1.BERSet
typealias kz = org.bouncycastle.asn1.DERSet
typealias z0 = ASN1TaggedObject
typealias sh = org.bouncycastle.asn1.BERTaggedObject
typealias mz = org.bouncycastle.asn1.DERTaggedObject
typealias m0 = ASN1ObjectIdentifier
typealias s0 = ASN1RelativeOID
typealias y = ASN1Boolean
typealias h0 = ASN1Integer
typealias n0 = ASN1OctetString
typealias nh = org.bouncycastle.asn1.BEROctetString
typealias w = ASN1BitString
typealias xy = org.bouncycastle.asn1.DERBitString
typealias p00 = org.bouncycastle.asn1.DLBitString
typealias dz = org.bouncycastle.asn1.ASN1IA5String
typealias oz = ASN1UTF8String
typealias fz = org.bouncycastle.asn1.ASN1NumericString
typealias iz = org.bouncycastle.asn1.ASN1PrintableString
typealias rz = org.bouncycastle.asn1.ASN1VisibleString
typealias wy = ASN1BMPString
typealias lz = org.bouncycastle.asn1.ASN1T61String
typealias cz = org.bouncycastle.asn1.ASN1GraphicString
typealias qz = org.bouncycastle.asn1.ASN1VideotexString
typealias a1 = ASN1UTCTime
typealias e0 = ASN1GeneralizedTime
typealias c0 = ASN1Enumerated
typealias k0 = ASN1ObjectDescriptor
typealias zy = ASN1External

fun ASN1Encodable.b(): r0 = toASN1Primitive()
fun ASN1Sequence.v(index: Int): ASN1Encodable = getObjectAt(index)
val ASN1Set.c: Array<ASN1Encodable> get() = toArray()
val ASN1TaggedObject.d: Int get() = tagClass
val ASN1TaggedObject.q: Int get() = tagNo
fun ASN1TaggedObject.v(): Boolean = isExplicit
val ASN1TaggedObject.x: ASN1Encodable get() = baseObject
fun ASN1ObjectIdentifier.u(): String = id
fun ASN1RelativeOID.s(): String = id
fun ASN1Boolean.s(): Boolean = isTrue
fun ASN1Integer.t(): java.math.BigInteger = value
val ASN1OctetString.c: ByteArray get() = octets

/** The encoded contents: the pad-bit count, then the bits. */
val ASN1BitString.c: ByteArray get() = byteArrayOf(padBits.toByte()) + bytes
fun ASN1BitString.d(): Int = padBits

/** The string's contents bytes (UTF-8 for a UTF8String, one byte a character otherwise). */
val ASN1String.c: ByteArray get() = if (this is ASN1UTF8String) Strings.toUTF8ByteArray(string) else Strings.toByteArray(string)
fun ASN1BMPString.c(): String = string
fun ASN1UTCTime.s(): String = time
fun ASN1GeneralizedTime.w(): String = time
val ASN1Enumerated.c: ByteArray get() = value.toByteArray()
val ASN1ObjectDescriptor.c: org.bouncycastle.asn1.ASN1GraphicString get() = baseGraphicString
val ASN1External.d: ASN1Integer? get() = indirectReference
val ASN1External.c: ASN1ObjectIdentifier? get() = directReference
val ASN1External.q: r0? get() = dataValueDescriptor
val ASN1External.x: Int get() = encoding
val ASN1External.y: r0 get() = externalContent

object bc2 {
    @JvmField
    val a: String = Strings.lineSeparator()

    @JvmStatic
    fun a(bytes: ByteArray): String = Strings.fromByteArray(bytes)

    @JvmStatic
    fun b(bytes: ByteArray): String = Strings.fromUTF8ByteArray(bytes)
}

typealias z90 = ECPoint
typealias b90 = ECCurve
typealias up2 = WNafPreCompInfo

val ECPoint.a: ECCurve get() = curve
val ECCurve.d: java.math.BigInteger? get() = order
fun ECCurve.l(): Int = fieldSize
fun ECCurve.q(point: ECPoint, name: String, callback: PreCompCallback): PreCompInfo = precompute(point, name, callback)

/** WNafUtil.precompute's callback (negated points included): the odd multiples of d for a window of at least c. */
class n9(kind: Int) : PreCompCallback {
    @JvmField
    var c = 0
    @JvmField
    var d: ECPoint? = null
    @JvmField
    var q: ECCurve? = null

    override fun precompute(existing: PreCompInfo?): PreCompInfo = WNafUtil.precompute(d, c, true)
}

/**
 * WNafUtil.configureBasepoint's callback: the point's wNAF info with the configured width. BouncyCastle keeps the
 * promotion countdown package-private, so the width takes effect when the countdown runs out, as for other points.
 */
class ez1(private val confWidth: Int, kind: Int) : PreCompCallback {
    override fun precompute(existing: PreCompInfo?): PreCompInfo {
        val current = existing as? WNafPreCompInfo
        if (current != null && current.confWidth == confWidth) {
            return current
        }
        val result = WNafPreCompInfo()
        result.confWidth = confWidth
        if (current != null) {
            result.preComp = current.preComp
            result.preCompNeg = current.preCompNeg
            result.twice = current.twice
            result.width = current.width
        }
        return result
    }
}

typealias xs2 = X500Name

fun X500Name.k(type: ASN1ObjectIdentifier): Array<RDN> = getRDNs(type)
fun RDN.h(): AttributeTypeAndValue = first
val AttributeTypeAndValue.d: ASN1Encodable get() = value

object ug {
    @JvmField
    val R: ASN1ObjectIdentifier = BCStyle.O
    @JvmField
    val S: ASN1ObjectIdentifier = BCStyle.CN
}

object cc2 {
    @JvmStatic
    fun z(a: String?, b: String?): Boolean = a == b
}

typealias pj1 = Pair<Any?, Any?>

val Pair<*, *>.c: Any? get() = first
val Pair<*, *>.d: Any? get() = second

typealias tr = UninitializedPropertyAccessException

typealias fv0 = Job

fun Job.b(): Boolean = isActive

@OptIn(InternalCoroutinesApi::class)
fun Job.n(): java.util.concurrent.CancellationException = getCancellationException()

/** Job.Key (p2), Alignment.CenterVertically (U1) and neverEqualPolicy() (u2). */
object d6 {
    @JvmField
    val p2: CoroutineContext.Key<Job> = Job

    @JvmField
    val U1 = VerticalAlignment { size, space -> (space - size) / 2 }

    @JvmField
    val u2: EqualityPolicy = Policies.PRIMARY
}

typealias p50 = DispatchedContinuation
typealias lx = Dispatcher
typealias jx = ExecutionContext
typealias sr = CompletedWithError
typealias ld2 = Continuation<Any?>

val p50.x: Dispatcher get() = (this as DispatchedContinuation).context
val p50.y: ResumableBase get() = delegate
var p50.X: Any?
    get() = state
    set(value) {
        state = value
    }
var p50.q: Int
    get() = resumeMode
    set(value) {
        resumeMode = value
    }
val p50.Y: Any? get() = threadContext
fun p50.i(e: Throwable) = handleFatalException(e)

fun Resumable.e(): ExecutionContext = context

fun Dispatcher.l(context: CoroutineContext, block: Runnable) = dispatch(context, block)
fun Dispatcher.p(context: CoroutineContext): Boolean = isDispatchNeeded(context)
fun ExecutionContext.k(key: CoroutineContext.Key<*>): Any? = get(key)

object su1 {
    @JvmStatic
    fun a(result: Any?): Throwable? = ResultHelpers.exceptionOrNull(result)
}

object zi2 {
    @JvmStatic
    fun a(): EventLoop = EventLoops.current()
}

val EventLoop.q: Long get() = useCount
fun EventLoop.x(task: DispatchedTaskBase) = dispatchUnconfined(task)
fun EventLoop.y(unconfined: Boolean) = incrementUseCount(unconfined)
fun EventLoop.A(): Boolean = processUnconfinedEvent()
fun EventLoop.u(unconfined: Boolean) = decrementUseCount(unconfined)

/** A unique marker value, named for debugging; kind is R8's merge tag. */
class y20(@JvmField val symbol: String, kind: Int) {
    override fun toString() = "<$symbol>"
}

/** A dispatcher threw from dispatch or isDispatchNeeded. */
class o50(override val cause: Throwable, dispatcher: Dispatcher, context: CoroutineContext) :
    Exception("Coroutine dispatcher $dispatcher threw an exception, context = $context", cause)

/** Resumes uCont under another context; a stack frame so debuggers can walk through it. */
class bb2(private val uCont: Continuation<Any?>, override val context: CoroutineContext) : Continuation<Any?>,
    CoroutineStackFrame {
    override val callerFrame: CoroutineStackFrame? get() = uCont as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    override fun resumeWith(result: Result<Any?>) = uCont.resumeWith(result)
}

/** The context collectOnDispatcher runs its block on. */
object q20 {
    @JvmField
    val q: CoroutineContext = Dispatchers.IO
}
