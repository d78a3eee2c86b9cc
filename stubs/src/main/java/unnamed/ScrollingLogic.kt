// Stands in for compose-foundation's scrolling internals under the short names R8 left: ScrollingLogic (p22) with
// its MutatorMutex, NestedScrollScope (n22, also ScrollHandle), the reverse ScrollScope of a fling (l22), the
// DefaultFlingBehavior body (k20, an exponential decay), NonTouchScrollingLogic (gd1) with its velocity trackers
// (ro2 = VelocityTracker1D for differential data), the trackpad delta (lk2) and its dispatch loop (r9), the
// channel drain (u81, li0), PointerEvent/PointerInputChange/HistoricalChange (ho1 = PointerEventBatch,
// oo1 = PointerChange, fp0), Orientation (yg1),
// MutatePriority (ScrollPriority), Velocity (po2), Density (d40) and the onScrollStopped callback (ts).
package unnamed

import android.view.InputEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.sign
import kotlin.math.sqrt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

enum class yg1 { Vertical, Horizontal }

enum class ScrollPriority { Default, UserInput, PreventUserInput }

/** Density; the scrolling code only passes it on. */
interface d40

/** NestedScrollScope: scrolls by a packed Offset from a source (1 user input, 2 side effect); returns what was used. */
interface n22 {
    fun scrollBy(offset: Long, source: Int): Long

    fun scrollByWithOverscroll(offset: Long, source: Int): Long
}

typealias ScrollHandle = n22

/** onScrollStopped: told the velocity left when a scroll gesture ends. */
fun interface ts {
    suspend fun h(velocity: po2)
}

/** Velocity, boxed: x in the high 32 bits, y in the low, as float bits. */
class po2(@JvmField val a: Long) {
    companion object {
        @JvmStatic
        fun b(velocity: Long): Float = velocity.highFloat

        @JvmStatic
        fun c(velocity: Long): Float = velocity.lowFloat

        @JvmStatic
        fun d(first: Long, second: Long): Long =
            packFloats(first.highFloat - second.highFloat, first.lowFloat - second.lowFloat)

        /** copy: mask 1 keeps x, mask 2 keeps y. */
        @JvmStatic
        fun a(velocity: Long, x: Float, y: Float, mask: Int): Long =
            packFloats(if (mask and 1 != 0) velocity.highFloat else x, if (mask and 2 != 0) velocity.lowFloat else y)
    }
}

/** DefaultFlingBehavior: decays a fling with the given friction, in its motion duration scale. */
class DefaultFlingBehavior(@JvmField val b: MotionDurationScale = MotionDurationScale(1f), val friction: Float = -4.2f)

/** NestedScrollDispatcher: hands fling velocity to the parent's handlers, if a parent takes part. */
class NestedScrollDispatcher {
    var preFling: (suspend (Long) -> Long)? = null
    var postFling: (suspend (Long, Long) -> Long)? = null

    suspend fun r(available: Long): po2 = po2(preFling?.invoke(available) ?: 0L)

    suspend fun q(consumed: Long, available: Long): po2 = po2(postFling?.invoke(consumed, available) ?: 0L)
}

/**
 * ScrollingLogic along orientation d; consume is the scrollable state's dispatchRawDelta. Scrolls run one at a
 * time: a new one cancels the running one unless that has a higher priority.
 */
