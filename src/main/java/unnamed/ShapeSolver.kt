/*
 * Turns pointer input into queued TrackpadDelta items and then into velocity updates: needsUpdate
 * is the producer, sending history and current positions into the shared unbounded points channel,
 * and solveStep is the consumer, feeding one delta plus everything still queued into two
 * one-dimensional velocity trackers. solveStep then runs a TrackpadScrollLoop through b and passes
 * the trackers' packed velocity to this.b.h.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

/**
 * Queues incoming deltas, feeds them into the velocity trackers and dispatches the resulting velocity.
 */
class ShapeSolver(
    p: ScrollingLogic,
    d: ScrollStopListener,
    d1: Density,
) : NonTouchScrollingLogic(p, d, d1) {
    var job: Job? = null
    /**
     * Unlimited capacity means trySend fails only when the channel is closed, never because it is
     * full.
     */
    val points: Channel<TrackpadDelta> =
        Channel(Channel.UNLIMITED)

    fun needsUpdate(d: PointerEventBatch): Boolean {
        var consumed =
            false
        val change =
            d.a.firstOrNull()
        if (change != null) {
            val history: List<*> = change.m ?: emptyList<Any?>()
            val channel = points
            val geometryService = this.a
            for (item in history) {
                val historical = item as HistoricalChange
                // Flipping bits 31 and 63 negates both packed floats; for example, a half holding
                // 1.0f (0x3F800000) becomes -1.0f (0xBF800000).
                val d1: Long = historical.d xor 0x80000000_80000000uL.toLong()
                // A historical sample is queued only when i applied to e of the negated delta is
                // non-zero.
                if (geometryService
                        .i(
                            geometryService.e(
                                d1,
                            ),
                        ) != 0.0f
                ) {
                    val sendResult =
                        channel.trySend(
                            TrackpadDelta(
                                d1,
                                historical.a,
                                false,
                            ),
                        )
                    // A refused send does not count as consumed.
                    if (sendResult.isSuccess) consumed = true
                }
            }
            val l: Long = change.l xor 0x80000000_80000000uL.toLong()
            // When d.f is 12, the current position is queued even if it maps to zero, and the
            // delta's flag is set.
            val forceSend = d.f == 12
            if (geometryService.i(geometryService.e(l)) != 0.0f ||
                forceSend
            ) {
                val sendResult =
                    channel.trySend(
                        TrackpadDelta(
                            l,
                            change.b,
                            forceSend,
                        ),
                    )
                if (sendResult.isSuccess) consumed = true
            }
        }
        // A batch with no changes sends nothing, so the result is just this.d.
        return (consumed || this.d)
    }

    suspend fun solveStep(
        p: ScrollingLogic,
        d: TrackpadDelta,
    ) {
        val e = this.e
        val total = Ref.ObjectRef<Any?>()
        total.element = d
        val time = d.b
        // The high 32 bits carry the float sample for tracker e.d and the low 32 bits the one for
        // e.q, both stamped with the delta's time b.
        val delta = d.a
        (e.d as VelocityTracker1D).a(
            Float.fromBits((delta shr 32).toInt()),
            time,
        )
        (e.q as VelocityTracker1D).a(
            Float.fromBits((delta and 0xFFFFFFFF).toInt()),
            time,
        )
        // Pending deltas are recorded as one combined sample at pending.b and merged into total,
        // so a single scroll loop covers them.
        val pending: TrackpadDelta? = combinePending(points)
        if (pending != null) {
            val pendingTime = pending.b
            val pendingDelta = pending.a
            (e.d as VelocityTracker1D).a(
                Float.fromBits((pendingDelta shr 32).toInt()),
                pendingTime,
            )
            (e.q as VelocityTracker1D).a(
                Float.fromBits((pendingDelta and 0xFFFFFFFF).toInt()),
                pendingTime,
            )
            total.element = (total.element as TrackpadDelta).a(pending)
        }
        val block = TrackpadScrollLoop(this, p, total, null, 7)
        b(block)
        val velocityBits = packFloats(
            (e.d as VelocityTracker1D).b(Float.MAX_VALUE),
            (e.q as VelocityTracker1D).b(Float.MAX_VALUE),
        )
        val velocity = Velocity(velocityBits)
        this.b.h(velocity)
    }

    companion object {
        /** Combines all deltas currently queued in [channel], or returns null if there are none. */
        @JvmStatic
        fun combinePending(channel: Channel<TrackpadDelta>): TrackpadDelta? {
            // Folds elements left to right with TrackpadDelta.a; no elements yields null, and a
            // single element is returned unchanged.
            val source = ChannelPoll(channel, 1)
            val list = PollSequence(source, null, 2)
            var next: TrackpadDelta? = null
            val iterator = RuntimeCalls.iterator(list)
            while (iterator.hasNext()) {
                val element = iterator.next()
                var combined = element as TrackpadDelta
                if (next != null) {
                    combined = next.a(combined)
                }
                next = combined
            }
            return next
        }
    }
}
