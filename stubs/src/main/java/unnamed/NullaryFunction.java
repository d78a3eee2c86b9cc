package unnamed;

// Stands in for kotlin's Function0 under the name R8 left; one thing with ContainerScope.
public interface NullaryFunction extends ContainerScope {
}
