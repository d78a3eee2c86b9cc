package unnamed;

// Stands in for compose-ui's FocusOwnerImpl under the short name R8 left: c is the root focus node.
public final class ch0 {
    public final FocusTarget c = new FocusTarget();
}
