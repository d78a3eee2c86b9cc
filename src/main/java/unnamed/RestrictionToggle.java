package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

/**
 * The row of one user restriction. Like every lock row: populate(null) reads whether the protection is on;
 * populate(Boolean) turns it on or off and returns the state read back. The app must be device owner.
 */
public final class RestrictionToggle implements Callback1 {
    private final DevicePolicyManager dpm;
    private final ComponentName admin;
    private final String key;

    public RestrictionToggle(DevicePolicyManager dpm, ComponentName admin, String key, int kind) {
        this.dpm = dpm;
        this.admin = admin;
        this.key = key;
    }

    @Override
    public Object populate(Object on) {
        return set(dpm, admin, key, (Boolean) on);
    }

    /** Adds (true) or clears (false) the restriction, or only reads it (null); returns whether it is set. */
    static boolean set(DevicePolicyManager dpm, ComponentName admin, String key, Boolean on) {
        if (on != null && on) {
            dpm.addUserRestriction(admin, key);
        } else if (on != null) {
            dpm.clearUserRestriction(admin, key);
        }
        return dpm.getUserRestrictions(admin).getBoolean(key);
    }
}
