/*
 * Passes resolve and lookup straight to the delegate. Only isValid answers on its own, and it does
 * so through StateFlows.isState on the given format.
 */
package unnamed;

public final class ForwardingResolver implements Resolver {
  public final ResolverDelegate delegate;
  public final FallbackChecker fallback;

  @Override
  public RegistryEntry resolve(String path, ValueProvider data) {
    return delegate.resolve(path, data);
  }

  @Override
  public boolean isValid(Object format) {
    return StateFlows.isState(format);
  }

  public ForwardingResolver(ResolverDelegate delegate, FallbackChecker fallback) {
    this.delegate = delegate;
    this.fallback = fallback;
  }

  @Override
  public Object lookup(String name) {
    return delegate.lookup(name);
  }
}
