package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.UserManager;

/**
 * The "Developer options" row: on forbids debugging features, which hides developer options and ADB, so the
 * device owner can't be removed over ADB. developerOptionsEnabled is whether they were on when the rows were built.
 */
public final class DeveloperOptionsToggle implements Callback1 {
    public final boolean developerOptionsEnabled;
    private final DevicePolicyManager dpm;
    private final ComponentName admin;

    public DeveloperOptionsToggle(boolean developerOptionsEnabled, DevicePolicyManager dpm, ComponentName admin) {
        this.developerOptionsEnabled = developerOptionsEnabled;
        this.dpm = dpm;
        this.admin = admin;
    }

    @Override
    public Object populate(Object on) {
        return RestrictionToggle.set(dpm, admin, UserManager.DISALLOW_DEBUGGING_FEATURES, (Boolean) on);
    }
}
