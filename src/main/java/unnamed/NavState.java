package unnamed;

/**
 * The app's navigation state, handed to the alert settings screen: whether the details screen shows the e-mail alerts.
 */
public final class NavState {
    public final StateCell alerts = new StateCell(false);
}