class p22(
    @JvmField val d: yg1,
    private val reverseDirection: Boolean,
    @JvmField val c: DefaultFlingBehavior,
    @JvmField val f: NestedScrollDispatcher,
    private val consume: (Float) -> Float,
) {
    private val mutex = Mutex()
    private var current: Pair<ScrollPriority, Job>? = null
    private val scope = object : n22 {
        override fun scrollBy(offset: Long, source: Int): Long = toOffset(consume(toFloat(offset)))

        override fun scrollByWithOverscroll(offset: Long, source: Int): Long = scrollBy(offset, source)
    }

    fun e(offset: Long): Long = if (reverseDirection) offset xor SIGN_BITS else offset

    fun d(value: Float): Float = if (reverseDirection) -value else value

    /** The delta along the axis the offset's angle picks (45 degrees and steeper is vertical), 0 if not ours. */
    fun i(offset: Long): Float =
        if (atan2(abs(offset.lowFloat), abs(offset.highFloat)) >= PI / 4) {
            if (d == yg1.Vertical) offset.lowFloat else 0f
        } else {
            if (d == yg1.Horizontal) offset.highFloat else 0f
        }

    fun toOffset(value: Float): Long = if (d == yg1.Horizontal) packFloats(value, 0f) else packFloats(0f, value)

    fun toFloat(offset: Long): Float = if (d == yg1.Horizontal) offset.highFloat else offset.lowFloat

    /** doFlingAnimation: flings with the available velocity and returns the velocity left. */
    suspend fun a(available: Long): po2 {
        val result = Ref.LongRef()
        result.element = available
        scroll(ScrollPriority.Default) { PositionUpdater(this@p22, result, available).update(this) }
        return po2(result.element)
    }

    suspend fun scroll(priority: ScrollPriority, block: suspend n22.() -> Unit) = coroutineScope {
        val job = coroutineContext[Job]!!
        synchronized(this@p22) {
            val running = current
            if (running != null && priority < running.first) {
                throw CancellationException("Current mutation had a higher priority")
            }
            running?.second?.cancel()
            current = priority to job
        }
        try {
            mutex.withLock { scope.block() }
        } finally {
            synchronized(this@p22) {
                if (current?.second === job) current = null
            }
        }
    }

    private companion object {
        const val SIGN_BITS = (0x80000000L shl 32) or 0x80000000L
    }
}

/** The ScrollScope a fling scrolls through: reversed as the logic is, as a side effect of the nested scroll. */
class l22(private val logic: p22, private val scope: n22) {
    fun scrollBy(pixels: Float): Float =
        logic.d(logic.toFloat(scope.scrollByWithOverscroll(logic.e(logic.toOffset(pixels)), 2)))
}

/** DefaultFlingBehavior.performFling: decays the velocity frame by frame; returns what is left when it stops. */
class k20(
    private val velocity: Float,
    private val behavior: DefaultFlingBehavior,
    private val scope: l22,
    completion: Any?,
) : suspend (CoroutineScope) -> Float {
    override suspend fun invoke(p1: CoroutineScope): Float {
        if (abs(velocity) <= 1f) return velocity
        val friction = behavior.friction
        val clock = MonotonicFrameClock.of(p1.coroutineContext)
        val scale = MotionDurationScale.of(p1.coroutineContext)
        var startNanos = -1L
        var last = 0f
        var left = velocity
        var done = false
        while (!done) {
            clock.c { frame ->
                if (startNanos < 0) startNanos = frame
                val decay = exp(friction * playTime(frame, startNanos, scale) / 1e9f)
                val value = velocity / friction * (decay - 1f)
                left = velocity * decay
                val delta = value - last
                last = value
                done = abs(delta - scope.scrollBy(delta)) > 0.5f || abs(left) <= 0.1f
            }
        }
        return left
    }
}

/** PointerEvent: its changes (a), its type (f) and the platform event it came from (nativeEvent(), if any). */
class PointerEventBatch(@JvmField val changes: List<oo1>, val f: Int, private val motionEvent: InputEvent? = null) {
    val a: List<oo1> get() = changes

    fun nativeEvent(): InputEvent? = motionEvent
}

typealias ho1 = PointerEventBatch

/** PointerInputChange; type is its PointerType (1 touch, 2 mouse, 3 stylus, 4 eraser). */
class PointerChange(val b: Long, val l: Long, val m: List<fp0>?, @JvmField val type: Int = 1)

typealias oo1 = PointerChange

class fp0(val a: Long, val d: Long)

/** A trackpad delta (packed Offset) at a time, and whether the pan ended with it. */
class lk2(val a: Long, val b: Long, val c: Boolean) {
    fun a(other: lk2): lk2 =
        lk2(packFloats(a.highFloat + other.a.highFloat, a.lowFloat + other.a.lowFloat), max(b, other.b), c || other.c)
}

