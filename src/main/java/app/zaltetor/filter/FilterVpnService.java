package app.zaltetor.filter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;
import android.util.Log;

import app.zaltetor.R;
import app.zaltetor.lock.BootReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppUtils;
import unnamed.ArrayUtils;
import unnamed.BigIntegers;
import unnamed.BinaryFieldOps;
import unnamed.BlockedDomains;
import unnamed.BlocklistVerifier;
import unnamed.Category;
import unnamed.CategorySettings;
import unnamed.CounterFlow;
import unnamed.DeviceCredentials;
import unnamed.DnsPacketProcessor;
import unnamed.DropResult;
import unnamed.EmptySetValue;
import unnamed.ForwardResult;
import unnamed.ForwardTask;
import unnamed.HashListReader;
import unnamed.ListJoin;
import unnamed.MutableCounter;
import unnamed.PacketLoopTask;
import unnamed.PacketResult;
import unnamed.ProxyWatcher;
import unnamed.QueryInfo;
import unnamed.QueryPacket;
import unnamed.ReplyResult;
import unnamed.RuntimeSupport;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ServiceTask;
import unnamed.StateFlows;
import unnamed.StringMatching;
import unnamed.UnmatchedBranchException;
import unnamed.WatcherTask;
import unnamed.WorkerThread;

// FilterVpnService — gambling filter
// ----------------------------------
// A local VPN that carries the device's DNS traffic. Each packet read
// from the tunnel goes through the packet processor: blocked domains get
// a synthesized reply written straight back, other queries are forwarded,
// and anything else is dropped. Well-known public resolvers are routed
// into the tunnel as well.
public final class FilterVpnService extends VpnService {

