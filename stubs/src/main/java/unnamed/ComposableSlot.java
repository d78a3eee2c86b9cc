package unnamed;

import kotlin.jvm.functions.Function2;

// Stands in for a @Composable () -> Unit slot, i.e. kotlin's Function2 (composer, changed flags).
public interface ComposableSlot extends Function2<Object, Object, Object> {
}
