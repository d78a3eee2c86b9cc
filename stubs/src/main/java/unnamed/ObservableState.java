package unnamed;

// Stands in for androidx.compose.runtime.State: a value whose reads a composition observes.
public interface ObservableState {
    Object getValue();
}
