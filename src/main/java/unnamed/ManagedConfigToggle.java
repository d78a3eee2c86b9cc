package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;

/**
 * The "Encrypted DNS in <browser>" row: on gives the browser the managed configuration that turns its own DNS over
 * HTTPS off, so its lookups go through the filter.
 */
public final class ManagedConfigToggle implements Callback1 {
    private final DevicePolicyManager dpm;
    private final ComponentName admin;
    private final String target;
    private final Bundle config;

    public ManagedConfigToggle(DevicePolicyManager dpm, ComponentName admin, String target, Bundle config, int kind) {
        this.dpm = dpm;
        this.admin = admin;
        this.target = target;
        this.config = config;
    }

    @Override
    public Object populate(Object on) {
        if (on != null) {
            dpm.setApplicationRestrictions(admin, target, (Boolean) on ? config : new Bundle());
        }
        return "off".equals(dpm.getApplicationRestrictions(admin, target).getString("DnsOverHttpsMode"));
    }
}
