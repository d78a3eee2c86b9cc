package unnamed;

import kotlin.jvm.functions.Function0;

// Stands in for kotlin's Function0 under the name R8 left; ContainerScope is the same thing.
public interface NullaryFunction extends Function0<Object> {
}
