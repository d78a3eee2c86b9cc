package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Arrays;

/**
 * The lock and alert settings (SharedPreferences "settings": locked, alerts_enabled, trust_mode,
 * unlock_time), and the IP/UDP framing of DNS replies written back into the tunnel.
 */
public final class ServiceLocator {

    /** Locked while the lock is on, but for the two days from a requested unlock (after them it no longer counts, as in AlertSync). */
    public static LockState lockState(Context context) {
        Long unlockAt = SettingsUtils.unlockAt(alertSettings(context));
        long now = System.currentTimeMillis();
        return new LockState(settings(context).getBoolean("locked", false)
                && (unlockAt == null || now < unlockAt || now >= unlockAt + 172800000L));
    }

    public static AlertSettings alertSettings(Context context) {
        SharedPreferences preferences = settings(context);
        AlertSettings settings = new AlertSettings();
        settings.enabled = preferences.getBoolean("alerts_enabled", false);
        String mode = preferences.getString("trust_mode", null);
        settings.trustMode = mode == null ? null : TrustMode.valueOf(mode);
        settings.unlockTime = preferences.getLong("unlock_time", 0);
        return settings;
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The IP packet carrying dns back to the sender of query: addresses and ports swapped, TTL 64,
     * checksums set. An answer too big for the 1500-byte MTU keeps only its question and gets TC.
     */
    public static byte[] buildReply(QueryPacket query, byte[] dns) {
        boolean v4 = query.version == 4;
        int header = v4 ? 20 : 40;
        if (dns.length > 1500 - header - 8) {
            QueryInfo info = BigIntegers.parseQuery(dns);
            dns = Arrays.copyOf(dns, info != null ? info.questionEnd : 12);
            dns[2] |= 0x02;
            for (int i = 6; i < 12; i++) dns[i] = 0;
        }
        int udpLength = 8 + dns.length;
        byte[] packet = new byte[header + udpLength];
        int sum;
        if (v4) {
            packet[0] = 0x45;
            StateFlows.putShort(packet, 2, packet.length);
            packet[8] = 64;
            packet[9] = 17;
            System.arraycopy(query.destination, 0, packet, 12, 4);
            System.arraycopy(query.source, 0, packet, 16, 4);
            StateFlows.putShort(packet, 10, ~checksum(packet, 0, 20, 0) & 0xffff);
            sum = checksum(packet, 12, 8, 17 + udpLength);
        } else {
            packet[0] = 0x60;
            StateFlows.putShort(packet, 4, udpLength);
            packet[6] = 17;
            packet[7] = 64;
            System.arraycopy(query.destination, 0, packet, 8, 16);
            System.arraycopy(query.source, 0, packet, 24, 16);
            sum = checksum(packet, 8, 32, 17 + udpLength);
        }
        StateFlows.putShort(packet, header, query.destinationPort);
        StateFlows.putShort(packet, header + 2, query.sourcePort);
        StateFlows.putShort(packet, header + 4, udpLength);
        System.arraycopy(dns, 0, packet, header + 8, dns.length);
        int udpSum = ~checksum(packet, header, udpLength, sum) & 0xffff;
        StateFlows.putShort(packet, header + 6, udpSum == 0 ? 0xffff : udpSum);
        return packet;
    }

    // The ones'-complement sum of length bytes from offset, added to sum, folded to 16 bits.
    private static int checksum(byte[] data, int offset, int length, int sum) {
        for (int i = 0; i < length; i += 2) {
            sum += (data[offset + i] & 0xff) << 8 | (i + 1 < length ? data[offset + i + 1] & 0xff : 0);
        }
        while (sum >>> 16 != 0) sum = (sum & 0xffff) + (sum >>> 16);
        return sum;
    }

    /** Compose's requireOwner for a drop target: the compose host view its node's view sits in. */
    public static ComposeHostView requireOwner(DragNode node) {
        for (Object v = node.view; v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof ComposeHostView) {
                return (ComposeHostView) v;
            }
        }
        throw new IllegalStateException("This node does not have an owner.");
    }

    /** compose-ui's DelegatableNode.requireLayoutNode. */
    public static TreeNode requireLayoutNode(PointerScope node) {
        if (node.layoutNode == null) {
            throw new IllegalStateException("This node is not attached to a layout node");
        }
        return node.layoutNode;
    }
}
