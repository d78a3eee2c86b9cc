/*
 * Measures a child with unbounded height, clamps the reported height to the incoming maximum, and
 * places the child through ScrollPlacement. ScrollPlacement gets this modifier, the placed child
 * and the clamped height. equals and hashCode both cover the four constructor values.
 */
package unnamed;

import kotlin.collections.MapsKt;

public final class VerticalScrollLayoutModifier implements MeasureModifier {

    public final TextScrollPosition scrollerPosition;

    public final int cursorOffset;

    public final TransformedTextValue transformedText;

    public final Callback0 textLayoutResultProvider;

    public VerticalScrollLayoutModifier(TextScrollPosition scrollerPosition, int cursorOffset,
                                        TransformedTextValue transformedText, Callback0 textLayoutResultProvider) {
        this.scrollerPosition = scrollerPosition;
        this.cursorOffset = cursorOffset;
        this.transformedText = transformedText;
        this.textLayoutResultProvider = textLayoutResultProvider;
    }

    @Override
    public MeasureOutcome measure(MeasureContext measureContext, MeasurableChild child, long j) {
        // The child is measured against a copy of the constraints carrying Integer.MAX_VALUE, so
        // its height can exceed the incoming limit; the next line clamps only the reported height.
        PlacedChild placed = child.measureWith(ConstraintsUtil.copy(j, 0, 0, 0, Integer.MAX_VALUE, 7));
        // e.g. a child 900 tall under a max height of 300 reports 300, while the placed child
        // itself stays 900 tall.
        int min = Math.min(placed.height, ConstraintsUtil.maxHeight(j));

        // Width is reported exactly as the child measured it; only the height is clamped.
        final int width = placed.width;
        return measureContext.layout(width, min, MapsKt.emptyMap(), new ScrollPlacement(this, placed, min));
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VerticalScrollLayoutModifier) {
                VerticalScrollLayoutModifier that = (VerticalScrollLayoutModifier) obj;
                // scrollerPosition is compared by identity; cursorOffset, transformedText and the
                // provider are compared by value.
                if (this.scrollerPosition != that.scrollerPosition) return false;

                if (this.cursorOffset == that.cursorOffset
                        && this.transformedText.equals(that.transformedText)
                        && AppUtils.safeEquals(this.textLayoutResultProvider, that.textLayoutResultProvider)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int positionHash = this.scrollerPosition.hashCode();
        // Mixes the position hash, then cursorOffset through JsonBuilder.hashStep, then
        // transformedText and the provider, with factors of 31 between steps.
        return this.textLayoutResultProvider.hashCode()
                + ((this.transformedText.hashCode() + JsonBuilder.hashStep(this.cursorOffset,
                positionHash * 31, 31))
                * 31);
    }

    @Override
    public String toString() {
        // Lists all four constructor values for debugging output.
        return "VerticalScrollLayoutModifier(scrollerPosition=" + this.scrollerPosition + ", cursorOffset=" + this.cursorOffset
                + ", transformedText=" + this.transformedText + ", textLayoutResultProvider=" + this.textLayoutResultProvider + ')';
    }
}
