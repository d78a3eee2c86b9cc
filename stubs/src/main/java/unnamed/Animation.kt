// Stands in for compose-runtime's MonotonicFrameClock (withFrameNanos as c; without a clock in the context, frames
// come every 16 ms as in Compose's fallback clock), and animation-core's MotionDurationScale, AnimationSpec with
// SpringSpec, Animatable (OffsetAnimation for an Offset, OffsetValue boxing one), Transition with its frame callback
// (TransitionFrameCallback), and the owner of an Animatable (AnimatableOwner).
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun packFloats(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

internal val Long.highFloat: Float get() = Float.fromBits((this shr 32).toInt())

internal val Long.lowFloat: Float get() = Float.fromBits(toInt())

interface MonotonicFrameClock : CoroutineContext.Element {
    /** withFrameNanos: waits for the next frame and returns onFrame's result for its time in nanoseconds. */
    suspend fun c(onFrame: (Long) -> Any?): Any?

    override val key: CoroutineContext.Key<*> get() = Key

    companion object Key : CoroutineContext.Key<MonotonicFrameClock> {
        private val fallback = object : MonotonicFrameClock {
            override suspend fun c(onFrame: (Long) -> Any?): Any? {
                delay(16)
                return onFrame(System.nanoTime())
            }
        }

        fun of(context: CoroutineContext): MonotonicFrameClock = context[Key] ?: fallback
    }
}

/** How much slower (factor > 1) or faster animations run; 0 ends them at once. */
class MotionDurationScale(val scaleFactor: Float) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<MotionDurationScale> {
        fun of(context: CoroutineContext): Float {
            val scale = context[Key]?.scaleFactor ?: 1f
            check(scale >= 0f) { "negative scale factor" }
            return scale
        }
    }
}

/** The play time of a frame, scaled; a 0 scale jumps to the end. */
internal fun playTime(frameNanos: Long, startNanos: Long, scale: Float): Long =
    if (scale == 0f) Long.MAX_VALUE / 2 else ((frameNanos - startNanos) / scale).toLong()

/** AnimationSpec<Float>: where a value started at initial with initialVelocity is after playTimeNanos. */
interface AnimationSpec {
    fun value(playTimeNanos: Long, initial: Float, target: Float, initialVelocity: Float): Float

    fun velocity(playTimeNanos: Long, initial: Float, target: Float, initialVelocity: Float): Float

    fun isFinished(playTimeNanos: Long, initial: Float, target: Float, initialVelocity: Float): Boolean
}

/** A damped spring towards the target (critically damped at ratio 1). */
class SpringSpec(
    val dampingRatio: Float = 1f,
    val stiffness: Float = 1500f,
    val visibilityThreshold: Float = 0.01f,
) : AnimationSpec {
    /** Displacement from the target and velocity after playTimeNanos. */
    private fun motion(playTimeNanos: Long, initial: Float, target: Float, v0: Float): DoubleArray {
        val t = playTimeNanos / 1e9
        val x0 = (initial - target).toDouble()
        val w = sqrt(stiffness.toDouble())
        val z = dampingRatio.toDouble()
        return when {
            z > 1 -> {
                val s = w * sqrt(z * z - 1)
                val gp = -z * w + s
                val gm = -z * w - s
                val b = (gm * x0 - v0) / (gm - gp)
                val a = x0 - b
                val ea = exp(gm * t)
                val eb = exp(gp * t)
                doubleArrayOf(a * ea + b * eb, a * gm * ea + b * gp * eb)
            }
            z == 1.0 -> {
                val b = v0 + w * x0
                val e = exp(-w * t)
                doubleArrayOf((x0 + b * t) * e, (b - w * (x0 + b * t)) * e)
            }
            else -> {
                val wd = w * sqrt(1 - z * z)
                val sinCoefficient = (z * w * x0 + v0) / wd
                val e = exp(-z * w * t)
                val c = cos(wd * t)
                val s = sin(wd * t)
                val x = x0 * c + sinCoefficient * s
                doubleArrayOf(e * x, e * (-z * w * x + wd * (sinCoefficient * c - x0 * s)))
            }
        }
    }

    override fun value(playTimeNanos: Long, initial: Float, target: Float, initialVelocity: Float): Float =
        target + motion(playTimeNanos, initial, target, initialVelocity)[0].toFloat()

    override fun velocity(playTimeNanos: Long, initial: Float, target: Float, initialVelocity: Float): Float =
        motion(playTimeNanos, initial, target, initialVelocity)[1].toFloat()

    override fun isFinished(playTimeNanos: Long, initial: Float, target: Float, initialVelocity: Float): Boolean {
        val m = motion(playTimeNanos, initial, target, initialVelocity)
        return abs(m[0]) < visibilityThreshold && abs(m[1]) < visibilityThreshold
    }
}

