package unnamed;

import android.view.View;

// Stands in for compose-ui's DragAndDropNode: a drop target; here its layout is the Android View it sits on.
public class DragNode extends ModifierNodeBase implements TraversableNode {
    public final View view;

    public DragNode(View view) {
        this.view = view;
    }
}
