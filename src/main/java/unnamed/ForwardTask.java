package unnamed;

import app.zaltetor.filter.FilterVpnService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;

/**
 * Forwards one query to the upstream resolvers (FilterVpnService.bootstrapDns, in order) from a
 * socket kept out of the tunnel, and writes the first matching answer back; dnsRunningState tells
 * whether the last forward got one. Failures drop the query.
 */
public final class ForwardTask implements Runnable {
    public final FilterVpnService service;
    public final QueryPacket query;
    public final FileOutputStream out;
    public final int kind;

    public ForwardTask(FilterVpnService service, QueryPacket query, FileOutputStream out, int kind) {
        this.service = service;
        this.query = query;
        this.out = out;
        this.kind = kind;
    }

    @Override public void run() {
        byte[] payload = query.payload;
        byte[] reply = null;
        try (DatagramSocket socket = new DatagramSocket()) {
            service.protect(socket);
            socket.setSoTimeout(5000);
            // -Dzaltetor.dns.port=N points the upstream at this machine's port N.
            Integer local = Integer.getInteger("zaltetor.dns.port");
            for (InetAddress upstream : local == null ? FilterVpnService.bootstrapDns
                    : Collections.singletonList(InetAddress.getLoopbackAddress())) {
                try {
                    socket.send(new DatagramPacket(payload, payload.length, upstream, local == null ? 53 : local));
                    byte[] buffer = new byte[4096];
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    // Skips stray datagrams: the answer must come from upstream and carry the query's id.
                    do {
                        socket.receive(answer);
                    } while (!upstream.equals(answer.getAddress()) || answer.getLength() < 12
                            || buffer[0] != payload[0] || buffer[1] != payload[1]);
                    reply = Arrays.copyOf(buffer, answer.getLength());
                    break;
                } catch (IOException e) {
                    // Try the next upstream.
                }
            }
        } catch (IOException ignored) {
        }
        FilterVpnService.dnsRunningState.update(null, reply != null);
        if (reply == null) {
            return;
        }
        byte[] packet = ServiceLocator.buildReply(query, reply);
        synchronized (out) {
            try {
                out.write(packet);
            } catch (IOException ignored) {
            }
        }
    }
}