    @Override public final int onStartCommand(Intent intent, int flags, int startId) {
        // Stop request — honoured only when the lock state allows it.
        if (AppUtils.safeEquals(intent != null ? intent.getAction() : null, "app.zaltetor.STOP_FILTER")) {
            // A stop request while locked skips the whole start path and still returns
            // START_STICKY.
            if (!ServiceLocator.lockState(this).locked) {
                stopTunnel();
                stopForeground(STOP_FOREGROUND_REMOVE);
                // onDestroy calls stopTunnel again; the second call finds tunnel null and only
                // bumps the generation.
                stopSelf();
                return START_NOT_STICKY;
            }
            // Otherwise the stop request is ignored.
        } else {
            NotificationManager nm = getSystemService(NotificationManager.class);
            // IMPORTANCE_LOW: shows in bar but no sound — VPN status is low-priority.
            nm.createNotificationChannel(new NotificationChannel("protection", "Protection", NotificationManager.IMPORTANCE_LOW));
            Notification n = new Notification.Builder(this, "protection")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle("ZalteTor is on")
                    .setContentText("Gambling sites are blocked on this phone.")
                    .setContentIntent(BinaryFieldOps.openAppIntent(this))
                    .setOngoing(true)
                    .build();
            // A failed startForeground is only logged.
            try {
                // The three-argument startForeground with a service type is used only on API 34
                // and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startForeground(2, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
                } else {
                    startForeground(2, n);
                }
            } catch (Throwable t) {
                Log.w("FilterVpn", "No foreground notice", t);
            }

            // A reload request on a running filter only reloads the lists;
            // otherwise it carries on as a normal start.
            if (AppUtils.safeEquals(intent != null ? intent.getAction() : null, "app.zaltetor.RELOAD_LISTS")) {
                // The flag is set even when no processor exists yet; it then waits for a later
                // requestReload() call.
                reloadPending = true;
                if (packetProcessor != null) {
                    requestReload();
                    return START_STICKY;
                }
            }

            // (Re)start the DNS loop if it's gone or the generation changed.
            int gen = generation.get();
            WorkerThread j = dnsJob;
            // The first start always passes, because lastGeneration begins at -1 and the
            // generation at 0. A dead thread, or a generation bumped by stopTunnel or
            // refreshRoutes, also starts a new loop for the current generation.
            if (j == null || !j.isAlive() || lastGeneration != gen) {
                lastGeneration = gen;
                dnsJob = RuntimeSupport.startThread("dns-filter", new PacketLoopTask(gen, 0, this), 23);
            }

            // Register the package-added receiver once.
            if ((BootReceiver) receiverManager.receiver == null) {
                receiverManager.receiver = new BootReceiver();
                IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                filter.addDataScheme("package");
                ((FilterVpnService) receiverManager.service).registerReceiver((BootReceiver) receiverManager.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }

            // Start watching the network once.
            if (!networkWatcher.registered) {
                // The flag is set before registering, so a throwing registration is not retried.
                // The unregister in onDestroy is wrapped in try for that case.
                networkWatcher.registered = true;
                NetworkRequest nr = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build();
                ((ConnectivityManager) networkWatcher.connectivityManager.getValue())
                        .registerNetworkCallback(nr, networkWatcher.networkCallback);
                try {
                    networkWatcher.executor.execute(new WatcherTask(9, networkWatcher));
                } catch (Throwable t) {
                    // Network watcher init failed.
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Guards the generation check together with the tunnel, packetProcessor and running-state
     * updates, so a retired loop cannot publish any of them.
     */
    public final Object stateLock = new Object();
    // Bumped to retire the running packet loop.
    public final AtomicInteger generation = new AtomicInteger();
    public WorkerThread dnsJob;
    public int lastGeneration = -1;
    public ParcelFileDescriptor tunnel;
    public final ExecutorService worker =
            Executors.newSingleThreadExecutor();
    public final AtomicBoolean reloading = new AtomicBoolean(false);
    /**
     * Threads only grow past 4 once 256 tasks are queued. With 8 busy threads and a full queue, a
     * new forward evicts the oldest queued one rather than blocking the packet loop.
     */
    public final ThreadPoolExecutor packetPool = new ThreadPoolExecutor(
            4, 8, 30L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(256),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    // Proxy addresses routed by the current tunnel; compared in refreshRoutes().
    public volatile Set routedAddresses = EmptySetValue.INSTANCE;
    // Built when the packet loop first starts; kept across restarts of the
    // loop and cleared by stopTunnel().
    public volatile DnsPacketProcessor packetProcessor;
    // Set by a RELOAD_LISTS request; consumed by requestReload().
    public boolean reloadPending;
    public final DeviceCredentials receiverManager = new DeviceCredentials(this);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ProxyWatcher networkWatcher = new ProxyWatcher(this,
            new ServiceCallback(9, this));

    // Reloads the lists on the worker thread, once, if a reload is pending
    // and the filter is running.
    public final void requestReload() {
        if (reloadPending && packetProcessor != null) {
            reloadPending = false;
            // compareAndSet lets only one of several concurrent calls queue a reload.
            if (reloading.compareAndSet(false, true)) {
                worker.execute(new ServiceTask(this, 1));
            }
        }
    }

    public final void runPacketLoop(int gen) {
        ParcelFileDescriptor tun;
        synchronized (stateLock) {
            if (generation.get() != gen) return;
            tun = establishTunnel();
            // establish() returns null when the app is not prepared as a VPN; the loop then exits
            // without changing any state.
            if (tun == null) return;
            if (tunnel != null) {
                // The new tunnel is established before the old one is closed. Closing the old
                // descriptor makes the older loop's poll or read fail, and that loop ends.
                try { tunnel.close(); } catch (IOException e) { throw rethrow(e); }
            }
            tunnel = tun;
        }

        // A route change reuses the current processor and its blocklist. Only stopTunnel clears
        // it, which forces a fresh load.
        DnsPacketProcessor tf = packetProcessor;
        if (tf == null) {
            BlockedDomains blocker = loadBlocklist();
            final DnsPacketProcessor fresh = new DnsPacketProcessor();
            fresh.blocklist = blocker;
            tf = fresh;
        }

        synchronized (stateLock) {
            // If stopTunnel ran while the list was loading, the generation no longer matches. The
            // loop then returns without publishing the processor or reporting the VPN as running.
            if (generation.get() != gen) return;
            packetProcessor = tf;
            vpnRunningState.update(null, Boolean.TRUE);
        }
        mainHandler.post(new ServiceTask(this, 2));

        FileInputStream inS = new FileInputStream(tun.getFileDescriptor());
        FileOutputStream outS = new FileOutputStream(tun.getFileDescriptor());
        // Poll with a 2 s timeout so a generation change is noticed promptly.
        byte[] buf = new byte[1500];
        StructPollfd pfd = new StructPollfd();
        pfd.fd = tun.getFileDescriptor();
        pfd.events = (short) OsConstants.POLLIN;
        StructPollfd[] pfds = new StructPollfd[]{pfd};

        try {
            while (generation.get() == gen) {
                int ready = Os.poll(pfds, 2000);
                if (ready == 0) continue;          // timeout — loop to re-check generation
                int n = inS.read(buf);
                // A negative count means end of stream and ends the loop.
                if (n < 0) break;

                PacketResult result = tf.process(buf, n);
                if (result instanceof ReplyResult) {
                    byte[] r = ((ReplyResult) result).packet;
                    // Writes lock outS because writePacket and the ForwardTask it creates use the
                    // same stream. This keeps each packet in a single write.
                    synchronized (outS) {
                        try { outS.write(r); }
                        catch (IOException ignored) { }
                    }
                } else if (result instanceof ForwardResult) {
                    writePacket(outS, ((ForwardResult) result).query);
                } else if (!result.equals(DropResult.INSTANCE)) {
                    throw new UnmatchedBranchException();
                }
            }
        } catch (IOException | ErrnoException ignored) {
            // The descriptor failed or was closed; the loop ends.
        }

        synchronized (stateLock) {
            // Only the current generation clears the running flag, so a retired loop that ends
            // late cannot mark a newer loop as stopped.
            if (generation.get() == gen) vpnRunningState.update(null, Boolean.FALSE);
        }
    }

    // Queries for the watcher's intercepted host names are answered at once
    // with NXDOMAIN; every other query goes to the forwarding pool.
    public final void writePacket(FileOutputStream outS, QueryPacket query) {
        QueryInfo info = BigIntegers.parseQuery((byte[]) query.payload);
        // A query that fails to parse (null) is forwarded like any other.
        if (info == null || !networkWatcher.interceptedHosts.contains((String) info.domain)) {
            info = null;
        }

        if (info != null) {
            byte[] payload = (byte[]) query.payload;
            // Keep opcode and RD, set QR, RA and RCODE 3 (NXDOMAIN);
            // zero the answer, authority and additional counts.
            byte[] clone = Arrays.copyOf(payload, info.questionEnd);
            // Worked example: request flags 0x0100 & 0x7900 = 0x0100, | 0x8083 = 0x8183. The
            // question count at offset 4 is kept, and everything past info.questionEnd is dropped.
            StateFlows.putShort(clone, 2, StateFlows.getShort(payload, 2) & 0x7900 | 0x8083);
            StateFlows.putShort(clone, 6, 0);
            StateFlows.putShort(clone, 8, 0);
            StateFlows.putShort(clone, 10, 0);
            byte[] r = ServiceLocator.buildReply(query, clone);
            synchronized (outS) {
                try { outS.write(r); } catch (IOException ignored) {}
            }
            return;
        }
        // When the pool is saturated, older queued forwards may be discarded.
        packetPool.execute(new ForwardTask(this, query, outS, 2));
    }

    // Reads the blocklist files (from the updated directory when it has
    // them, else from the bundled assets) and the hash files of the
    // enabled categories into one sorted, de-duplicated hash table.
    public final BlockedDomains loadBlocklist() {
        try {
            long[] hashes;
            BlockedDomains loaded;
            synchronized (BlocklistVerifier.lock) {
                File dir = BlocklistVerifier.getVerifiedListsDir(this);
                String[] names;
                // If the updated directory has no blocklist folder, list() returns null and the
                // asset names are used. Each file still prefers a local copy below.
                if (dir == null || (names = new File(dir, "blocklist").list()) == null) {
                    names = getAssets().list("blocklist");
                }
                if (names == null) {
                    names = new String[0];
                }
                ArrayList<String> listNames = new ArrayList<>();
                for (String name : names) {
                    if (StringMatching.endsWith(name, ".txt", false) || StringMatching.endsWith(name, ".hashes", false)) {
                        listNames.add(name);
                    }
                }
                ArrayList<String> paths = new ArrayList<>(ArrayUtils.collectionSize(listNames));
                for (String name : listNames) {
                    paths.add("blocklist/" + name);
                }
                Iterable categories = (Iterable) CategorySettings.enabled(this);
                ArrayList<String> categoryPaths = new ArrayList<>(ArrayUtils.collectionSize(categories));
                for (Category category : (Iterable<Category>) categories) {
                    // Locale.ROOT keeps the file name the same whatever the device locale, so that
                    // no locale-specific case rules apply.
                    categoryPaths.add("categories/" + category.name().toLowerCase(Locale.ROOT) + ".hashes");
                }
                ArrayList allPaths = ListJoin.plus(paths, categoryPaths);
                HashListReader reader = new HashListReader();
                reader.hashes = new long[1024];
                for (Object o : allPaths) {
                    String path = (String) o;
                    try {
                        InputStream stream;
                        // Category files are also looked up in the updated directory first.
                        File local = dir != null ? new File(dir, path) : null;
                        if (local != null && local.isFile()) {
                            stream = new FileInputStream(local);
                        } else {
                            stream = getAssets().open(path);
                        }
                        reader.read(stream, path);
                    } catch (Throwable ignored) {
                        // A missing or unreadable file is skipped.
                    }
                }
                long[] all = Arrays.copyOf(reader.hashes, reader.count);
                // Worked example: [7,3,7,5,3] sorts to [3,3,5,7,7]. The loop below compacts that
                // in place to [3,5,7] with unique = 3.
                if (all.length > 1) {
                    Arrays.sort(all);
                }
                int unique = 0;
                for (long h : all) {
                    if (unique == 0 || all[unique - 1] != h) {
                        all[unique++] = h;
                    }
                }
                hashes = Arrays.copyOf(all, unique);
                loaded = new BlockedDomains(hashes);
            }
            Log.i("FilterVpn", "Loaded " + hashes.length + " blocked domains");
            return loaded;
        } catch (IOException e) {
            // Only listing the assets can reach here; errors on single files are swallowed above.
            throw rethrow(e);
        }
    }

    // Builds the tunnel: local DNS addresses, routes for the known
    // resolvers and the watcher's proxy addresses, and an HTTP proxy
    // entry that excludes every host.
    public final ParcelFileDescriptor establishTunnel() {
        // Only the tunnel DNS address and the routes added below enter the tunnel; other traffic
        // bypasses it. The proxy excludes "*", so every host goes direct.
        VpnService.Builder builder = new VpnService.Builder()
                .setSession("ZalteTor")
                .setBlocking(true)
                .setMetered(false)
                .setMtu(1500)
                .addAddress("10.111.222.1", 32)
                .addAddress("fd00:6262:6262::1", 128)
                .addDnsServer("10.111.222.2")
                .addDnsServer("fd00:6262:6262::2")
                .addRoute("10.111.222.2", 32)
                .addRoute("fd00:6262:6262::2", 128)
                .setHttpProxy(ProxyInfo.buildDirectProxy("localhost", 1,
                        Arrays.asList("*")));

        for (String knownIp : knownResolvers) {
            // A colon marks an IPv6 literal, which gets /128; everything else gets /32.
            builder.addRoute(knownIp, knownIp.contains(":") ? 128 : 32);
        }
        // This snapshot is what refreshRoutes later compares against. It is stored only if
        // establish succeeds, so it always matches what was actually routed.
        Set copy = networkWatcher.proxyAddresses;
        for (InetAddress ip : (Set<InetAddress>) copy) {
            try {
                builder.addRoute(ip, ip instanceof Inet6Address ? 128 : 32);
            } catch (Throwable t) {
                Log.w("FilterVpn", "Proxy not routed", t);
            }
        }
        ParcelFileDescriptor pfd = builder.establish();
        if (pfd != null) {
            routedAddresses = copy;
        }
        return pfd;
    }

    // Restarts the packet loop when the proxy addresses no longer match
    // the routed ones.
    public final void refreshRoutes() {
        // No processor means the filter is not running, so there is nothing to restart.
        if (packetProcessor == null) return;
        Set current = networkWatcher.proxyAddresses;
        if (AppUtils.safeEquals(current, routedAddresses)) return;
        int gen = generation.incrementAndGet(); // bump before tearing down the read() loop
        // This is updated here as well, so onStartCommand does not start a second loop for the
        // same generation. The old loop ends within one 2 s poll, or sooner once the new loop
        // closes its tunnel.
        lastGeneration = gen;
        dnsJob = RuntimeSupport.startThread("dns-filter", new PacketLoopTask(gen, 1, this), 23);
    }

    // Tear down the TUN and retire the running packet loop.
    public final void stopTunnel() {
        synchronized (stateLock) {
            // The generation is bumped before the tunnel is closed, so the running loop sees
            // itself retired and does not touch state.
            generation.incrementAndGet();
            if (tunnel != null) {
                try { tunnel.close(); } catch (IOException e) { throw rethrow(e); }
            }
            tunnel = null;
            // Clearing the processor makes the next start load the blocklist again.
            packetProcessor = null;
            vpnRunningState.update(null, Boolean.FALSE);
        }
    }

    @Override public final void onRevoke() {
        stopTunnel();
        super.onRevoke();
    }

    @Override public final void onDestroy() {
        stopTunnel();
        BootReceiver receiver = (BootReceiver) receiverManager.receiver;
        if (receiver != null) ((FilterVpnService) receiverManager.service).unregisterReceiver(receiver);
        receiverManager.receiver = null;
        if (networkWatcher.registered) {
            try { ((ConnectivityManager) networkWatcher.connectivityManager.getValue()).unregisterNetworkCallback(networkWatcher.networkCallback); }
            catch (Throwable ignored) { }
        }
        // shutdownNow interrupts running tasks and drops queued ones, including pending forwards.
        networkWatcher.executor.shutdownNow();
        worker.shutdownNow();
        packetPool.shutdownNow();
        super.onDestroy();
    }

    public static final MutableCounter vpnRunningState;
    public static final MutableCounter dnsRunningState;
    public static final CounterFlow vpnRunningFlow;
    public static final CounterFlow dnsRunningFlow;

    // Resolver addresses, resolved from literals.
    public static final ArrayList<InetAddress> bootstrapDns;
    // Public DNS resolvers; each is routed into the tunnel.
    public static final List<String> knownResolvers;
    static {
        try {
            Boolean off = Boolean.FALSE;
            vpnRunningState = StateFlows.create(off);
            dnsRunningState = StateFlows.create(off);
            vpnRunningFlow = new CounterFlow(vpnRunningState, null);
            dnsRunningFlow = new CounterFlow(dnsRunningState, null);

            // These are numeric literals, so getByName parses them without a lookup.
            List<String> dnsHosts = ArrayUtils.listOf(new String[]{"9.9.9.9", "1.1.1.1"});
            ArrayList<InetAddress> resolved = new ArrayList<>(ArrayUtils.collectionSize(dnsHosts));
            for (String addr : dnsHosts) {
                resolved.add(InetAddress.getByName(addr));
            }
            bootstrapDns = resolved;

            knownResolvers = ArrayUtils.listOf(new String[]{"1.1.1.1", "1.0.0.1", "2606:4700:4700::1111",
                    "2606:4700:4700::1001", "8.8.8.8", "8.8.4.4", "2001:4860:4860::8888", "2001:4860:4860::8844",
                    "9.9.9.9", "149.112.112.112", "2620:fe::fe", "2620:fe::9", "208.67.222.222", "208.67.220.220",
                    "94.140.14.14", "94.140.15.15"});
        } catch (Throwable e) {
            // An exception thrown from a static initializer surfaces as
            // ExceptionInInitializerError; any later use of the class then fails.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception as is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so checked exceptions pass without a throws clause.
        // Callers write "throw rethrow(e)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
