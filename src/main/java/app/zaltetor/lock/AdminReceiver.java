package app.zaltetor.lock;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin (device owner, set with dpm set-device-owner); the lock's policies are applied
 * in its name.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
