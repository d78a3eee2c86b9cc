package unnamed;

// Stands in for androidx.compose.ui.node.DelegatableNode: a node of the modifier chain.
public interface Node {
}
