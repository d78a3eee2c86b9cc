package unnamed;

import kotlin.jvm.functions.Function2;

// Stands in for kotlin's Function2 under the name R8 left; ComposableSlot is the same thing.
public interface BinaryFunction extends Function2<Object, Object, Object> {
}
