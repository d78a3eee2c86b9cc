// Stands in for the compose-ui layout-node internals a lookahead placement pass walks: LayoutNode (TreeNode) with
// its MutableVector of children (ChildVector, VectorList), LayoutNodeLayoutDelegate (NodeLayoutState) and its
// LookaheadPassDelegate (PassDelegate), the node chain's outer coordinator (NodeChain, Coordinator), LookaheadDelegate
// (LookaheadNode, LookaheadDelegateNode, PlaceTarget) with its MeasureResult, UsageByParent (UsageState),
// AlignmentLines (AlignmentState), Placeable.PlacementScope, the Owner (NodeOwner) and isLookaheadRoot (NodeChecks).
package unnamed

class ChildVector {
    @JvmField
    var items = arrayOfNulls<Any?>(16)

    @JvmField
    var size = 0

    fun add(item: Any?) {
        if (size == items.size) items = items.copyOf(size * 2)
        items[size++] = item
    }
}

class VectorList(@JvmField val vector: Any) {
    operator fun get(index: Int): Any? = (vector as ChildVector).items[index]
}

class TreeNode {
    @JvmField
    var owner: NodeOwner? = null

    @JvmField
    var lookaheadRoot: TreeNode? = null

    @JvmField
    val nodeChain = NodeChain()

    @JvmField
    val delegates = NodeLayoutState(this)

    private val children = ChildVector()

    fun children(): ChildVector = children

    fun childList(): Any = VectorList(children)
}

class NodeChain {
    @JvmField
    var outerNode = Coordinator()
}

class NodeLayoutState(@JvmField val node: TreeNode) {
    @JvmField
    var nextPlaceOrder = 0

    @JvmField
    var placedByParent = false

    @JvmField
    val passDelegate = PassDelegate(this)

    fun outerCoordinator(): Coordinator = node.nodeChain.outerNode
}

enum class UsageState { InMeasureBlock, InLayoutBlock, NotUsed }

class AlignmentState

class PassDelegate(@JvmField val layoutState: NodeLayoutState) {
    @JvmField
    var previousPlaceOrder = Int.MAX_VALUE

    @JvmField
    var placeOrder = Int.MAX_VALUE

    @JvmField
    var usage = UsageState.NotUsed

    @JvmField
    var alignment = AlignmentState()

    /** IntOffset of the last placement. */
    @JvmField
    var position = 0L

    @JvmField
    var layerIndex = 0f

    @JvmField
    var isPlaced = false

    @JvmField
    var innerCoordinator = Coordinator()

    fun coordinator(): Coordinator = innerCoordinator

    /** markNodeAndSubtreeAsNotPlaced. */
    fun onPlaceOrderReset(inLookahead: Boolean) {
        isPlaced = false
        val children = layoutState.node.children()
        for (i in 0 until children.size) (children.items[i] as TreeNode).delegates.passDelegate.onPlaceOrderReset(inLookahead)
    }
}

class Coordinator {
    @JvmField
    var wrappedBy: Coordinator? = null

    @JvmField
    var lookaheadDelegate: LookaheadDelegateNode? = null

    @JvmField
    var lookahead: LookaheadNode? = null

    /** Sets the lookahead delegate, which callers read under both field names. */
    fun attach(delegate: LookaheadDelegateNode?) {
        lookaheadDelegate = delegate
        lookahead = delegate
    }

    fun lookaheadNode(): LookaheadDelegateNode? = lookaheadDelegate
}

open class LookaheadNode {
    @JvmField
    var placingForAlignment = false

    @JvmField
    var placementScope: PlacementScope? = null
}

interface PlaceTarget {
    fun placeWithLayer(zIndex: Float)
}

fun interface MeasureResult {
    fun placeChildren()
}

class LookaheadDelegateNode(private val result: MeasureResult) : LookaheadNode(), PlaceTarget {
    @JvmField
    var width = 0

    @JvmField
    var position = 0L

    @JvmField
    var zIndex = 0f

    @JvmField
    var isPlaced = false

    fun measureResult(): MeasureResult = result

    override fun placeWithLayer(zIndex: Float) {
        this.zIndex = zIndex
        isPlaced = true
    }
}

/** Places in a parent of parentWidth; placeRelative mirrors x in a right-to-left layout. */
class PlacementScope(val parentWidth: Int, val layoutDirection: LayoutDir) {
    companion object {
        @JvmStatic
        fun placeRelative(scope: PlacementScope, node: LookaheadDelegateNode, position: Long) {
            val x = (position shr 32).toInt()
            val placedX = if (scope.layoutDirection == LayoutDir.Ltr) x else scope.parentWidth - node.width - x
            node.position = IntOffsets.pack(placedX, position.toInt())
            node.isPlaced = true
        }
    }
}

class NodeOwner(val placementScope: PlacementScope)

object NodeChecks {
    @JvmStatic
    fun isLookaheadRoot(node: TreeNode): Boolean = node.lookaheadRoot === node
}
