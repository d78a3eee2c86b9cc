package unnamed;

// Stands in for compose-ui's LocalConfiguration: compositionLocalOf(policy) { noLocalProvidedFor(...) }.
public final class StaticProvider extends ProviderValue {
    private final EqualityPolicy policy;

    public StaticProvider(EqualityPolicy policy) {
        super(null, 0);
        this.policy = policy;
    }

    @Override
    Object defaultValue() {
        CompositionLocals.noProvidedValue("LocalConfiguration");
        return null;
    }

    @Override
    boolean sameValue(Object a, Object b) {
        return policy.equalValues(a, b);
    }
}
