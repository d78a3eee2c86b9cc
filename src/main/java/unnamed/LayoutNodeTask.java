/*
 * Runs one of three placement steps for the owner PassDelegate, chosen by kind. Kind 0 places the
 * node's children. It saves each child's place order, lets the measure result place them while the
 * lookahead placingForAlignment flag is copied down, and then signals children not placed this
 * time. Kind 1 places the outer lookahead delegate relative to owner.position within a placement
 * scope. Any other kind places that delegate with owner.layerIndex.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LayoutNodeTask extends Lambda<Object> implements Function0<Object> {
  public final int kind;
  public final PassDelegate owner;
  public LayoutNodeTask(PassDelegate owner, int kind) {
    super(0);
    this.kind = kind;
    this.owner = owner;
  }
  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        NodeLayoutState layoutState = this.owner.layoutState;
        layoutState.nextPlaceOrder = 0;
        ChildVector children = layoutState.node.children();
        int i = 0;
        Object[] items = children.items;
        int count = children.size;
        // remember the previous order and reset the current one for every child
        while (i < count) {
          PassDelegate child = ((TreeNode) items[i]).delegates.passDelegate;
          child.previousPlaceOrder = child.placeOrder;
          // Integer.MAX_VALUE remains only for children that this pass does not place, and the
          // check after placement relies on that.
          child.placeOrder = Integer.MAX_VALUE;
          if (child.usage == UsageState.InLayoutBlock) {
            child.usage = UsageState.NotUsed;
          }
          i++;
        }
        TreeNode node = layoutState.node;
        ChildVector children2 = node.children();
        int j = 0;
        Object[] items2 = children2.items;
        int count2 = children2.size;
        while (j < count2) {
          PassDelegate child = ((TreeNode) items2[j]).delegates.passDelegate;
          AlignmentState alignment = child.alignment;
          // getClass() serves only as a null check: it throws NullPointerException when a child
          // has no alignment state.
          alignment.getClass();
          j++;
        }
        LookaheadNode lookahead = this.owner.coordinator().lookaheadDelegate;
        if (lookahead != null) {
          // The node's placingForAlignment is copied to every child's lookahead node for the
          // duration of placeChildren, and the block after that call clears it again.
          boolean placing = lookahead.placingForAlignment;
          VectorList childList = (VectorList) node.childList();
          int listSize = ((ChildVector) childList.vector).size;
          for (int k = 0; k < listSize; k++) {
            LookaheadNode childLookahead = ((TreeNode) childList.get(k)).nodeChain.outerNode.lookaheadNode();
            if (childLookahead != null) {
              childLookahead.placingForAlignment = placing;
            }
          }
        }
        LookaheadDelegateNode delegateNode = this.owner.coordinator().lookaheadDelegate;
        // Throws NullPointerException if the coordinator has no lookahead delegate, before
        // placeChildren is called.
        delegateNode.getClass();
        delegateNode.measureResult().placeChildren();
        if (this.owner.coordinator().lookaheadDelegate != null) {
          VectorList childList2 = (VectorList) node.childList();
          int listSize2 = ((ChildVector) childList2.vector).size;
          for (int k = 0; k < listSize2; k++) {
            LookaheadNode childLookahead = ((TreeNode) childList2.get(k)).nodeChain.outerNode.lookaheadNode();
            if (childLookahead != null) {
              childLookahead.placingForAlignment = false;
            }
          }
        }
        ChildVector children3 = node.children();
        int m = 0;
        Object[] items3 = children3.items;
        int count3 = children3.size;
        // children that were placed before but not in this pass
        while (m < count3) {
          PassDelegate child = ((TreeNode) items3[m]).delegates.passDelegate;
          int previous = child.previousPlaceOrder;
          int current = child.placeOrder;
          // A child placed third last time (previous 3) and not placed now (current MAX_VALUE) is
          // reset. A child unplaced in both passes has both values at MAX_VALUE and is skipped.
          if (previous != current && current == Integer.MAX_VALUE) {
            child.onPlaceOrderReset(true);
          }
          m++;
        }
        ChildVector children4 = node.children();
        int n = 0;
        Object[] items4 = children4.items;
        int count4 = children4.size;
        while (n < count4) {
          PassDelegate child = ((TreeNode) items4[n]).delegates.passDelegate;
          AlignmentState alignment = child.alignment;
          alignment.getClass();
          n++;
        }
        return Unit.INSTANCE;
      }
      case 1: {
        NodeLayoutState layoutState = this.owner.layoutState;
        boolean lookaheadRoot = NodeChecks.isLookaheadRoot(layoutState.node);
        PlacementScope scope = null;
        // A node that is neither a lookahead root nor placed by its parent uses the scope of
        // whatever wraps its outer coordinator. Otherwise the outer coordinator's own lookahead
        // scope is used.
        if (!lookaheadRoot && !layoutState.placedByParent) {
          Coordinator wrapper = layoutState.outerCoordinator().wrappedBy;
          if (wrapper != null) {
            LookaheadNode wrapperLookahead = wrapper.lookaheadNode();
            if (wrapperLookahead != null) {
              scope = wrapperLookahead.placementScope;
            }
          }
        } else {
          LookaheadNode outerLookahead = layoutState.outerCoordinator().lookahead;
          if (outerLookahead != null) {
            scope = outerLookahead.placementScope;
          }
        }
        // Falls back to the owner's placement scope when no lookahead scope was found.
        if (scope == null) {
          scope = CoreHelpers.requireOwner(layoutState.node).getPlacementScope();
        }
        LookaheadDelegateNode delegateNode = layoutState.outerCoordinator().lookaheadNode();
        delegateNode.getClass();
        PlacementScope.placeRelative(scope, delegateNode, this.owner.position);
        return Unit.INSTANCE;
      }
      default: {
        // Covers every kind other than 0 and 1.
        PlaceTarget target = this.owner.layoutState.outerCoordinator().lookaheadNode();
        target.getClass();
        target.placeWithLayer(this.owner.layerIndex);
        return Unit.INSTANCE;
      }
    }
  }
}
