package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class ListJoin {

    /** A new list of first's elements, then second's (Kotlin's Collection + Iterable). */
    public static ArrayList plus(Collection first, Iterable second) {
        ArrayList joined = new ArrayList(first);
        CollectionsKt.addAll(joined, second);
        return joined;
    }
}
