/*
 * Covers the filter service's start and stop, its DNS answers, list loading, list reload, proxy
 * rerouting and start on boot. Each test gets a new service built in a field initializer and
 * destroyed afterwards; tun is recreated and ready cleared before each test, and the shadows read
 * those two static fields. run writes one packet, marks it ready, runs the loop of the current
 * generation and returns only what was added after the packet; query builds the UDP DNS packets
 * and sum checks the answers' checksums.
 */
package app.zaltetor.filter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.net.VpnService.Builder;
import android.os.*;
import android.system.*;
import java.io.File;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

// The tunnel is a file the loop reads a packet from and writes answers after; the shadows give what the
// host lacks: libcore's address parsing, socket descriptors, per-network lookup.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FilterVpnServiceTest.Tun.class, FilterVpnServiceTest.Poll.class, FilterVpnServiceTest.Vpn.class,
        FilterVpnServiceTest.Net.class})
public class FilterVpnServiceTest {
    // Static because Robolectric creates the shadow instances, which reach test state only through
    // static fields.
    static File tun;
    // volatile so a loop running on the service's own thread sees the value set by the test
    // thread.
    static volatile boolean ready;

    @Implements(Builder.class) public static class Tun {
        @RealObject Builder b;
        /**
         * The tunnel's address, route and DNS settings are accepted without any effect.
         */
        @Implementation protected Builder addAddress(String a, int p) { return b; }
        @Implementation protected Builder addRoute(String a, int p) { return b; }
        @Implementation protected Builder addDnsServer(String a) { return b; }
        /**
         * establish opens the temp file, so the loop reads packets from it and writes answers into
         * it.
         */
        @Implementation protected ParcelFileDescriptor establish() throws Exception { return ParcelFileDescriptor.open(tun, 805306368); }
    }

    @Implements(Os.class) public static class Poll {
        /**
         * Reports one ready descriptor once ready is set and none before, so the loop reads only
         * after run has written a packet.
         */
        @Implementation protected static int poll(StructPollfd[] f, int ms) { return ready ? 1 : 0; }
    }

    @Implements(VpnService.class) public static class Vpn extends ShadowVpnService {
        @Implementation protected boolean protect(DatagramSocket d) { return true; }
        @Implementation protected static Intent prepare(Context c) { return null; }
    }

    @Implements(Network.class) public static class Net extends ShadowNetwork {
        /**
         * Every host resolves, on any network, to the same single address; the reroute test counts
         * on this.
         */
        @Implementation protected InetAddress[] getAllByName(String h) throws Exception {
            return new InetAddress[]{InetAddress.getByAddress(h, new byte[]{10, 0, 0, 5})};
        }
    }

    Application c = RuntimeEnvironment.getApplication();
    SharedPreferences.Editor prefs = c.getSharedPreferences("settings", 0).edit();
    ConnectivityManager cm = c.getSystemService(ConnectivityManager.class);
    FilterVpnService s = Robolectric.buildService(FilterVpnService.class).create().get();

    @Before public void up() throws Exception { tun = File.createTempFile("tun", null); ready = false; }
    // Destroying the service after each test stops its threads and removes its registrations
    // before the next service is built.
    @After public void down() { s.onDestroy(); }

    static void await(BooleanSupplier done) throws Exception {
        // Fails after 500 polls at 10 ms, five seconds in all.
        for (int i = 0; !done.getAsBoolean(); i++) { assertTrue(i < 500); Thread.sleep(10); }
    }

    // Returns true so it can sit inside an await condition, running main-looper work on every
    // poll.
    boolean idle() { shadowOf(Looper.getMainLooper()).idle(); return true; }

    // UDP from 10.111.222.1 (v6: ::) port 4000 to port 53: a query (flags 0x0100) with an OPT record.
    static byte[] query(String name, boolean v6) {
        // DNS header: id 0x1234, one question, no answer or authority records, one additional
        // record; 99 bytes caps the name's length.
        ByteBuffer d = ByteBuffer.allocate(99).putInt(0x12340100).putInt(0x10000).putInt(1);
        // Each label is written with its length byte in front.
        for (String l : name.split("\\.")) d.put((byte) l.length()).put(l.getBytes());
        // Root terminator, type 1 and class 1, then the OPT record: root name, type 41, 4096 in
        // the class field, zero TTL and length; n adds the 8-byte UDP header.
        int n = d.put((byte) 0).putInt(0x10001).put(new byte[]{0, 0, 41, 16, 0, 0, 0, 0, 0, 0, 0}).position() + 8;
        ByteBuffer b = ByteBuffer.allocate((v6 ? 40 : 20) + n);
        // Version 6, payload length n, next header 17 (UDP), hop limit 64, zero source and
        // destination.
        if (v6) b.putInt(0x60000000).putInt(n << 16 | 0x1140).put(new byte[32]);
        else b.putInt(0x45000000 | 20 + n).putInt(0).putInt(0x40110000).putInt(0x0a6fde01).putInt(0x0a6fde02);
        // Ports 4000 to 53, UDP length n, zero checksum, then the DNS bytes without the 8 counted
        // for the header.
        return b.putInt(4000 << 16 | 53).putInt(n << 16).put(d.array(), 0, n - 8).array();
    }

