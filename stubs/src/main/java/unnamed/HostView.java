package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

// Stands in for compose-ui's AndroidComposeView as the autofill code names it; ComposeHostView is the class.
public abstract class HostView extends FrameLayout {
    protected HostView(Context context) {
        super(context);
    }
}
