package unnamed;

// Stands in for androidx.compose.runtime's mutableIntStateOf (MutableIntState).
public final class IntStateCell extends StateCell {
    public IntStateCell(int value) {
        super(value);
    }

    public int get() {
        return (Integer) getValue();
    }

    public void set(int value) {
        setValue(value);
    }
}
