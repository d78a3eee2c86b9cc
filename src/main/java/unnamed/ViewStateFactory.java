/*
 * Builds a ClassificationCache from four arguments, cast in order to scope, Context, config and
 * host.
 */
package unnamed;

import android.content.Context;

public final class ViewStateFactory implements Callback4 {

    @Override
    public Object create(Object obj, Object obj2, Object obj3, Object obj4) {
        return new ClassificationCache((ClassifierScope) obj, (Context) obj2, (ClassifierConfig) obj3, (ClassifierHost) obj4);
    }
}
