package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

// Stands in for compose-ui's AndroidDragAndDropManager: interestedTargets holds the drop targets
// interested in the drag session under way.
public final class DragAndDropManager {
    public final Set<Object> interestedTargets = new LinkedHashSet<>();
}
