package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** The group values of a PatternMatch. */
public final class GroupList extends ArrayList<String> {

    public GroupList(Collection<String> values) {
        super(values);
    }
}
