// Stands in for compose-foundation's scrolling internals: ScrollingLogic with its MutatorMutex, NestedScrollScope
// (ScrollHandle), the reverse ScrollScope of a fling (FlingScrollScope), the DefaultFlingBehavior body
// (FlingAnimation, an exponential decay), NonTouchScrollingLogic with its velocity trackers (VelocityTracker1D for
// differential data), the trackpad delta (TrackpadDelta) and its dispatch loop (TrackpadScrollLoop), the channel
// drain (ChannelPoll, PollSequence), PointerEvent/PointerInputChange/HistoricalChange (PointerEventBatch,
// PointerChange, HistoricalChange), Orientation, MutatePriority (ScrollPriority), Velocity, Density and the
// onScrollStopped callback (ScrollStopListener).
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

enum class Orientation { Vertical, Horizontal }

enum class ScrollPriority { Default, UserInput, PreventUserInput }

/** Density; the scrolling code only passes it on. */
interface Density

/** NestedScrollScope: scrolls by a packed Offset from a source (1 user input, 2 side effect); returns what was used. */
interface ScrollHandle {
    fun scrollBy(offset: Long, source: Int): Long

    fun scrollByWithOverscroll(offset: Long, source: Int): Long
}

/** onScrollStopped: told the velocity left when a scroll gesture ends. */
fun interface ScrollStopListener {
    suspend fun h(velocity: Velocity)
}

/** Velocity, boxed: x in the high 32 bits, y in the low, as float bits. */
class Velocity(@JvmField val a: Long) {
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

    suspend fun r(available: Long): Velocity = Velocity(preFling?.invoke(available) ?: 0L)

    suspend fun q(consumed: Long, available: Long): Velocity = Velocity(postFling?.invoke(consumed, available) ?: 0L)
}

/**
 * ScrollingLogic along orientation d; consume is the scrollable state's dispatchRawDelta. Scrolls run one at a
 * time: a new one cancels the running one unless that has a higher priority.
 */
class ScrollingLogic(
    @JvmField val d: Orientation,
    private val reverseDirection: Boolean,
    @JvmField val c: DefaultFlingBehavior,
    @JvmField val f: NestedScrollDispatcher,
    private val consume: (Float) -> Float,
) {
    private val mutex = Mutex()
    private var current: Pair<ScrollPriority, Job>? = null
    private val scope = object : ScrollHandle {
        override fun scrollBy(offset: Long, source: Int): Long = toOffset(consume(toFloat(offset)))

        override fun scrollByWithOverscroll(offset: Long, source: Int): Long = scrollBy(offset, source)
    }

    fun e(offset: Long): Long = if (reverseDirection) offset xor SIGN_BITS else offset

    fun d(value: Float): Float = if (reverseDirection) -value else value

    /** The delta along the axis the offset's angle picks (45 degrees and steeper is vertical), 0 if not ours. */
    fun i(offset: Long): Float =
        if (atan2(abs(offset.lowFloat), abs(offset.highFloat)) >= PI / 4) {
            if (d == Orientation.Vertical) offset.lowFloat else 0f
        } else {
            if (d == Orientation.Horizontal) offset.highFloat else 0f
        }

    fun toOffset(value: Float): Long = if (d == Orientation.Horizontal) packFloats(value, 0f) else packFloats(0f, value)

    fun toFloat(offset: Long): Float = if (d == Orientation.Horizontal) offset.highFloat else offset.lowFloat

    /** doFlingAnimation: flings with the available velocity and returns the velocity left. */
    suspend fun a(available: Long): Velocity {
        val result = Ref.LongRef()
        result.element = available
        scroll(ScrollPriority.Default) { PositionUpdater(this@ScrollingLogic, result, available).update(this) }
        return Velocity(result.element)
    }

    suspend fun scroll(priority: ScrollPriority, block: suspend ScrollHandle.() -> Unit) = coroutineScope {
        val job = coroutineContext[Job]!!
        synchronized(this@ScrollingLogic) {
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
            synchronized(this@ScrollingLogic) {
                if (current?.second === job) current = null
            }
        }
    }

    private companion object {
        const val SIGN_BITS = (0x80000000L shl 32) or 0x80000000L
    }
}

