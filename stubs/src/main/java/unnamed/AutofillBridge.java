package unnamed;

// Stands in for compose-ui's AndroidAutofillManager: the platform manager and the view it reports for.
public final class AutofillBridge {
    public final ManagerHolder managerHolder;
    public final HostView hostView;

    public AutofillBridge(ManagerHolder managerHolder, HostView hostView) {
        this.managerHolder = managerHolder;
        this.hostView = hostView;
    }
}
