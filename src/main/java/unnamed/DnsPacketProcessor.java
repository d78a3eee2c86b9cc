package unnamed;

import java.util.Arrays;

/**
 * Sorts the packets read from the tunnel: a DNS query (UDP to port 53) for a blocked name gets an
 * NXDOMAIN reply, any other DNS query is forwarded, and everything else is dropped.
 */
public final class DnsPacketProcessor {
    // Swapped by the list reload on the worker thread.
    public volatile BlockedDomains blocklist;

    public PacketResult process(byte[] packet, int length) {
        QueryPacket query = parse(packet, length);
        if (query == null) {
            return DropResult.INSTANCE;
        }
        QueryInfo info = BigIntegers.parseQuery(query.payload);
        BlockedDomains blocked = blocklist;
        if (info != null && blocked != null && blocked.contains(info.domain)) {
            // As in FilterVpnService.writePacket: the question only, QR, RA and RCODE 3 set.
            byte[] reply = Arrays.copyOf(query.payload, info.questionEnd);
            StateFlows.putShort(reply, 2, StateFlows.getShort(query.payload, 2) & 0x7900 | 0x8083);
            StateFlows.putShort(reply, 6, 0);
            StateFlows.putShort(reply, 8, 0);
            StateFlows.putShort(reply, 10, 0);
            return new ReplyResult(ServiceLocator.buildReply(query, reply));
        }
        return new ForwardResult(query);
    }

    // The UDP datagram to port 53 in the IPv4 or IPv6 packet (no fragments or extension headers), or null.
    private static QueryPacket parse(byte[] packet, int length) {
        if (length < 1) {
            return null;
        }
        int version = (packet[0] & 0xff) >>> 4;
        int udp;
        int addressAt;
        int addressLength;
        if (version == 4) {
            udp = (packet[0] & 15) * 4;
            if (udp < 20 || length < udp + 8 || packet[9] != 17 || (StateFlows.getShort(packet, 6) & 0x3fff) != 0) {
                return null;
            }
            length = Math.min(length, StateFlows.getShort(packet, 2));
            addressAt = 12;
            addressLength = 4;
        } else if (version == 6) {
            udp = 40;
            if (length < udp + 8 || packet[6] != 17) {
                return null;
            }
            length = Math.min(length, udp + StateFlows.getShort(packet, 4));
            addressAt = 8;
            addressLength = 16;
        } else {
            return null;
        }
        int end = Math.min(length, udp + StateFlows.getShort(packet, udp + 4));
        if (end < udp + 8 || StateFlows.getShort(packet, udp + 2) != 53) {
            return null;
        }
        return new QueryPacket(version,
                Arrays.copyOfRange(packet, addressAt, addressAt + addressLength),
                Arrays.copyOfRange(packet, addressAt + addressLength, addressAt + 2 * addressLength),
                StateFlows.getShort(packet, udp), 53, Arrays.copyOfRange(packet, udp + 8, end));
    }
}
