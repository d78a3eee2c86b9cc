package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's drop and getOrNull, handed on (the count or index comes first here). */
public final class ListHelpers {

    public static <T> List<T> drop(int count, Iterable<? extends T> items) {
        return CollectionsKt.drop((Iterable<T>) items, count);
    }

    public static <T> T getOrNull(int index, List<? extends T> items) {
        return CollectionsKt.getOrNull(items, index);
    }
}
