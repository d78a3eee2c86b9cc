package unnamed;

import java.util.Collections;
import java.util.Set;

/** The empty set (Kotlin's emptySet()). */
public final class EmptySetValue {
    public static final Set INSTANCE = Collections.emptySet();
}
