package unnamed;

import android.view.DragEvent;

// Stands in for compose-ui's DragAndDropEvent on Android: the platform DragEvent it wraps.
public final class DropTarget {
    public final DragEvent dragEvent;

    public DropTarget(DragEvent dragEvent) {
        this.dragEvent = dragEvent;
    }
}
