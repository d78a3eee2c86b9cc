package unnamed;

import app.zaltetor.filter.FilterVpnService;

/**
 * kind 1, on the worker: reloads the lists into the running processor. kind 2, on the main
 * thread: serves a reload request that came before the processor existed.
 */
public final class ServiceTask implements Runnable {
    public final FilterVpnService service;
    public final int kind;

    public ServiceTask(FilterVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override public void run() {
        if (kind == 2) {
            service.requestReload();
            return;
        }
        try {
            BlockedDomains blocklist = service.loadBlocklist();
            DnsPacketProcessor processor = service.packetProcessor;
            if (processor != null) {
                processor.blocklist = blocklist;
            }
        } finally {
            service.reloading.set(false);
        }
    }
}
