/*
 * Each row's populate both applies and reads back one policy for this app's own package: a
 * non-null Boolean turns it on or off, null only reads it, and the Boolean returned is what
 * DevicePolicyManager reports afterwards. The kind given at construction picks the branch, and any
 * kind other than 5, 0 or 1 falls to the notification-permission branch. PolicyToggle also uses
 * setAlwaysOn.
 */
package unnamed;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collections;

/**
 * The lock rows about the app itself: kind 5 "Always-on VPN" (the filter restarts by itself), kind 0 "Uninstall
 * block", kind 1 "Force-stop block" (the user can't stop it or clear its data), kind 2 "Notifications" (the
 * permission stays granted).
 */
public final class ContextPolicyToggle implements Callback1 {
    private final DevicePolicyManager dpm;
    private final ComponentName admin;
    private final Context context;
    private final int kind;

    public ContextPolicyToggle(DevicePolicyManager dpm, ComponentName admin, Context context, int kind) {
        this.dpm = dpm;
        this.admin = admin;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object populate(Object value) {
        Boolean on = (Boolean) value;
        String pkg = context.getPackageName();
        switch (kind) {
            case 5: {
                if (on != null && on) {
                    // Lockdown is kept only if this package already held always-on with lockdown,
                    // so turning the row on never changes lockdown by itself; if another VPN held
                    // lockdown, this gives false.
                    boolean lockdown = pkg.equals(dpm.getAlwaysOnVpnPackage(admin)) && dpm.isAlwaysOnVpnLockdownEnabled(admin);
                    setAlwaysOn(dpm, admin, pkg, lockdown);
                } else if (on != null) {
                    // Off clears the always-on package entirely and passes false for lockdown.
                    setAlwaysOn(dpm, admin, null, false);
                }
                return pkg.equals(dpm.getAlwaysOnVpnPackage(admin));
            }
            case 0: {
                if (on != null) {
                    dpm.setUninstallBlocked(admin, pkg, on);
                }
                return dpm.isUninstallBlocked(admin, pkg);
            }
            case 1: {
                if (on != null) {
                    // Replaces the whole user-control-disabled list, so any other package on it is
                    // dropped: on leaves just this package, and off empties the list.
                    dpm.setUserControlDisabledPackages(admin,
                            on ? Collections.singletonList(pkg) : Collections.emptyList());
                }
                return dpm.getUserControlDisabledPackages(admin).contains(pkg);
            }
            default: {
                if (on != null) {
                    // Off returns the permission to the default grant state rather than denying
                    // it.
                    dpm.setPermissionGrantState(admin, pkg, Manifest.permission.POST_NOTIFICATIONS, on
                            ? DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED
                            : DevicePolicyManager.PERMISSION_GRANT_STATE_DEFAULT);
                }
                return dpm.getPermissionGrantState(admin, pkg, Manifest.permission.POST_NOTIFICATIONS)
                        == DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED;
            }
        }
    }

    /** Makes pkg (null: none) the always-on VPN, with or without lockdown. */
    static void setAlwaysOn(DevicePolicyManager dpm, ComponentName admin, String pkg, boolean lockdown) {
        try {
            dpm.setAlwaysOnVpnPackage(admin, pkg, lockdown);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is checked, so it is rethrown unchecked for populate's
            // callers.
            throw new IllegalStateException(e);
        }
    }
}
