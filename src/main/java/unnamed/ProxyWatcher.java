package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.net.Uri;

import app.zaltetor.filter.FilterVpnService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Follows the HTTP proxies (host and PAC host) set on the phone's networks. Their names are
 * answered NXDOMAIN by the filter and their addresses routed into the tunnel, where they are
 * dropped, so a proxy can't resolve around the filter. A change posts onChange to the main thread.
 */
public final class ProxyWatcher {
    public final FilterVpnService service;
    public final ServiceCallback onChange;
    public boolean registered;
    // Lazy: the watcher is built before the service has its context.
    public final Lazy connectivityManager;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override public void onAvailable(Network network) {
            rescan();
        }

        @Override public void onLinkPropertiesChanged(Network network, LinkProperties properties) {
            rescan();
        }

        @Override public void onLost(Network network) {
            rescan();
        }
    };
    // Read by the packet threads; each scan swaps in new immutable sets.
    public volatile Set<String> interceptedHosts = Collections.emptySet();
    public volatile Set<InetAddress> proxyAddresses = Collections.emptySet();

    public ProxyWatcher(FilterVpnService service, ServiceCallback onChange) {
        this.service = service;
        this.onChange = onChange;
        this.connectivityManager = LazyKt.lazy(() -> service.getSystemService(ConnectivityManager.class));
    }

    private void rescan() {
        try {
            executor.execute(new WatcherTask(9, this));
        } catch (Throwable ignored) {
            // Shut down with the service.
        }
    }

    public void scan() {
        ConnectivityManager manager = (ConnectivityManager) connectivityManager.getValue();
        Set<String> hosts = new HashSet<>();
        Set<InetAddress> addresses = new HashSet<>();
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            LinkProperties properties = manager.getLinkProperties(network);
            // The tunnel's own proxy entry is skipped.
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                    || properties == null || properties.getHttpProxy() == null) {
                continue;
            }
            ProxyInfo proxy = properties.getHttpProxy();
            Uri pac = proxy.getPacFileUrl();
            for (String host : new String[]{proxy.getHost(), pac != null ? pac.getHost() : null}) {
                if (host == null || host.isEmpty()) {
                    continue;
                }
                hosts.add(host.toLowerCase(Locale.ROOT).replaceAll("\\.$", ""));
                try {
                    // Resolved on that network, outside the tunnel.
                    addresses.addAll(Arrays.asList(network.getAllByName(host)));
                } catch (UnknownHostException ignored) {
                }
            }
        }
        if (!hosts.equals(interceptedHosts) || !addresses.equals(proxyAddresses)) {
            interceptedHosts = Collections.unmodifiableSet(hosts);
            proxyAddresses = Collections.unmodifiableSet(addresses);
            service.mainHandler.post(onChange);
        }
    }
}
