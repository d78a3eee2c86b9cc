// Stands in for compose-foundation's bring-into-view scrolling: ContentInViewNode (ScrollNode) with its request
// queue, BringIntoViewSpec (ScrollPolicy), UpdatableAnimationState (ScrollAnimator) and the before/after frame
// callbacks of launchAnimation (ScrollStep, ScrollCheck).
package unnamed

import android.graphics.RectF
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/** BringIntoViewSpec: how far to scroll so that [offset, offset + size) shows in the container. */
open class ScrollPolicy {
    open fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        val trailing = offset + size
        return when {
            offset >= 0 && trailing <= containerSize -> 0f
            offset < 0 && trailing > containerSize -> 0f
            abs(offset) < abs(trailing - containerSize) -> offset
            else -> trailing - containerSize
        }
    }
}

/** The waiting bring-into-view requests, oldest first: each the bounds to show and the caller to resume. */
class BringIntoViewRequests {
    private val requests = ArrayList<Pair<() -> RectF?, CancellableContinuation<Unit>>>()

    @Synchronized
    fun add(bounds: () -> RectF?, continuation: CancellableContinuation<Unit>) {
        requests += bounds to continuation
    }

    @Synchronized
    fun newestBounds(): RectF? = requests.asReversed().firstNotNullOfOrNull { it.first() }

    @Synchronized
    fun resumeWhile(done: (RectF?) -> Boolean) {
        while (requests.isNotEmpty() && done(requests[0].first())) requests.removeAt(0).second.resume(Unit)
    }

    fun resumeAll() = resumeWhile { true }

    @Synchronized
    fun cancelAll(cause: CancellationException?) {
        requests.forEach { it.second.cancel(cause) }
        requests.clear()
    }
}

/** ContentInViewNode: keeps requested bounds (or the focused child, while tracked) visible in its viewport. */
class ScrollNode(val scrollable: ScrollingLogic, val reverseDirection: Boolean) {
    val requests = BringIntoViewRequests()
    var isAnimating = false
    var isScheduled = false

    /** IntSize: width in the high 32 bits, height in the low. */
    var viewportSize = 0L
    var focusedChildBounds: () -> RectF? = { null }

    /** The scroll that shows the newest request, else the tracked focused child; shifted by an IntOffset. */
    fun computeTarget(policy: ScrollPolicy, adjustment: Long): Float {
        if (viewportSize == 0L) return 0f
        val bounds = requests.newestBounds() ?: (if (isScheduled) focusedChildBounds() else null) ?: return 0f
        return distance(policy, bounds, adjustment)
    }

    fun distance(policy: ScrollPolicy, bounds: RectF, adjustment: Long): Float =
        if (scrollable.d == Orientation.Vertical) {
            policy.calculateScrollDistance(bounds.top + adjustment.toInt(), bounds.height(), viewportSize.toInt().toFloat())
        } else {
            policy.calculateScrollDistance(bounds.left + (adjustment shr 32).toInt(), bounds.width(),
                (viewportSize shr 32).toInt().toFloat())
        }
}

/** UpdatableAnimationState: animates the distance still to scroll (target) to zero, frame by frame. */
class ScrollAnimator(private val spec: AnimationSpec) {
    var target = 0f
    private var velocity = 0f

    suspend fun run(beforeFrame: ScrollStep, afterFrame: ScrollCheck) {
        val clock = MonotonicFrameClock.of(coroutineContext)
        val scale = MotionDurationScale.of(coroutineContext)
        var last = -1L
        try {
            while (abs(target) >= 0.01f) {
                clock.c { frame ->
                    if (last < 0) last = frame
                    val t = playTime(frame, last, scale)
                    val next = if (spec.isFinished(t, target, 0f, velocity)) 0f else spec.value(t, target, 0f, velocity)
                    velocity = spec.velocity(t, target, 0f, velocity)
                    last = frame
                    val delta = target - next
                    target = next
                    beforeFrame(delta)
                }
                afterFrame()
                if (scale == 0f) break
            }
        } finally {
            velocity = 0f
        }
    }
}

/** Scrolls by a frame's delta; cancels the animation when the scroll is not taken in full. */
class ScrollStep(
    private val node: ScrollNode,
    private val animator: ScrollAnimator,
    private val job: Job,
    private val scope: ScrollHandle,
) : (Float) -> Unit {
    override fun invoke(delta: Float) {
        val m = if (node.reverseDirection) 1f else -1f
        val logic = node.scrollable
        val consumed = m * logic.toFloat(logic.e(scope.scrollBy(logic.e(logic.toOffset(m * delta)), 1)))
        if (abs(consumed) < abs(delta)) {
            job.cancel("Scroll animation cancelled because scroll was not consumed ($consumed < $delta)")
        }
    }
}

/** After a frame: resumes the requests now visible, stops tracking a visible focused child, retargets. */
class ScrollCheck(
    private val node: ScrollNode,
    private val animator: ScrollAnimator,
    private val policy: ScrollPolicy,
    kind: Int,
) : () -> Unit {
    override fun invoke() {
        node.requests.resumeWhile { it == null || node.distance(policy, it, 0L) == 0f }
        if (node.isScheduled && node.focusedChildBounds()?.let { node.distance(policy, it, 0L) == 0f } != false) {
            node.isScheduled = false
        }
        animator.target = node.computeTarget(policy, 0L)
    }
}
