package unnamed;

import java.util.LinkedHashSet;
import java.util.Objects;

// Stands in for androidx.compose.runtime's mutableStateOf (SnapshotMutableStateImpl): a read during composition
// subscribes the reading restart scope; setting a value that differs under the policy invalidates those scopes.
public class StateCell implements MutableValue {
    final EqualityPolicy policy;
    private final LinkedHashSet<RestartScope> readers = new LinkedHashSet<>();
    private Object value;

    public StateCell(Object value) {
        this(value, null);
    }

    /** policy null means structural equality, as mutableStateOf's default. */
    public StateCell(Object value, EqualityPolicy policy) {
        this.value = value;
        this.policy = policy;
    }

    @Override
    public Object getValue() {
        RestartScope reader = ComposeContext.readingScope();
        synchronized (this) {
            if (reader != null) {
                readers.add(reader);
            }
            return value;
        }
    }

    @Override
    public void setValue(Object newValue) {
        RestartScope[] stale;
        synchronized (this) {
            if (policy == null ? Objects.equals(value, newValue) : policy.equalValues(value, newValue)) {
                return;
            }
            value = newValue;
            stale = readers.toArray(new RestartScope[0]);
            readers.clear();
        }
        for (RestartScope scope : stale) {
            scope.invalidate();
        }
    }

    @Override
    public String toString() {
        return "MutableState(value=" + value + ")";
    }
}
