package unnamed;

// Stands in for androidx.compose.runtime.SnapshotMutationPolicy: when a new value counts as unchanged.
public interface EqualityPolicy {
    boolean equalValues(Object a, Object b);
}
