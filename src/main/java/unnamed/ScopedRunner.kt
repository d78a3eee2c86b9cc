/*
 * Runs one scroll animation for a node inside its scrollable's default-priority scroll and marks
 * the node as animating meanwhile. Pending requests are resumed on success. The finally block
 * cancels any requests still left, passing the cancellation cause if there was one, and clears
 * both node flags.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

class ScopedRunner(
    private val scope: ScrollNode,
    private val service: ScrollAnimator,
    private val policy: ScrollPolicy,
    private val timeout: Long,
) {
	suspend fun invoke(coroutineScope: CoroutineScope) {
		val node = scope
		val requests = node.requests
		var cancellationException: CancellationException? = null
		val job = coroutineScope.coroutineContext.job
		try {
			node.isAnimating = true
			node.scrollable.scroll(ScrollPriority.Default) {
				ServiceResolver(service, node, policy, timeout, job).invoke(this)
			}
			requests.resumeAll()
		} catch (e: CancellationException) {
			cancellationException = e
			throw e
		} finally {
			node.isAnimating = false
			// The cause is null unless the coroutine was cancelled, so other failures cancel the
			// requests without a cause.
			requests.cancelAll(cancellationException)
			node.isScheduled = false
		}
	}
}
