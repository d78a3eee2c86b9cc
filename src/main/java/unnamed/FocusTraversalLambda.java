/*
 * Serves as one callback for two tree walks, chosen by branch. The three Object fields are cast to
 * different types in each branch, so callers must pass them in the order the chosen branch
 * expects.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class FocusTraversalLambda extends Lambda<Object> implements ValueCallback {
   public final int branch;

   public final Object target;

   public final Object container;

   public final Object callback;

   @Override
   public final Object call(Object argument) {
      int branch = this.branch;
      Object callback = this.callback;
      Object container = this.container;
      Object target = this.target;
      switch (branch) {
         case 0:
         {
            TraversableNode node = (TraversableNode) argument;
            DragNode dragNode = (DragNode) node;
            // Matches only a node that the drag-and-drop manager lists as interested and whose hit
            // test passes at the callback's position. The first match is stored and ends the walk.
            boolean found = ((DragAndDropManager) ServiceLocator.requireOwner((DragNode) container).getDragAndDropManager()).interestedTargets.contains(dragNode)
             && BinaryFieldOps.hitTest(dragNode, ModifierList.positionOf((DropTarget) callback));
            if (found) {
               ((PatternMatcher) target).lastEvent = node;
               return TraversalResult.CancelTraversal;
            }
            return TraversalResult.ContinueTraversal;
         }
         default:
         {
            FocusTarget focusTarget = (FocusTarget) argument;
            // Returns false for the target itself, null with a warning at the root, and otherwise
            // the callback's answer.
            if (AppUtils.safeEquals(focusTarget, (FocusTarget) target)) {
               return Boolean.valueOf(false);
            }
            if (AppUtils.safeEquals(focusTarget, ((FocusOwner) container).rootFocusNode)) {
               Checks.warn("Focus search landed at the root.");
               return null;
            }
            return ((Boolean) ((ValueCallback) callback).call(focusTarget)).booleanValue();
         }
      }
   }

   public FocusTraversalLambda(Object target, Object container, Object callback, int branch) {
      super(1);
      this.branch = branch;
      this.target = target;
      this.container = container;
      this.callback = callback;
   }
}