/** The ScrollScope a fling scrolls through: reversed as the logic is, as a side effect of the nested scroll. */
class FlingScrollScope(private val logic: ScrollingLogic, private val scope: ScrollHandle) {
    fun scrollBy(pixels: Float): Float =
        logic.d(logic.toFloat(scope.scrollByWithOverscroll(logic.e(logic.toOffset(pixels)), 2)))
}

/** DefaultFlingBehavior.performFling: decays the velocity frame by frame; returns what is left when it stops. */
class FlingAnimation(
    private val velocity: Float,
    private val behavior: DefaultFlingBehavior,
    private val scope: FlingScrollScope,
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
class PointerEventBatch(@JvmField val changes: List<PointerChange>, val f: Int, private val motionEvent: InputEvent? = null) {
    val a: List<PointerChange> get() = changes

    fun nativeEvent(): InputEvent? = motionEvent
}

/** PointerInputChange; type is its PointerType (1 touch, 2 mouse, 3 stylus, 4 eraser). */
class PointerChange(val b: Long, val l: Long, val m: List<HistoricalChange>?, @JvmField val type: Int = 1)

class HistoricalChange(val a: Long, val d: Long)

/** A trackpad delta (packed Offset) at a time, and whether the pan ended with it. */
class TrackpadDelta(val a: Long, val b: Long, val c: Boolean) {
    fun a(other: TrackpadDelta): TrackpadDelta =
        TrackpadDelta(packFloats(a.highFloat + other.a.highFloat, a.lowFloat + other.a.lowFloat), max(b, other.b), c || other.c)
}

/** VelocityTracker1D for differential data (each point is a change): the impulse strategy over the last 100 ms. */
class VelocityTracker1D {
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
    val d = VelocityTracker1D()
    val q = VelocityTracker1D()

    fun add(delta: TrackpadDelta) {
        d.a(delta.a.highFloat, delta.b)
        q.a(delta.a.lowFloat, delta.b)
    }
}

/** NonTouchScrollingLogic: scrolls for mouse wheel or trackpad input; d tells whether a user scroll runs. */
abstract class NonTouchScrollingLogic(@JvmField val a: ScrollingLogic, @JvmField val b: ScrollStopListener, @JvmField val c: Density) {
    @JvmField
    var d = false

    @JvmField
    val e = DifferentialVelocityTracker()

    suspend fun b(block: suspend ScrollHandle.() -> Unit) {
        d = true
        supervisorScope { a.scroll(ScrollPriority.UserInput, block) }
        d = false
    }
}

/** The trackpad dispatch loop: scrolls by the total so far, then by each delta that arrives until the pan ends. */
class TrackpadScrollLoop(
    private val solver: ShapeSolver,
    private val logic: ScrollingLogic,
    private val total: Ref.ObjectRef<Any?>,
    completion: Any?,
    kind: Int,
) : suspend (ScrollHandle) -> Unit {
    override suspend fun invoke(scope: ScrollHandle) {
        var delta = total.element as TrackpadDelta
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
class ChannelPoll(private val channel: Channel<TrackpadDelta>, kind: Int) : () -> Any? {
    override fun invoke(): Any? = channel.tryReceive().getOrNull()
}

/** The sequence block that yields what action gives until it gives null. */
class PollSequence(action: () -> Any?, completion: Any?, kind: Int) : (Any?, Any?) -> Any? {
    private val body: suspend SequenceScope<Any?>.() -> Unit = {
        while (true) yield(action() ?: break)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        body.startCoroutineUninterceptedOrReturn(scope as SequenceScope<Any?>, continuation as Continuation<Unit>)
}
