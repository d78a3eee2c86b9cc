/*
 * Holds one vector group's name, transform, pivot and clip path data, plus a children list. The
 * constructor substitutes per-parameter defaults from defaultMask before assigning the fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class VectorGroup {
    public final String tag;
    public final float translationX;
    public final float translationY;
    public final float rotation;
    public final float scaleX;
    public final float scaleY;
    public final float pivotX;
    public final float pivotY;
    public final List clipPathData;
    public final ArrayList children;

    // Bits of defaultMask select the default for the matching parameter
    public VectorGroup(String str, float translationX, float translationY, float rotation,
                       float scaleX,
                       float scaleY, float pivotX, float pivotY, List list, int defaultMask) {
        // Mask bits run from 1 for the tag up to 128 for pivotY; e.g. mask 48 (16 + 32) resets
        // both scales and keeps every other argument as passed.
        str = (1 & defaultMask) != 0 ? "" : str;
        translationX = (2 & defaultMask) != 0 ? 0.0f : translationX;
        translationY = (4 & defaultMask) != 0 ? 0.0f : translationY;
        rotation = (8 & defaultMask) != 0 ? 0.0f : rotation;
        // Scale defaults are 1, not 0, so a defaulted group keeps its size.
        scaleX = (16 & defaultMask) != 0 ? 1.0f : scaleX;
        scaleY = (32 & defaultMask) != 0 ? 1.0f : scaleY;
        pivotX = (64 & defaultMask) != 0 ? 0.0f : pivotX;
        pivotY = (defaultMask & 128) != 0 ? 0.0f : pivotY;
        // Bit 256 replaces the clip path list with an empty list.
        if ((256 & defaultMask) != 0) {
            int unusedFlags = OpCode.defaultFlags;
            list = CollectionsKt.emptyList();
        }
        // Children always start as a new empty list, whatever the arguments.
        ArrayList arrayList = new ArrayList();
        this.tag = str;
        this.translationX = translationX;
        this.translationY = translationY;
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.clipPathData = list;
        this.children = arrayList;
    }
}
