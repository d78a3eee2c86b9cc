package unnamed;

/** The Resolver that a ForwardingResolver hands on to. */
public interface ResolverDelegate extends Resolver {
}
