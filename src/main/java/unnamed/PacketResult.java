package unnamed;

/** What DnsPacketProcessor makes of a packet: ReplyResult, ForwardResult or DropResult. */
public interface PacketResult {
}
