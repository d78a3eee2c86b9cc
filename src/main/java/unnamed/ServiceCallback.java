package unnamed;

import app.zaltetor.filter.FilterVpnService;

/** Run on the main thread when the proxy addresses change: re-routes the tunnel. */
public final class ServiceCallback implements Runnable {
    public final int kind;
    public final FilterVpnService service;

    public ServiceCallback(int kind, FilterVpnService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override public void run() {
        service.refreshRoutes();
    }
}
