package unnamed;

// Stands in for compose-ui's LocalContext under the name the icon code uses; the same local as CompositionLocals.providerX.
public final class AndroidLocals {
    public static final ProviderValue LOCAL_CONTEXT = CompositionLocals.providerX;

    private AndroidLocals() {
    }
}
