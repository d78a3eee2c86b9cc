/*
 * Holds a name together with the NsdServiceInfo from Android network service discovery.
 */
package unnamed;

import android.net.nsd.NsdServiceInfo;

public final class DiscoveredService {
    public final String name;
    public final NsdServiceInfo serviceInfo;

    public DiscoveredService(String name, NsdServiceInfo serviceInfo) {
        this.name = name;
        this.serviceInfo = serviceInfo;
    }
}
