// Stands in for the library names R8 shortened in AppUtils.kt's crypto and coroutine code, each handed on to the
// served library: BouncyCastle's wNAF precompute callbacks (WNafPrecomputeCallback, BasepointWidthCallback);
// Compose's CenterVertically and neverEqualPolicy (d6.U1, d6.u2); kotlin's UninitializedPropertyAccessException (tr);
// kotlinx-coroutines' Job (fv0, d6.p2), the DispatchedContinuation members (p50 = DispatchedContinuation,
// lx = Dispatcher, jx = ExecutionContext, sr, su1, zi2) and the internal Symbol, DispatchException and
// StackFrameContinuation (y20, o50, bb2), written here.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import org.bouncycastle.math.ec.ECCurve
import org.bouncycastle.math.ec.ECPoint
import org.bouncycastle.math.ec.PreCompCallback
import org.bouncycastle.math.ec.PreCompInfo
import org.bouncycastle.math.ec.WNafPreCompInfo
import org.bouncycastle.math.ec.WNafUtil

/** WNafUtil.precompute's callback (negated points included): the odd multiples of point for a window of at least width. */
class WNafPrecomputeCallback : PreCompCallback {
    @JvmField
    var width = 0
    @JvmField
    var point: ECPoint? = null
    @JvmField
    var curve: ECCurve? = null

    override fun precompute(existing: PreCompInfo?): PreCompInfo = WNafUtil.precompute(point, width, true)
}

/**
 * WNafUtil.configureBasepoint's callback: the point's wNAF info with the configured width. BouncyCastle keeps the
 * promotion countdown package-private, so the width takes effect when the countdown runs out, as for other points.
 */
class BasepointWidthCallback(private val confWidth: Int) : PreCompCallback {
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
