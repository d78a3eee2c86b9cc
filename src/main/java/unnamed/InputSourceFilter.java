package unnamed;

import android.view.InputDevice;
import android.view.InputEvent;

import java.util.List;

public abstract class InputSourceFilter {
    public static final BaseFunction DEFAULT_FILTER = AdbConnector.SHARED_HANDLER_26;

    /**
     * Returns false only when a change of a pointer type other than 2 is found and the
     * event comes neither from a mouse nor from a touchpad.
     */
    public static final boolean allEventsFromPointer(PointerEventBatch batch) {
        List changes = batch.changes;
        int size = changes.size();
        int i = 0;
        // Changes of type 2 are skipped. The first change of another type settles the result, and
        // later changes are not examined. A null native event counts as neither source.
        while (i < size) {
            if (((PointerChange) changes.get(i)).type == 2) {
                i++;
                continue;
            }
            InputEvent inputEvent = batch.nativeEvent();
            if (inputEvent == null || !inputEvent.isFromSource(InputDevice.SOURCE_MOUSE)) {
                InputEvent inputEvent2 = batch.nativeEvent();
                if (inputEvent2 == null || !inputEvent2.isFromSource(InputDevice.SOURCE_TOUCHPAD)) {
                    return false;
                }
            }
            break;
        }
        return true;
    }
}
