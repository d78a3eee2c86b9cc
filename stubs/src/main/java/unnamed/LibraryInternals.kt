// Stands in for library internals that AppUtils.kt calls and that no served package makes public: BouncyCastle's
// wNAF precompute callbacks (WNafPrecomputeCallback, BasepointWidthCallback) and kotlinx-coroutines' Symbol,
// DispatchException and StackFrameContinuation.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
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


/** A unique marker value, named for debugging. */
class Symbol(@JvmField val symbol: String) {
    override fun toString() = "<$symbol>"
}

/** A dispatcher threw from dispatch or isDispatchNeeded. */
class DispatchException(override val cause: Throwable, dispatcher: Dispatcher, context: CoroutineContext) :
    Exception("Coroutine dispatcher $dispatcher threw an exception, context = $context", cause)

/** Resumes uCont under another context; a stack frame so debuggers can walk through it. */
class StackFrameContinuation(private val uCont: Continuation<Any?>, override val context: CoroutineContext) : Continuation<Any?>,
    CoroutineStackFrame {
    override val callerFrame: CoroutineStackFrame? get() = uCont as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    override fun resumeWith(result: Result<Any?>) = uCont.resumeWith(result)
}
