package unnamed;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

// Stands in for androidx.compose.runtime.ProvidableCompositionLocal (R8 merged the dynamic and the static
// kind into one class; kind tells them apart, and both resolve alike here: provided value, else the default).
public class ProviderValue {
    private final Object defaultFactory;

    public ProviderValue(Object defaultFactory, int kind) {
        this.defaultFactory = defaultFactory;
    }

    /** The value when nothing provides one: the factory's result (which may throw, naming the local). */
    Object defaultValue() {
        return ((Function0<?>) defaultFactory).invoke();
    }

    boolean sameValue(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
