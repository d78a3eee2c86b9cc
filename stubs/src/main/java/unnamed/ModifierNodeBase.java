package unnamed;

// Stands in for androidx.compose.ui.Modifier.Node, the base class of modifier nodes.
public abstract class ModifierNodeBase {
}
