// Stands in for library statics R8 merged under one short name in AppUtils.kt: kotlinx-coroutines' internal
// ThreadContextKt (X0 = updateThreadContext, E0 = restoreThreadContext, P2 = NO_THREAD_ELEMENTS), handed on
// through AlertNotifier, which the Java code calls for the same functions; compose-foundation's Arrangement.Start
// (c) and Arrangement.Top (d).
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class rv2 {
    public static final Object P2 = ThreadContextKt.NO_THREAD_ELEMENTS;

    public static final HorizontalArrangement c = new HorizontalArrangement() {
        @Override
        public void layoutRtlAware(LayoutDensity density, int totalSize, int[] sizes, LayoutDir direction, int[] out) {
            ArrangementPlacement.placeFromStart(totalSize, sizes, out, direction != LayoutDir.Ltr, 0);
        }

        @Override
        public float getMinScale() {
            return 0f;
        }
    };

    public static final VerticalArrangement d = new VerticalArrangement() {
        @Override
        public void layoutLtr(int totalSize, LayoutDensity density, int[] sizes, int[] out) {
            ArrangementPlacement.placeFromStart(totalSize, sizes, out, false, 0);
        }

        @Override
        public float getMinScale() {
            return 0f;
        }
    };

    private rv2() {
    }

    public static Object X0(CoroutineContext context, Object countOrElement) {
        return AlertNotifier.updateThreadContext(context, countOrElement);
    }

    public static void E0(CoroutineContext context, Object oldState) {
        AlertNotifier.restoreThreadContext(context, oldState);
    }
}