/** Animatable<Float>: a value animated frame by frame; a new animateTo cancels the running one. */
class Animatable(initialValue: Float) {
    var value = initialValue
        private set
    var velocity = 0f
        private set
    var targetValue = initialValue
        private set
    private var running: Job? = null

    suspend fun animateTo(target: Float, spec: AnimationSpec) {
        val job = coroutineContext[Job]
        running?.takeIf { it !== job }?.cancel()
        running = job
        targetValue = target
        val start = value
        val v0 = velocity
        val clock = MonotonicFrameClock.of(coroutineContext)
        val scale = MotionDurationScale.of(coroutineContext)
        var startNanos = -1L
        var finished = false
        while (!finished) {
            clock.c { frame ->
                if (startNanos < 0) startNanos = frame
                val t = playTime(frame, startNanos, scale)
                finished = spec.isFinished(t, start, target, v0)
                value = if (finished) target else spec.value(t, start, target, v0)
                velocity = if (finished) 0f else spec.velocity(t, start, target, v0)
            }
        }
    }

    companion object {
        @JvmStatic
        suspend fun a(animatable: Animatable, target: Float, spec: AnimationSpec) = animatable.animateTo(target, spec)
    }
}

/** Animatable<Offset>: both coordinates animated with one spec. */
class OffsetAnimation(initial: Long) {
    private val x = Animatable(initial.highFloat)
    private val y = Animatable(initial.lowFloat)
    val value: Long get() = packFloats(x.value, y.value)

    companion object {
        @JvmStatic
        suspend fun animateTo(animation: OffsetAnimation, target: OffsetValue, spec: AnimationSpec) = coroutineScope {
            launch { animation.x.animateTo(target.packed.highFloat, spec) }
            launch { animation.y.animateTo(target.packed.lowFloat, spec) }
            Unit
        }
    }
}

/** A boxed Offset: x in the high 32 bits, y in the low, as float bits. */
class OffsetValue(@JvmField val packed: Long)

object AnimationDefaults {
    /** The magnifier's spring: settles within a hundredth of a pixel. */
    @JvmField
    val spec = SpringSpec(visibilityThreshold = 0.01f)
}

/** Owns an Animatable that FloatAnimator drives. */
class AnimatableOwner(@JvmField val x: Animatable)

/** Transition: runs its child animations by play time, each answering whether it has finished. */
class Transition {
    var isSeeking = false
    var playTimeNanos = 0L
        private set
    val animations = ArrayList<(Long) -> Boolean>()
    private var startNanos = -1L

    fun onFrame(frameTimeNanos: Long, durationScale: Float) {
        if (startNanos < 0) startNanos = frameTimeNanos
        playTimeNanos = playTime(frameTimeNanos, startNanos, durationScale)
        if (animations.fold(true) { done, animation -> animation(playTimeNanos) && done }) startNanos = -1L
    }
}

/** The frame callback of Transition.animateTo's loop. */
class TransitionFrameCallback(private val transition: Transition, private val durationScale: Float) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        if (!transition.isSeeking) transition.onFrame(frameTimeNanos, durationScale)
    }
}
