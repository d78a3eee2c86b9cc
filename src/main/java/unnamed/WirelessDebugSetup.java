package unnamed;

/**
 * The wireless-debugging setup's shared state.
 */
public final class WirelessDebugSetup {
    /** The step waiting to run, or null. */
    public static volatile SetupAction setupState;

    private WirelessDebugSetup() {
    }
}
