package unnamed;

import kotlin.jvm.functions.Function3;

// Stands in for kotlin's Function3 under the name R8 left.
public interface Callback3 extends Function3<Object, Object, Object, Object> {
}
