package unnamed;

// Stands in for androidx.compose.ui.semantics.SemanticsPropertyReceiver, the receiver a semantics node fills.
public interface KeyInput {
}
