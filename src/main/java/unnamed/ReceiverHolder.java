package unnamed;

import app.zaltetor.filter.FilterVpnService;

/** The package-added receiver that FilterVpnService registers, and the service it is registered on. */
public final class ReceiverHolder {
    public final Object service;
    public Object receiver;

    public ReceiverHolder(FilterVpnService service) {
        this.service = service;
    }
}
