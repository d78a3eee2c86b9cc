package unnamed;

// Stands in for androidx.compose.ui.node.ParentDataModifierNode: modifyParentData(parentData).
public interface SemanticsProvider {
    Object wrapNode(Object parentData);
}
