package unnamed;

/**
 * The alert settings screen (e-mail alerts to a trusted person), a composable.
 */
public final class AlertSettingsContent {

    public static void show(AlertSettings settings, NavState navigator, Callback0 titleProvider,
                            Callback0 onDismiss, ComposeContext composer, int changed) {
        throw new UnsupportedOperationException("the UI screens issue: the alert settings screen");
    }
}
