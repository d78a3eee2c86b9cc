// Stands in for compose-ui/foundation pointer-input pieces PointerInputLambda uses: PointerInputScope (so1), the
// suspending pointer-input node (PointerScope; runInScope is awaitPointerEventScope), the owning Modifier.Nodes
// (PointerNode, qw, GestureNode, PointerHandlerNode, hh2 with its states, ContextMenuNode), a pointer state
// (PointerState), the bound reference to ContextMenuNode.tryShowContextMenu (g1, a kotlin FunctionReference), and the
// gesture-loop suspend lambdas (PointerLambdaHelper, k52, CoroutineScopeLambda), whose loops wait for the Compose
// internals issue.
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

interface so1

class PointerScope(@JvmField val layoutNode: TreeNode?) : so1 {
    /** awaitPointerEventScope: runs block with the handler coroutine that pointer events resume as receiver. */
    @Suppress("UNCHECKED_CAST")
    fun runInScope(block: Any?, continuation: kw): Any? =
        (block as Function2<Any?, Any?, Any?>).invoke(PendingRequest(), continuation)
}

open class PointerNode

open class qw

open class GestureNode

open class PointerHandlerNode

class MeasureState

class DrawState

class hh2(@JvmField val A: MeasureState, @JvmField val z: DrawState)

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
open class g1(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        check(kind == 2) { "no one-argument reference of kind $kind" }
        (boundReceiver as ContextMenuNode).tryShowContextMenu((p1 as OffsetValue).packed)
        return Unit
    }
}

class PointerLambdaHelper(private val payload: Any?, completion: kw?, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? = TODO("pointer gesture loop: the Compose internals issue")
}

class k52 private constructor(private val node: Any?, private val states: Array<Any?>) : (Any?, Any?) -> Any? {
    constructor(node: GestureNode, completion: kw?) : this(node, emptyArray())

    constructor(state: PointerState, measure: MeasureState, draw: DrawState, completion: kw?) :
        this(state, arrayOf(measure, draw))

    override fun invoke(scope: Any?, continuation: Any?): Any? = TODO("pointer gesture loop: the Compose internals issue")
}

class CoroutineScopeLambda(private val scope: so1, private val node: PointerHandlerNode, completion: kw?) : (Any?, Any?) -> Any? {
    override fun invoke(coroutineScope: Any?, continuation: Any?): Any? =
        TODO("pointer handler coroutines: the Compose internals issue")
}
