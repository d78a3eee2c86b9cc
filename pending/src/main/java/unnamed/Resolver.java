package unnamed;

/**
 * Maps an Identifier to an object; the result type is not constrained.
 */
public interface Resolver {
    Object resolve(Identifier identifier);
}
