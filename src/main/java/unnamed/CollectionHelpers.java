/*
 * Static pass-throughs that let Java callers reach checkRadix in Kotlin's CharsKt and
 * collectionSize in ArrayUtils.
 */
package unnamed;

import kotlin.text.CharsKt;

/** Kotlin stdlib helpers, handed on. */
public final class CollectionHelpers {

    public static int checkRadix(int radix) {
        return CharsKt.checkRadix(radix);
    }

    public static int collectionSize(Iterable<?> items) {
        return ArrayUtils.collectionSize(items);
    }
}
