package unnamed;

import android.content.Context;
import android.view.View;

// Stands in for the node constructor a Compose node group takes; here a node is an Android View.
public interface NodeFactory {
    View create(Context context);
}
