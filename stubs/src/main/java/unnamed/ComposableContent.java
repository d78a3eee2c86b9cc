package unnamed;

import kotlin.jvm.functions.Function2;

// Stands in for androidx.compose.runtime.internal.ComposableLambda: content called as invoke(composer, changed).
public interface ComposableContent extends Function2<Object, Object, Object> {
}
