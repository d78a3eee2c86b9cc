package unnamed;

import java.util.HashMap;

// Stands in for androidx.compose.runtime.CompositionLocalMap: the locals provided at one point of a composition.
public final class LocalValueMap {
    private final HashMap<ProviderValue, Object> values;

    public LocalValueMap() {
        this(new HashMap<>());
    }

    private LocalValueMap(HashMap<ProviderValue, Object> values) {
        this.values = values;
    }

    /**
     * Copies every entry on each call, where Compose's persistent map shares structure.
     */
    public LocalValueMap plus(ProviderValue local, Object value) {
        HashMap<ProviderValue, Object> copy = new HashMap<>(values);
        copy.put(local, value);
        return new LocalValueMap(copy);
    }

    public boolean contains(ProviderValue local) {
        return values.containsKey(local);
    }

    public Object get(ProviderValue local) {
        return values.get(local);
    }
}
