package unnamed;

// Stands in for compose-ui's AndroidAutofillManager: the platform manager and the view it reports for.
public final class AutofillBridge {
    public final ManagerHolder managerHolder;
    public final ComposeHostView hostView;

    public AutofillBridge(ManagerHolder managerHolder, ComposeHostView hostView) {
        this.managerHolder = managerHolder;
        this.hostView = hostView;
    }
}
