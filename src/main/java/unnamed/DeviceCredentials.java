package unnamed;

/** The device's id and secret on the alerts server. */
public final class DeviceCredentials {
    public final String id;
    public final String secret;

    // The leading int is the kind tag the merged class carried (4 = credentials); nothing reads it.
    public DeviceCredentials(int kind, String id, String secret) {
        this.id = id;
        this.secret = secret;
    }
}
