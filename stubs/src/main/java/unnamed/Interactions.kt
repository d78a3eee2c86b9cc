// Stands in for compose-foundation's interactions (Interaction as Event, PressInteraction.Press/Release/Cancel as
// PendingEvent/CompletedEvent/CancelledEvent, MutableInteractionSource as EventSink) and compose-ui's pointer
// handler coroutine (PendingRequest: the continuation waiting for the next pointer event) with its timeout
// (DelayElapsedException).
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow

interface Event

/** A press at a position (packed Offset). */
class PendingEvent(val pressPosition: Long) : Event

class CompletedEvent(val press: PendingEvent) : Event

class CancelledEvent(val press: PendingEvent) : Event

class EventSink {
    val interactions = MutableSharedFlow<Event>(extraBufferCapacity = 16)

    suspend fun emit(event: Event) = interactions.emit(event)
}

class PendingRequest {
    @Volatile
    var callback: Continuation<Any?>? = null
}

class DelayElapsedException(val time: Long) : CancellationException("Timed out waiting for $time ms")
