package unnamed;

import android.content.Context;

// Stands in for foundation's PlatformSelectionBehaviorsImpl: what smart selection and the text context menu
// classify with. Its classification work (TextClassifier session, suggestSelection) is the Compose internals issue.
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
}
