package unnamed;

import android.os.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the lock offers: the user restrictions shown as rows (each key is its own label), and the browsers whose
 * managed configuration can switch off their own encrypted DNS, which would bypass the filter.
 */
public final class RestrictionLists {
    public static final ArrayList<String> userRestrictions = new ArrayList<>(Arrays.asList(
            UserManager.DISALLOW_CONFIG_VPN,
            UserManager.DISALLOW_SAFE_BOOT,
            UserManager.DISALLOW_FACTORY_RESET,
            UserManager.DISALLOW_ADD_USER,
            UserManager.DISALLOW_ADD_MANAGED_PROFILE,
            UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES_GLOBALLY,
            UserManager.DISALLOW_NETWORK_RESET,
            UserManager.DISALLOW_CONFIG_DATE_TIME));

    public static final List<String> dnsTargets = Arrays.asList(
            "com.android.chrome", "com.chrome.beta", "com.chrome.dev", "com.chrome.canary",
            "com.microsoft.emmx", "org.chromium.chrome");

    private RestrictionLists() {
    }
}
