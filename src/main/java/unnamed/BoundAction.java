package unnamed;

import android.provider.Settings;

/**
 * The click of a shortcut row: hands action the Settings screen (an intent action) that the row opens.
 * kind picks the screen: 3 Wi-Fi, 4 and 6 developer options, 5 accounts, any other the phone info page
 * (where tapping the build number turns developer options on).
 */
public final class BoundAction implements Callback0 {
    public final Callback1 action;
    public final int kind;

    public BoundAction(Callback1 action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 3:
                return action.invoke(Settings.ACTION_WIFI_SETTINGS);
            case 4:
            case 6:
                return action.invoke(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            case 5:
                return action.invoke(Settings.ACTION_SYNC_SETTINGS);
            default:
                return action.invoke(Settings.ACTION_DEVICE_INFO_SETTINGS);
        }
    }
}
