package unnamed;

// Stands in for compose-ui's TraversableNode: a node that traverseDescendants visits.
public interface TraversableNode {
}
