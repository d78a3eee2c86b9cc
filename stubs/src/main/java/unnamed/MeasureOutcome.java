package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

// Stands in for compose-ui's MeasureResult: the measured size, the alignment lines, and placeChildren, which
// runs the placement block.
public final class MeasureOutcome {
    public final int width;
    public final int height;
    public final Map alignmentLines;
    private final Function1 placement;

    public MeasureOutcome(int width, int height, Map alignmentLines, Function1 placement) {
        this.width = width;
        this.height = height;
        this.alignmentLines = alignmentLines;
        this.placement = placement;
    }

    @SuppressWarnings("unchecked")
    public void placeChildren() {
        placement.invoke(this);
    }
}
