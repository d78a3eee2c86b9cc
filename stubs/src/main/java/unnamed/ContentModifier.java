package unnamed;

// Stands in for ComposableLambda under the name the dialog restart lambda uses; one thing with ComposableContent.
public interface ContentModifier extends ComposableContent {
}
