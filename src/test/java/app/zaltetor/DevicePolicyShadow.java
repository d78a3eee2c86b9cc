/*
 * A Robolectric shadow of DevicePolicyManager for the tests: each setter stores its arguments in a
 * field of this shadow instance, and the matching getter returns that field, so the code under
 * test reads back what it set. The admin argument is ignored by every method here. User
 * restrictions are not stored here but read from the application's UserManager.
 */
package app.zaltetor;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.UserManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import java.util.List;

/**
 * Keeps and gives back what a device owner sets where Robolectric's shadow doesn't: user restrictions (as the
 * shadow's UserManager holds them), the private DNS mode, the always-on VPN and the force-stop list.
 */
@Implements(DevicePolicyManager.class)
public class DevicePolicyShadow extends ShadowDevicePolicyManager {
    /**
     * Starts as unknown, so a read before the opportunistic setter runs sees no mode set.
     */
    private int privateDnsMode = DevicePolicyManager.PRIVATE_DNS_MODE_UNKNOWN;
    private String alwaysOnVpn;
    private boolean lockdown;
    /**
     * Empty until set; the setter keeps the caller's list object itself.
     */
    private List<String> userControlDisabled = List.of();

    /**
     * Reads whatever the shadowed UserManager currently holds, so restrictions set through it show
     * up here too.
     */
    @Implementation protected Bundle getUserRestrictions(ComponentName admin) {
        return RuntimeEnvironment.getApplication().getSystemService(UserManager.class).getUserRestrictions();
    }

    @Implementation protected int setGlobalPrivateDnsModeOpportunistic(ComponentName admin) {
        privateDnsMode = DevicePolicyManager.PRIVATE_DNS_MODE_OPPORTUNISTIC;
        // Reports success on every call; opportunistic is the only mode this shadow can set.
        return DevicePolicyManager.PRIVATE_DNS_SET_NO_ERROR;
    }

    @Implementation protected int getGlobalPrivateDnsMode(ComponentName admin) {
        return privateDnsMode;
    }

    @Implementation protected void setAlwaysOnVpnPackage(ComponentName admin, String pkg, boolean lockdownEnabled) {
        alwaysOnVpn = pkg;
        lockdown = lockdownEnabled;
    }

    @Implementation protected String getAlwaysOnVpnPackage(ComponentName admin) {
        return alwaysOnVpn;
    }

    @Implementation protected boolean isAlwaysOnVpnLockdownEnabled(ComponentName admin) {
        return lockdown;
    }

    @Implementation protected void setUserControlDisabledPackages(ComponentName admin, List<String> packages) {
        userControlDisabled = packages;
    }

    @Implementation protected List<String> getUserControlDisabledPackages(ComponentName admin) {
        return userControlDisabled;
    }
}
