package unnamed;

/** A query to forward upstream. */
public final class ForwardResult implements PacketResult {
    public final QueryPacket query;

    public ForwardResult(QueryPacket query) {
        this.query = query;
    }
}
