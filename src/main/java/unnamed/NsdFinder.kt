/*
 * Finds a network service that resolves: findService takes the first discovered service not yet
 * tried from the queue's stream, records it in seen, and hands it to resolveService, moving to the
 * next one when the result is null. resolveService runs the resolver task under a 3000 ms timeout,
 * so a slow resolve yields null. A ResolveException is retried after 200 ms while it is marked
 * retryable; otherwise the service counts as unresolved.
 */
package unnamed

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.NoSuchElementException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

object NsdFinder {
	@Volatile
	var nsdManager: NsdManager? = null

	val services = LinkedHashMap<Any?, Any?>()

	@Suppress("UNCHECKED_CAST")
	suspend fun resolveService(info: NsdServiceInfo, resolver: Function2<Any?, Any?, Any?>): Any? {
		val timeoutMs = 3000L

		while (true) {
			try {
				val task = SetupTask(resolver, info, null, 2)
				return withTimeoutOrNull(timeoutMs, task as suspend CoroutineScope.() -> Any?)
			} catch (e: ResolveException) {
				if (!e.retryable) break

				delay(200L)
			}
		}

		return null
	}

	suspend fun findService(
		queue: RequestQueue,
		resolver: SetupTask,
	): Any {
		val seen = LinkedHashSet<DiscoveredService>()

		while (true) {
			val filter = UnseenFilter(seen, null, 0)
			val stream = queue.items as ServiceStream

			val iterator = (Common.firstMatching(stream, filter) as Iterable<*>).iterator()
			var next: DiscoveredService? = null
			while (iterator.hasNext()) {
				val element = iterator.next() as DiscoveredService

				if (element !in seen) {
					next = element
					break
				}
			}

			// When no unseen service is left in the stream, the search ends with this exception
			// instead of looping.
			val chosen = next ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
			seen.add(chosen)

			val result = resolveService(chosen.serviceInfo, resolver)
			if (result != null) {
				return result
			}
		}
	}
}
