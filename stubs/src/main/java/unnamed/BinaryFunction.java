package unnamed;

// Stands in for kotlin's Function2 under the name R8 left; one thing with ComposableSlot.
public interface BinaryFunction extends ComposableSlot {
}
