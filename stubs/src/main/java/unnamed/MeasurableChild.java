package unnamed;

// Stands in for compose-ui's Measurable: a child that measures itself under constraints (see ConstraintsUtil).
public interface MeasurableChild {
    PlacedChild measureWith(long constraints);
}
