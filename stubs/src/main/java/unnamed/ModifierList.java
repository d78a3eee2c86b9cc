package unnamed;

// Stands in for compose-ui's DragAndDropEvent.positionInRoot: the drag position as a packed Offset
// (x's float bits high, y's low).
public final class ModifierList {
    private ModifierList() {
    }

    public static long positionOf(DropTarget event) {
        return ((long) Float.floatToRawIntBits(event.dragEvent.getX()) << 32)
                | (Float.floatToRawIntBits(event.dragEvent.getY()) & 0xFFFFFFFFL);
    }
}
