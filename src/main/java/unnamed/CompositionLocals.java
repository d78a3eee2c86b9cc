/*
 * Holds shared provider values that are created once when the class loads, plus a helper that
 * fails when a named local has no value provided.
 */
package unnamed;

public abstract class CompositionLocals {
  public static final ProviderValue providerQ =
      new ProviderValue(Factories.DEFAULT, 0);
  public static final ProviderValue providerX =
      new ProviderValue(Factories.SECONDARY, 1);
  public static final StaticProvider providerStateY =
      new StaticProvider(Policies.NEVER_EQUAL);
  public static final ProviderValue providerZ =
      new ProviderValue(Factories.TERTIARY, 1);
  public static final ProviderValue providerW =
      new ProviderValue(Factories.QUATERNARY, 1);
  public static final ProviderValue providerV =
      new ProviderValue(Factories.QUINARY, 1);

  /**
   * Always throws IllegalStateException naming the missing local, so it never returns normally.
   */
  public static final void noProvidedValue(String name) {
    throw new IllegalStateException(("CompositionLocal " + name + " not present").toString());
  }
}
