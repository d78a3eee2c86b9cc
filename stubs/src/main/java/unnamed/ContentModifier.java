package unnamed;

import kotlin.jvm.functions.Function2;

// Stands in for ComposableLambda under the name the dialog restart lambda uses; ComposableContent is the same thing.
public interface ContentModifier extends Function2<Object, Object, Object> {
}
