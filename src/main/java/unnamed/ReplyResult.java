package unnamed;

/** A complete IP packet to write back into the tunnel. */
public final class ReplyResult implements PacketResult {
    public final byte[] packet;

    public ReplyResult(byte[] packet) {
        this.packet = packet;
    }
}
