package unnamed;

/* Stands in for Compose's SaveableStateRegistry.Entry: what registering a value provider gives back. */
public interface RegistryEntry {
}
