package unnamed;

import android.text.Layout;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Stands in for the placement block of compose foundation's VerticalScrollLayoutModifier: finds the cursor's line
// in the text layout (an android.text.Layout from the provider; none yet counts as a cursor at the top), scrolls
// the position to keep it in the box, and places the child shifted up by the scroll offset.
public final class ScrollPlacement implements Function1<Object, Object> {
    private final VerticalScrollLayoutModifier modifier;
    private final PlacedChild placed;
    private final int height;

    public ScrollPlacement(VerticalScrollLayoutModifier modifier, PlacedChild placed, int height) {
        this.modifier = modifier;
        this.placed = placed;
        this.height = height;
    }

    @Override
    public Object invoke(Object placementScope) {
        float top = 0f;
        float bottom = 0f;
        Object result = modifier.textLayoutResultProvider.invoke();
        if (result instanceof Layout) {
            Layout layout = (Layout) result;
            int offset = modifier.transformedText.originalToTransformed(modifier.cursorOffset);
            int line = layout.getLineForOffset(Math.min(offset, layout.getText().length()));
            top = layout.getLineTop(line);
            bottom = layout.getLineBottom(line);
        }
        TextScrollPosition position = modifier.scrollerPosition;
        position.update(top, bottom, height, placed.height);
        placed.placeAt(0, -Math.round(position.offset));
        return Unit.INSTANCE;
    }
}
