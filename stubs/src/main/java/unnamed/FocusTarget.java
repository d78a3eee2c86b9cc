package unnamed;

// Stands in for compose-ui's FocusTargetNode, a node that can take focus.
public class FocusTarget extends ModifierNodeBase {
}
