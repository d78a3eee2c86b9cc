/*
 * Tells Android autofill that virtual view virtualId inside the bridge's host view was entered.
 * The four arguments are read as the left, top, right and bottom edges of its bounds. They become
 * a Rect that is passed to notifyViewEntered on the manager the bridge holds, which is cast to
 * AutofillManager.
 */
package unnamed;

import android.graphics.Rect;
import android.view.autofill.AutofillManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class ViewEnteredNotifier extends Lambda<Object> implements Function4<Object, Object, Object, Object, Object> {
    public final AutofillBridge bridge;
    public final int virtualId;

    public ViewEnteredNotifier(AutofillBridge bridge, int virtualId) {
        super(4);
        this.bridge = bridge;
        this.virtualId = virtualId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int left = ((Number) obj).intValue();
        int top = ((Number) obj2).intValue();
        int right = ((Number) obj3).intValue();
        int bottom = ((Number) obj4).intValue();
        AutofillBridge bridge = this.bridge;
        ManagerHolder managerHolder = bridge.managerHolder;
        ComposeHostView hostView = bridge.hostView;
        Rect rect = new Rect(left, top, right, bottom);
        ((AutofillManager) managerHolder.manager).notifyViewEntered(hostView, this.virtualId, rect);
        return Unit.INSTANCE;
    }
}
