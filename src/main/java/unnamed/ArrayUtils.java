package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Collection and array helpers, handed on to the Kotlin stdlib and BouncyCastle, and two Compose slot helpers. */
public final class ArrayUtils {

    public static int collectionSize(Iterable<?> items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    public static <T> List<T> listOf(T[] items) {
        return CollectionsKt.listOf(items);
    }

    public static byte[] copyOf(byte[] data) {
        return org.bouncycastle.util.Arrays.clone(data);
    }

    public static int hashLongs(long[] data, int length) {
        return org.bouncycastle.util.Arrays.hashCode(data, 0, length);
    }

    /** Compose's rememberComposableLambda. */
    public static ComposableContent rememberLambda(int key, Object block, UiComposer composer) {
        return ComposableBlock.remember(key, block, composer);
    }

    /** Compose's SlotWriter.clear(index, expected): the slot at index, which holds expected, becomes empty. */
    public static void removeSlot(SlotStore store, int index, Object expected) {
        if (store.slots.set(index, ComposerDefaults.empty) != expected) {
            throw new IllegalStateException("Slot table is out of sync");
        }
    }
}
