package unnamed;

import kotlin.jvm.functions.Function2;

// Stands in for kotlin's Function2 under the name R8 left.
public interface Callback2 extends Function2<Object, Object, Object> {
}
