package unnamed;

import android.content.Context;

// Stands in for foundation's PlatformSelectionBehaviorsImpl: what smart selection and the text context menu
// classify with: handle keys its menu items, pending is set while lastResult (a ClassificationResult) waits for the
// menu to use it. ServiceResolver classifies with it (TextSelection.kt's SizeLookupTask and DispatchTask).
public final class ClassificationCache {
    public final ClassifierScope scope;
    public final Context context;
    public final ClassifierConfig textType;
    public final ClassifierHost locales;

    public ClassificationCache(ClassifierScope scope, Context context, ClassifierConfig textType, ClassifierHost locales) {
        this.scope = scope;
        this.context = context;
        this.textType = textType;
        this.locales = locales;
    }

    public final Object handle = new Object();
    public final ValueHolder pending = new ValueHolder(null);
    public final StateCell lastResult = new StateCell(null);
}
