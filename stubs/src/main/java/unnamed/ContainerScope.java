package unnamed;

// Stands in for kotlin's Function0 as the dialog code names it (onDismissRequest).
public interface ContainerScope extends NullaryFunction {
}