/** VelocityTracker1D for differential data (each point is a change): the impulse strategy over the last 100 ms. */
class ro2 {
    private val data = FloatArray(HISTORY)
    private val times = LongArray(HISTORY)
    private var index = -1
    private var count = 0

    fun a(dataPoint: Float, timeMillis: Long) {
        index = (index + 1) % HISTORY
        data[index] = dataPoint
        times[index] = timeMillis
        if (count < HISTORY) count++
    }

    fun b(maxVelocity: Float): Float {
        if (count == 0) return 0f
        val points = FloatArray(HISTORY)
        val ages = FloatArray(HISTORY)
        var n = 0
        var i = index
        var previous = times[index]
        while (n < count) {
            val age = (times[index] - times[i]).toFloat()
            val gap = abs(times[i] - previous).toFloat()
            previous = times[i]
            if (age > 100f || gap > 40f) break
            points[n] = data[i]
            ages[n] = -age
            n++
            i = (if (i == 0) HISTORY else i) - 1
        }
        if (n < 2) return 0f
        var work = 0f
        for (k in n - 1 downTo 1) {
            if (ages[k] == ages[k - 1]) continue
            val v = -points[k - 1] / (ages[k] - ages[k - 1])
            work += (v - kinetic(work)) * abs(v)
            if (k == n - 1) work *= 0.5f
        }
        return (kinetic(work) * 1000f).coerceIn(-maxVelocity, maxVelocity)
    }

    private fun kinetic(energy: Float): Float = sign(energy) * sqrt(2 * abs(energy))

    private companion object {
        const val HISTORY = 20
    }
}

/** The x and y velocity trackers of a non-touch scroll. */
class DifferentialVelocityTracker {
    val d = ro2()
    val q = ro2()

    fun add(delta: lk2) {
        d.a(delta.a.highFloat, delta.b)
        q.a(delta.a.lowFloat, delta.b)
    }
}

/** NonTouchScrollingLogic: scrolls for mouse wheel or trackpad input; d tells whether a user scroll runs. */
abstract class gd1(@JvmField val a: p22, @JvmField val b: ts, @JvmField val c: d40) {
    @JvmField
    var d = false

    @JvmField
    val e = DifferentialVelocityTracker()

    suspend fun b(block: suspend n22.() -> Unit) {
        d = true
        supervisorScope { a.scroll(ScrollPriority.UserInput, block) }
        d = false
    }
}

/** The trackpad dispatch loop: scrolls by the total so far, then by each delta that arrives until the pan ends. */
class r9(
    private val solver: ShapeSolver,
    private val logic: p22,
    private val total: Ref.ObjectRef<Any?>,
    completion: Any?,
    kind: Int,
) : suspend (n22) -> Unit {
    override suspend fun invoke(scope: n22) {
        var delta = total.element as lk2
        scope.scrollByWithOverscroll(logic.toOffset(logic.d(logic.i(logic.e(delta.a)))), 1)
        while (!delta.c) {
            delta = solver.points.receive()
            solver.e.add(delta)
            ShapeSolver.combinePending(solver.points)?.let {
                solver.e.add(it)
                delta = delta.a(it)
            }
            total.element = delta
            scope.scrollByWithOverscroll(logic.toOffset(logic.d(logic.i(logic.e(delta.a)))), 1)
        }
    }
}

/** Takes the next queued element, or null. */
class u81(private val channel: Channel<lk2>, kind: Int) : () -> Any? {
    override fun invoke(): Any? = channel.tryReceive().getOrNull()
}

/** The sequence block that yields what action gives until it gives null. */
class li0(action: () -> Any?, completion: Any?, kind: Int) : (Any?, Any?) -> Any? {
    private val body: suspend SequenceScope<Any?>.() -> Unit = {
        while (true) yield(action() ?: break)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        body.startCoroutineUninterceptedOrReturn(scope as SequenceScope<Any?>, continuation as Continuation<Unit>)
}
