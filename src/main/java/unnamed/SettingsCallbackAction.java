/*
 * Defers a call to AlertSettingsContent.show with the captured settings, navigation state and two
 * callbacks. It runs later as a Callback2 that takes a composer and an Integer.
 */
package unnamed;

import kotlin.Unit;

public final class SettingsCallbackAction implements Callback2 {
    public final int caseIndex;
    public final AlertSettings owner;
    public final NavState navigator;
    public final Callback0 titleProvider;
    public final Callback0 onDismiss;

    /**
     * The int before caseIndex is accepted but not stored.
     */
    public SettingsCallbackAction(AlertSettings alertSettings, NavState navState, Callback0 titleCallback,
                                  Callback0 dismissCallback, int i6, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = alertSettings;
        this.navigator = navState;
        this.titleProvider = titleCallback;
        this.onDismiss = dismissCallback;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        AlertSettings alertSettings = owner;
        NavState nav = navigator;
        Callback0 title = titleProvider;
        Callback0 dismiss = onDismiss;

        // Case 0 and every other caseIndex run the same body, so caseIndex has no effect on the
        // result.
        switch (caseIndex) {
            default: {
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                // The mask handed on comes from adjustFlags(3081), not from the Integer argument,
                // which is only null-checked.
                int flags = ChannelUtils.adjustFlags(3081);
                AlertSettingsContent.show(alertSettings, nav, title, dismiss, composer, flags);
                return unit;
            }
            case 0: {
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                int flags = ChannelUtils.adjustFlags(3081);
                AlertSettingsContent.show(alertSettings, nav, title, dismiss, composer, flags);
                return unit;
            }
        }
    }
}
