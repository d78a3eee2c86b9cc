package unnamed;

/** A DNS query read from the tunnel: its DNS message and the IP/UDP addressing to answer it. */
public final class QueryPacket {
    public final int version;
    public final byte[] source;
    public final byte[] destination;
    public final int sourcePort;
    public final int destinationPort;
    public final byte[] payload;

    public QueryPacket(int version, byte[] source, byte[] destination, int sourcePort, int destinationPort,
            byte[] payload) {
        this.version = version;
        this.source = source;
        this.destination = destination;
        this.sourcePort = sourcePort;
        this.destinationPort = destinationPort;
        this.payload = payload;
    }
}