    // What the service's loop wrote back for p (a forward's answer too).
    ByteBuffer run(byte[] p, boolean forwarded) throws Exception {
        // Overwriting the file puts the packet at the start, so anything the loop writes lands
        // after it.
        Files.write(tun.toPath(), p);
        ready = true;
        // Runs synchronously on the test thread with the current generation.
        s.runPacketLoop(s.generation.get());
        // A forwarded answer comes later from another thread, so wait until the file grows past
        // the packet.
        if (forwarded) await(() -> tun.length() > p.length);
        byte[] all = Files.readAllBytes(tun.toPath());
        // slice makes index 0 the first byte of the answer.
        return ByteBuffer.wrap(all, p.length, all.length - p.length).slice();
    }

    // Ones'-complement sum from i on plus s (the pseudo-header's protocol and length): 0 mod 0xffff when right.
    static int sum(ByteBuffer b, int i, int s) {
        // Adds big-endian 16-bit words, padding an odd last byte with zero.
        for (; i < b.limit(); i += 2) s += (b.get(i) & 255) << 8 | (i + 1 < b.limit() ? b.get(i + 1) & 255 : 0);
        return s % 0xffff;
    }

    int registered() {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x"));
        // Counts package-added receivers plus network callbacks, the registrations the service
        // makes while running.
        return shadowOf(c).getReceiversForIntent(added).size() + shadowOf(cm).getNetworkCallbacks().size();
    }

