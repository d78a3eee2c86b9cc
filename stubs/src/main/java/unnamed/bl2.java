package unnamed;

// Stands in for compose-ui's TraversableNode under the short name R8 left: a node that traverseDescendants visits.
public interface bl2 {
}
