package unnamed;

// Stands in for compose-ui's LayoutModifier: measures its one child under the given constraints.
public interface MeasureModifier {
    MeasureOutcome measure(MeasureContext context, MeasurableChild child, long constraints);
}
