package unnamed;

import android.view.View;

// Stands in for a node property setter (T.(V) -> Unit) that Updater.set applies to the current node.
public interface NodeSetter {
    void set(View node, Object value);
}
