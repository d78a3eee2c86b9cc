package unnamed;

/** What the alerts screen shows for the saved recipient. */
public final class PendingAlert {
    public final String address;
    public final TrustedStatus status;

    public PendingAlert(String address, TrustedStatus status) {
        this.address = address;
        this.status = status;
    }
}
