package unnamed;

// Stands in for compose-ui's TraversableNode.Companion.TraverseDescendantsAction: what a visit tells the traversal.
public enum TraversalResult {
    ContinueTraversal,
    CancelTraversal
}
