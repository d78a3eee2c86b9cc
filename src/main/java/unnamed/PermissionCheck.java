package unnamed;

import android.content.Context;

/** Whether the app holds the privilege the setup obtains (the same check as the setup flow's DeviceOwner.a). */
public final class PermissionCheck {
    public static boolean isGranted(Context context) {
        return DeviceOwner.a(context);
    }
}
