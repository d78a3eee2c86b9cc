package app.zaltetor;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import java.util.List;

/** Adds the force-stop list Robolectric's shadow lacks. */
@Implements(DevicePolicyManager.class)
public class DevicePolicyShadow extends ShadowDevicePolicyManager {
    @Implementation protected List<String> getUserControlDisabledPackages(ComponentName admin) {
        return List.of();
    }
}
