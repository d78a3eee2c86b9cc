package unnamed;

import app.zaltetor.filter.FilterVpnService;

/**
 * One class for two holders the code builds under this name: the device's id and secret on the
 * alerts server (AlertSync), and the package-added receiver that FilterVpnService registers, with
 * the service it is registered on.
 */
public final class DeviceCredentials {
    public final String id;
    public final String secret;
    public final Object service;
    public Object receiver;

    // The leading int is the kind tag the merged class carried (4 = credentials); nothing reads it.
    public DeviceCredentials(int kind, String id, String secret) {
        this.id = id;
        this.secret = secret;
        this.service = null;
    }

    public DeviceCredentials(FilterVpnService service) {
        this.id = null;
        this.secret = null;
        this.service = service;
    }
}
