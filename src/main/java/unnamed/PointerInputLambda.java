/*
 * Bundles several pointer-input handlers into one class. The kind field selects which coroutine
 * block is started, and the payload is cast to the node type that block needs. Each case starts
 * its block against the pointer scope and returns the coroutine suspension marker if the block
 * suspended, otherwise Unit.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PointerInputLambda implements PointerInputEventHandler {
  public final int kind;
  public final Object payload;

  @Override
  public final Object invoke(PointerInputScope scope, RawContinuation continuation) {
    int kind = this.kind;
    Object payload = this.payload;
    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    Object unit = Unit.INSTANCE;
    switch (kind) {
      case 0:
      {
        // Kinds 0 and 1 both use PointerLambdaHelper, with third argument 0 and 2. Kind 1 runs it
        // through the scope's own runInScope instead of BinaryFieldOps.runWith.
        PointerLambdaHelper helper = new PointerLambdaHelper((PointerNode) payload, null, 0);
        Object result = BinaryFieldOps.runWith(scope, helper, continuation);
        if (result == suspended) {
          return result;
        }
        return unit;
      }
      case 1:
      {
        PointerLambdaHelper helper = new PointerLambdaHelper((ScopedPointerNode) payload, null, 2);
        Object result = ((PointerScope) scope).runInScope(helper, continuation);
        if (result == suspended) {
          return result;
        }
        return unit;
      }
      case 2:
      {
        GestureLambda block = new GestureLambda((GestureNode) payload, null);
        Object result = BinaryFieldOps.runWith(scope, block, continuation);
        if (result == suspended) {
          return result;
        }
        return unit;
      }
      case 3:
      {
        // Wraps the node's tryShowContextMenu method as a bound reference and hands it to
        // PointerLambdaHelper with third argument 1.
        BoundReference reference = new BoundReference(1, (ContextMenuNode) payload, ContextMenuNode.class, "tryShowContextMenu", "tryShowContextMenu-k-4lQ0M(J)V", 0, 2);
        Object result = BinaryFieldOps.runWith(scope, new PointerLambdaHelper(reference, null, 1), continuation);
        if (result != suspended) {
          result = unit;
        }
        if (result == suspended) {
          return result;
        }
        return unit;
      }
      case 4:
      {
        MeasureDrawNode node = (MeasureDrawNode) payload;
        MeasureState measureState = node.measureState;
        DrawState drawState = node.drawState;
        // Builds a fresh PointerState on each call, seeded with the owner of the layout node
        // behind the scope, and passes it together with the node's measure and draw state.
        NodeOwner owner = ServiceLocator.requireLayoutNode((PointerScope) scope).owner;
        PointerState state = new PointerState(0);
        state.owner = owner;
        Object result = BinaryFieldOps.runWith(scope, new GestureLambda(state, measureState, drawState, null), continuation);
        if (result != suspended) {
          result = unit;
        }
        if (result == suspended) {
          return result;
        }
        return unit;
      }
      default:
      {
        // Any kind other than 0 to 4 starts a coroutine scope block that holds both the scope and
        // the handler node.
        Object result = ChannelUtils.runScope(new CoroutineScopeLambda(scope, (PointerHandlerNode) payload, null), continuation);
        if (result != suspended) {
          result = unit;
        }
        if (result == suspended) {
          return result;
        }
        return unit;
      }
    }
  }

  public PointerInputLambda(int kind, Object payload) {
    this.kind = kind;
    this.payload = payload;
  }
}
