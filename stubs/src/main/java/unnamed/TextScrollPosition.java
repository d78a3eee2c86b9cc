package unnamed;

// Stands in for compose foundation's TextFieldScrollerPosition, vertical: how far a text field taller than its
// box is scrolled, kept so that a moved cursor line stays in view.
public final class TextScrollPosition {
    public float offset;
    public float maximum;
    private float previousCursorTop = Float.NaN;

    /** The cursor line spans cursorTop..cursorBottom in the text; the box shows containerSize of textFieldSize. */
    public void update(float cursorTop, float cursorBottom, int containerSize, int textFieldSize) {
        float difference = textFieldSize - containerSize;
        maximum = difference;
        if (cursorTop != previousCursorTop) {
            float start = offset;
            float end = start + containerSize;
            if (cursorBottom > end || cursorTop < start && cursorBottom - cursorTop > containerSize) {
                offset += cursorBottom - end;
            } else if (cursorTop < start) {
                offset += cursorTop - start;
            }
            previousCursorTop = cursorTop;
        }
        offset = Math.max(0f, Math.min(offset, difference));
    }
}
