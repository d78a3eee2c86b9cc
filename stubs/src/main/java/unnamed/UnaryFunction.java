package unnamed;

import kotlin.jvm.functions.Function1;

// Stands in for kotlin's Function1 under the name R8 left.
public interface UnaryFunction extends Function1<Object, Object> {
}
