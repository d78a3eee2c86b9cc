package unnamed;

// Stands in for compose-ui's FocusOwnerImpl: rootFocusNode is the root focus node.
public final class FocusOwner {
    public final FocusTarget rootFocusNode = new FocusTarget();
}
