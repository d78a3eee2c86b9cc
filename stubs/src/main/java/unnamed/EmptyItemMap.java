package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

// Stands in for kotlin's emptyMap() under the name R8 left.
public final class EmptyItemMap {
    public static final Map INSTANCE = MapsKt.emptyMap();

    private EmptyItemMap() {
    }
}
