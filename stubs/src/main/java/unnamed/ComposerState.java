package unnamed;

// Stands in for androidx.compose.runtime.Composer under the name the context-menu icon code uses.
public abstract class ComposerState extends UiComposer {
}
