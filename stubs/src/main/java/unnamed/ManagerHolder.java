package unnamed;

// Stands in for compose-ui's PlatformAutofillManagerImpl; manager is the android.view.autofill.AutofillManager.
public final class ManagerHolder {
    public final Object manager;

    public ManagerHolder(Object manager) {
        this.manager = manager;
    }
}
