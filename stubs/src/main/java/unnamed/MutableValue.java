package unnamed;

// Stands in for androidx.compose.runtime.MutableState.
public interface MutableValue extends ObservableState {
    void setValue(Object value);
}
