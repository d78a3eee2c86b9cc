package unnamed;

import kotlin.jvm.functions.Function4;

// Stands in for kotlin's Function4 under the name R8 left.
public interface QuaternaryFunction extends Function4<Object, Object, Object, Object, Object> {
}
