package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

// Stands in for compose-ui's AndroidDragAndDropManager under the short name R8 left: b holds the drop targets
// interested in the drag session under way (interestedTargets).
public final class y8 {
    public final Set<Object> b = new LinkedHashSet<>();
}
