// Stands in for compose-ui/foundation pointer-input pieces PointerInputLambda uses: PointerInputScope, the
// suspending pointer-input node (PointerScope; runInScope is awaitPointerEventScope), the owning Modifier.Nodes
// (PointerNode, ScopedPointerNode, GestureNode, PointerHandlerNode, MeasureDrawNode with its states, ContextMenuNode), a pointer state
// (PointerState), the bound reference to ContextMenuNode.tryShowContextMenu (BoundReference, a kotlin FunctionReference), and the
// gesture-loop suspend lambdas (PointerLambdaHelper, GestureLambda, CoroutineScopeLambda): each hands the pointer events its
// handler receives to its node, until cancelled.
package unnamed

import android.view.MotionEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.suspendCancellableCoroutine

interface PointerInputScope

class PointerScope(@JvmField val layoutNode: TreeNode?) : PointerInputScope {
    @JvmField
    val handler = PendingRequest()

    /** awaitPointerEventScope: runs block with the handler coroutine that pointer events resume as receiver. */
    @Suppress("UNCHECKED_CAST")
    fun runInScope(block: Any?, continuation: RawContinuation): Any? =
        (block as Function2<Any?, Any?, Any?>).invoke(handler, continuation)

    /** Hands a pointer event to the handler waiting for one. */
    fun dispatch(event: PointerEventBatch) = handler.callback?.let { handler.callback = null; it.resume(event) }
}

/** The gesture loop: each pointer event the handler (a PointerScope's, or one given) receives goes to handle. */
@Suppress("UNCHECKED_CAST")
private fun gestureLoop(receiver: Any?, continuation: Any?, handle: (PointerEventBatch) -> Unit): Any? {
    val handler = (receiver as? PointerScope)?.handler ?: receiver as PendingRequest
    val loop: suspend () -> Unit = { while (true) handle(suspendCancellableCoroutine<Any?> { handler.callback = it } as PointerEventBatch) }
    return loop.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}

/** A pointer-input Modifier.Node: told each pointer event of its gesture. */
open class PointerNode(@JvmField val onPointerEvent: (PointerEventBatch) -> Unit)

class ScopedPointerNode(onPointerEvent: (PointerEventBatch) -> Unit) : PointerNode(onPointerEvent)

class GestureNode(onPointerEvent: (PointerEventBatch) -> Unit) : PointerNode(onPointerEvent)

class PointerHandlerNode(onPointerEvent: (PointerEventBatch) -> Unit) : PointerNode(onPointerEvent)

class MeasureState(onPointerEvent: (PointerEventBatch) -> Unit) : PointerNode(onPointerEvent)

class DrawState

class MeasureDrawNode(@JvmField val measureState: MeasureState, @JvmField val drawState: DrawState)

class PointerState(kind: Int) {
    @JvmField
    var owner: NodeOwner? = null
}

/** Opens the context menu at a position (packed Offset) while enabled. */
class ContextMenuNode(private val onOpen: (Long) -> Unit) {
    var enabled = true

    fun tryShowContextMenu(offset: Long) {
        if (enabled) onOpen(offset)
    }
}

/** A bound function reference; kind 2 is ContextMenuNode.tryShowContextMenu, given a boxed Offset. */
open class BoundReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        check(kind == 2) { "no one-argument reference of kind $kind" }
        (boundReceiver as ContextMenuNode).tryShowContextMenu((p1 as OffsetValue).packed)
        return Unit
    }
}

/** Kind 1 opens the context menu (payload, a reference) where the secondary button is pressed; others tell their node. */
class PointerLambdaHelper(private val payload: Any?, completion: RawContinuation?, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? = gestureLoop(scope, continuation) {
        val press = it.nativeEvent() as? MotionEvent
        if (kind != 1) (payload as PointerNode).onPointerEvent(it)
        else if (press?.isButtonPressed(MotionEvent.BUTTON_SECONDARY) == true) (payload as BoundReference)(OffsetValue(packFloats(press.x, press.y)))
    }
}

class GestureLambda private constructor(private val node: Any?, private val states: Array<Any?>) : (Any?, Any?) -> Any? {
    constructor(node: GestureNode, completion: RawContinuation?) : this(node, emptyArray())

    constructor(state: PointerState, measure: MeasureState, draw: DrawState, completion: RawContinuation?) :
        this(state, arrayOf(measure, draw))

    override fun invoke(scope: Any?, continuation: Any?): Any? =
        gestureLoop(scope, continuation) { e -> (listOf(node) + states).forEach { (it as? PointerNode)?.onPointerEvent(e) } }
}

class CoroutineScopeLambda(private val scope: PointerInputScope, private val node: PointerHandlerNode, completion: RawContinuation?) : (Any?, Any?) -> Any? {
    override fun invoke(coroutineScope: Any?, continuation: Any?): Any? = gestureLoop(scope, continuation, node.onPointerEvent)
}
