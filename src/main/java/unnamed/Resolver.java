package unnamed;

/**
 * Registers value providers under keys, tells which values can be saved, and hands out restored ones.
 */
public interface Resolver {
    RegistryEntry resolve(String key, ValueProvider valueProvider);

    boolean isValid(Object value);

    Object lookup(String key);
}
