// Stands in for kotlinx's withContext as Java-style code calls it, with its continuation (SuspendCalls);
// ProvidedValue is a CompositionLocal paired with its value; WrappedComposition's owner view runs the
// accessibility and content-capture bounds-update loops.
package unnamed

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

object SuspendCalls {
    /** withContext called with its continuation, as decompiled suspend code does. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun withContext(context: CoroutineContext, block: Any?, continuation: Continuation<*>): Any? {
        val call: suspend () -> Any? = { kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?) }
        return call.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
    }
}

class ProvidedValue(@JvmField val local: ProviderValue, @JvmField val value: Any?)

class WrappedComposition(@JvmField val c: ComposeOwner)

/** The owner view of a composition, with its two bounds-update loops. */
class ComposeOwner(view: View) {
    @JvmField
    val l2 = AccessibilityBounds(view)

    @JvmField
    val m2 = ContentCaptureBounds(view)
}

/** After each layout of the view, at most every 100 ms, reports its new bounds; runs until cancelled. */
abstract class BoundsUpdateLoop(protected val view: View) {
    private val updates = Channel<Unit>(Channel.CONFLATED)

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener { updates.trySend(Unit) }
    }

    protected suspend fun loop() {
        for (update in updates) {
            report()
            delay(100)
        }
    }

    protected abstract fun report()
}

class AccessibilityBounds(view: View) : BoundsUpdateLoop(view) {
    suspend fun d() = loop()

    override fun report() {
        if (view.context.getSystemService(AccessibilityManager::class.java)?.isEnabled == true) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }
}

class ContentCaptureBounds(view: View) : BoundsUpdateLoop(view) {
    suspend fun c() = loop()

    override fun report() {
        val session = view.contentCaptureSession ?: return
        val structure = session.newViewStructure(view)
        view.onProvideContentCaptureStructure(structure, 0)
        session.notifyViewAppeared(structure)
    }
}
