package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/** Runs one of two float animations, selected by [mode]. */
class FloatAnimator(
    val mode: Int,
    var source: Any?,
    var value: Float,
    val target: Any?,
) {

    suspend fun run(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                val a = (source as AnimatableOwner).x as Animatable
                Animatable.a(a, value, target as AnimationSpec)
            }

            else -> {
                // While a is active, a and f are stored in the fields before each callback
                // dispatch.
                source = scope
                val a = source as CoroutineScope
                var f = MotionDurationScale.of(a.coroutineContext)
                while (a.isActive) {
                    source = a
                    value = f
                    val callback = TransitionFrameCallback((target as Transition), f)
                    RuntimeCalls.monotonicFrameClock(coroutineContext).c(callback)
                }
            }
        }
    }
}