    @Test public void startOnceStopUnlessLockedTearDown() throws Exception {
        Intent stop = new Intent("app.zaltetor.STOP_FILTER");
        long now = System.currentTimeMillis();
        // Locked with an unlock time three days back: the first stop is refused (sticky), and
        // moving it to one second back lets the second stop through.
        prefs.putBoolean("locked", true).putLong("unlock_time", now - 3 * 86400000L).commit();
        s.onStartCommand(null, 0, 1);
        // Two starts still leave two registrations and one dns-filter thread.
        s.onStartCommand(null, 0, 2);
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals("protection", n.getChannelId());
        assertEquals(2, shadowOf(s).getLastForegroundNotificationId());
        assertEquals("app.zaltetor.MainActivity", shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("dns-filter", s.dnsJob.getName());
        assertEquals(2, registered());
        // The loop thread sets the running flag, so the test waits for it.
        await(() -> FilterVpnService.vpnRunningFlow.getValue() == Boolean.TRUE);
        assertEquals(Service.START_STICKY, s.onStartCommand(stop, 0, 3));
        prefs.putLong("unlock_time", now - 1000).commit();
        assertEquals(Service.START_NOT_STICKY, s.onStartCommand(stop, 0, 4));
        assertTrue(shadowOf(s).isStoppedBySelf() && shadowOf(s).isForegroundStopped());
        // Joining the loop thread makes sure it has cleared the running flag before that is
        // checked.
        s.dnsJob.join();
        assertEquals(Boolean.FALSE, FilterVpnService.vpnRunningFlow.getValue());
        s.onDestroy();
        assertEquals(0, registered());
    }

    @Test public void blockForwardInterceptDrop() throws Exception {
        // A loopback socket whose port becomes the upstream DNS port; its thread echoes one query
        // back with the response bit set in byte 2.
        DatagramSocket up = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty("zaltetor.dns.port", "" + up.getLocalPort());
        new Thread(() -> {
            DatagramPacket p = new DatagramPacket(new byte[512], 512);
            try { up.receive(p); p.getData()[2] |= 0x80; up.send(p); } catch (Exception ignored) { }
        }).start();
        byte[] q = query("example.org", false);
        ByteBuffer r = run(q, true);
        // The IPv4 header checksum over 20 bytes, plus the UDP checksum from byte 12 (both
        // addresses) with protocol 17 and the UDP length; the answer is as long as the query.
        assertEquals(0, sum(r.limit(20), 0, 0) + sum(r.limit(q.length), 12, 17 + q.length - 20));
        // The answer's destination is the query's source, with ports swapped: from 53 to 4000.
        assertEquals(0x0a6fde01_0035_0fa0L, r.getLong(16));
        // The upstream reply is passed back with id 0x1234 and flags 0x8100.
        assertEquals(0x12348100, r.getInt(28));
        // A listed domain is answered locally: flags 0x8183 are response, recursion desired and
        // available, name error.
        assertEquals(0x12348183, run(query("www.bet365.com", false), false).getInt(28));
        s.networkWatcher.interceptedHosts = Set.of("proxy.test");
        // An intercepted host gets the same local name error.
        assertEquals(0x12348183, run(query("proxy.test", false), false).getInt(28));
        // A 27-byte packet, cut short inside its DNS header, gets no answer.
        assertEquals(0, run(Arrays.copyOf(q, 27), false).limit());
        // IPv6, blocked: the worked example's flags, counts zeroed, nothing past the question.
        r = run(q = query("bet365.com", true), false);
        // Eleven bytes shorter: the OPT record is not copied into the answer.
        assertEquals(q.length - 11, r.limit());
        // UDP checksum from byte 8 over both addresses with the pseudo-header sum, plus the
        // authority and additional counts at byte 56; both terms are non-negative, so each must be
        // zero.
        assertEquals(0, sum(r, 8, 17 + r.limit() - 40) + r.getInt(56));
        // Id and flags, then one question and no answers.
        assertEquals(0x12348183_00010000L, r.getLong(48));
    }

    @Test public void listsFromAssetsCategoriesOrVerifiedUpdate() throws Exception {
        // With LOTTERY chosen, the bundled lists give bet365.com and powerball.com but not
        // etoro.com.
        prefs.putStringSet("categories", Set.of("LOTTERY")).commit();
        unnamed.BlockedDomains b = s.loadBlocklist();
        assertTrue(b.contains("bet365.com") && b.contains("powerball.com") && !b.contains("etoro.com"));
        File dir = new File(c.getFilesDir(), "lists");
        new File(dir, "blocklist").mkdirs();
        Files.write(new File(dir, "blocklist/new.txt").toPath(), "New.Example.\n".getBytes());
        // A version 2 manifest lists the 13-byte new.txt; "New.Example." is read back as
        // new.example.
        Files.write(new File(dir, "manifest").toPath(), ("zaltetor-lists 1\nversion 2\n" + "0".repeat(64)
                + " 13 blocklist/new.txt").getBytes());
        b = s.loadBlocklist();
        // The update replaces the bundled blocklist, while the category list is still loaded.
        assertTrue(b.contains("new.example") && !b.contains("bet365.com") && b.contains("powerball.com"));
    }

    @Test public void reloadWaitsForTheLoopThenReloadsOnce() throws Exception {
        Intent reload = new Intent("app.zaltetor.RELOAD_LISTS");
        s.onStartCommand(reload, 0, 1);
        // The loop thread creates the packet processor, so wait for it.
        await(() -> s.packetProcessor != null);
        Object first = s.packetProcessor.blocklist;
        // The reload stays pending until the loop has picked it up.
        assertTrue(s.reloadPending);
        await(() -> idle() && !s.reloadPending);
        // An empty task on the worker returns only after work queued before it has finished.
        s.worker.submit(() -> { }).get();
        assertNotSame(first, s.packetProcessor.blocklist);
        prefs.putStringSet("categories", Set.of("CRYPTO")).commit();
        // With the loop running, a second reload swaps the list on the worker without starting a
        // new loop thread.
        Thread loop = s.dnsJob;
        s.onStartCommand(reload, 0, 2);
        s.worker.submit(() -> { }).get();
        assertTrue(s.packetProcessor.blocklist.contains("stake.com") && loop == s.dnsJob);
    }

    @Test public void proxyChangeReroutes() throws Exception {
        Network net = cm.getActiveNetwork();
        LinkProperties link = new LinkProperties();
        // The host is given in mixed case; the intercepted set holds it in lower case.
        link.setHttpProxy(ProxyInfo.buildDirectProxy("Proxy.Test", 8080));
        shadowOf(cm).setLinkProperties(net, link);
        // An empty packet runs the loop once, so the network watcher exists before the callback is
        // fired.
        run(new byte[0], false);
        s.networkWatcher.networkCallback.onLinkPropertiesChanged(net, link);
        // One routed address, the single one every lookup returns.
        await(() -> idle() && s.routedAddresses.size() == 1);
        assertEquals(Set.of("proxy.test"), s.networkWatcher.interceptedHosts);
        // The reroute advances the generation once, from zero to one.
        assertEquals(1, s.generation.get());
    }

    @Test public void bootStartsTheFilterWhenLocked() {
        prefs.putBoolean("locked", true).commit();
        // A boot broadcast starts the filter service when the locked flag is set.
        c.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(FilterVpnService.class.getName(), shadowOf(c).getNextStartedService().getComponent().getClassName());
    }
}
