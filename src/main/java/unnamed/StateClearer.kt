/*
 * Turns the held pending event into a completed or cancelled event according to the active flag,
 * emits it when a sink exists, then clears the holder. An empty holder is skipped.
 */
package unnamed

class StateClearer(
    private val pairing: ValueHolder,
    private val active: Boolean,
    private val action: EventSink?,
) {
	suspend fun invoke() {
		val holder = pairing
		val value = holder.getValue() ?: return
        val version = value as PendingEvent
        val event: Event = if (active) {
            CompletedEvent(version)
        } else {
            CancelledEvent(version)
        }
        if (action != null) {
            action.emit(event)
        }
        holder.setValue(null)
    }
}
