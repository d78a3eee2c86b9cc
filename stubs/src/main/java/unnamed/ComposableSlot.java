package unnamed;

// Stands in for a @Composable () -> Unit slot, i.e. kotlin's Function2 (composer, changed flags).
public interface ComposableSlot extends BinaryFunction {
}
