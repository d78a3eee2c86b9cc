package unnamed;

// Stands in for a compose MutableState holding a pending value: isSet tells whether one is there, set replaces it.
public final class ValueHolder extends StateCell {
    public ValueHolder(Object value) {
        super(value);
    }

    public boolean isSet() {
        return getValue() != null;
    }

    public void set(Object value) {
        setValue(value);
    }
}
