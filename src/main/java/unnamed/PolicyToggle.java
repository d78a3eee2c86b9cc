package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Build;
import android.os.UserManager;

/**
 * The device-wide lock rows: kind 4 "Private DNS" (opportunistic mode, so no private DNS host can bypass the
 * filter, and the setting locked), kind 5 "Automatic time" (the clock can't be set back), kind 0 "Bypass apps"
 * (always-on VPN lockdown: no app reaches the network outside the filter).
 */
public final class PolicyToggle implements Callback1 {
    private final DevicePolicyManager dpm;
    private final ComponentName admin;
    private final int kind;

    public PolicyToggle(DevicePolicyManager dpm, ComponentName admin, int kind) {
        this.dpm = dpm;
        this.admin = admin;
        this.kind = kind;
    }

    @Override
    public Object populate(Object value) {
        Boolean on = (Boolean) value;
        switch (kind) {
            case 4: {
                if (on != null && on) {
                    dpm.setGlobalPrivateDnsModeOpportunistic(admin);
                }
                boolean locked = RestrictionToggle.set(dpm, admin, UserManager.DISALLOW_CONFIG_PRIVATE_DNS, on);
                return locked && dpm.getGlobalPrivateDnsMode(admin) == DevicePolicyManager.PRIVATE_DNS_MODE_OPPORTUNISTIC;
            }
            case 5: {
                if (Build.VERSION.SDK_INT >= 30) {
                    if (on != null) {
                        dpm.setAutoTimeEnabled(admin, on);
                    }
                    return dpm.getAutoTimeEnabled(admin);
                }
                if (on != null) {
                    dpm.setAutoTimeRequired(admin, on);
                }
                return dpm.getAutoTimeRequired();
            }
            default: {
                String pkg = admin.getPackageName();
                boolean ours = pkg.equals(dpm.getAlwaysOnVpnPackage(admin));
                if (on != null && (on || ours)) {
                    ContextPolicyToggle.setAlwaysOn(dpm, admin, pkg, on);
                }
                return pkg.equals(dpm.getAlwaysOnVpnPackage(admin)) && dpm.isAlwaysOnVpnLockdownEnabled(admin);
            }
        }
    }
}
