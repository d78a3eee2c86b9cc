/*
 * Runs one of two jobs chosen by schedulerType: type 0 walks the registry of attached
 * ComposeHostView instances while holding its monitor, and any other type calls perform() on
 * WirelessDebugSetup.setupState when it is set.
 */
package unnamed;

import android.os.Build;

public final class TaskRunnable implements Runnable {
    public final int schedulerType;

    public TaskRunnable(int type) {
        this.schedulerType = type;
    }

    @Override
    public final void run() {
        switch (this.schedulerType) {
            case 0:
                ViewRegistry handle = ComposeHostView.ATTACHED_VIEWS;
                synchronized (handle) {
                    int apiLevel = Build.VERSION.SDK_INT;
                    Object[] observers = handle.items;
                    int count = handle.size;
                    int i = 0;
                    // On API 30 and above, every view gets ViewTask type 3 posted; below that,
                    // each view's layout-bounds flag is refreshed from DebugFlags and ViewTask
                    // type 2 is posted only to views whose flag changed.
                    if (apiLevel >= 30) {
                        while (i < count) {
                            ComposeHostView view = (ComposeHostView) observers[i];
                            view.post(new ViewTask(view, 3));
                            i++;
                        }
                    } else {
                        while (i < count) {
                            ComposeHostView view = (ComposeHostView) observers[i];
                            // The old value is captured before the setter runs so that the
                            // comparison afterwards detects a change.
                            boolean wasShowing = view.getShowLayoutBounds();
                            Class cls = ComposeHostView.SYSTEM_PROPERTIES_CLASS;
                            view.setShowLayoutBounds(DebugFlags.isShowingLayoutBounds());
                            if (wasShowing != view.getShowLayoutBounds()) {
                                view.post(new ViewTask(view, 2));
                            }
                            i++;
                        }
                    }
                    return;
                }
            default:
                SetupAction setup = WirelessDebugSetup.setupState;
                if (setup != null) {
                    setup.perform();
                    return;
                }
                return;
        }
    }
}
