package unnamed;

import app.zaltetor.filter.FilterVpnService;

/** The body of a "dns-filter" thread: the packet loop of one generation (kinds 0 and 1 alike). */
public final class PacketLoopTask implements Runnable {
    public final int generation;
    public final int kind;
    public final FilterVpnService service;

    public PacketLoopTask(int generation, int kind, FilterVpnService service) {
        this.generation = generation;
        this.kind = kind;
        this.service = service;
    }

    @Override public void run() {
        service.runPacketLoop(generation);
    }
}
