package unnamed;

// Stands in for androidx.compose.runtime.internal.ComposableLambda: content called as invoke(composer, changed).
public interface ComposableContent extends ContentModifier {
}
