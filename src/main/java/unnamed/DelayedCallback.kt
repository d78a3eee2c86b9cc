/*
 * Runs one of two suspend actions, chosen through state by the constructor used: animating the
 * offset animation to an OffsetValue built from delayMillis, or waiting delayMillis and then
 * failing the pending request's callback with a DelayElapsedException.
 */
package unnamed

import kotlinx.coroutines.delay

class DelayedCallback {
    private val state: Int
    private val delayMillis: Long
    private lateinit var animation: OffsetAnimation
    private lateinit var source: PendingRequest

    constructor(delayMillis: Long, source: PendingRequest) {
        state = 1
        this.delayMillis = delayMillis
        this.source = source
    }

    constructor(animation: OffsetAnimation, delayMillis: Long) {
        state = 0
        this.animation = animation
        this.delayMillis = delayMillis
    }

	suspend fun invoke() {
		when (state) {
			0 -> OffsetAnimation.animateTo(animation, OffsetValue(delayMillis), AnimationDefaults.spec)
			else -> {
				val duration = delayMillis
				// The wait is split into delayMillis minus 8 and then 8 more; with 5, the first
				// delay gets -3 and returns at once, so only 8 ms pass.
				delay(duration - 8)
				delay(8L)
				val callback = source.callback ?: return
				val d = delayMillis
				callback.resumeWith(Result.failure<Any?>(DelayElapsedException(d)))
			}
		}
	}
}
