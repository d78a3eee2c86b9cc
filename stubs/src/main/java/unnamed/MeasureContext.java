package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

// Stands in for compose-ui's MeasureScope: layout() gives a measure result of the size, alignment lines and
// placement block given.
public interface MeasureContext {
    default MeasureOutcome layout(int width, int height, Map alignmentLines, Function1 placement) {
        return new MeasureOutcome(width, height, alignmentLines, placement);
    }
}
