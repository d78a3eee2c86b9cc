package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

// Stands in for compose-ui's EmptyPath, kotlin's emptyList().
public final class EmptyItemList {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyItemList() {
    }
}
