package unnamed;

import kotlin.jvm.functions.Function2;

// Stands in for androidx.compose.runtime.RecomposeScopeImpl: a restart group of a composition.
// updateBlock re-runs the function with the composer positioned at the group; invalidate() schedules that.
public final class RestartScope implements RememberedItem {
    public Function2 updateBlock;
    final ComposeContext composer;
    final ComposeContext.Group group;
    volatile boolean invalid;
    boolean disposed;

    RestartScope(ComposeContext composer, ComposeContext.Group group) {
        this.composer = composer;
        this.group = group;
    }

    /** Marks the scope for re-running; a scope with no block yet hands the job to its nearest restartable parent. */
    public void invalidate() {
        for (RestartScope s = this; s != null; s = s.parent()) {
            if (s.disposed) {
                return;
            }
            if (s.updateBlock != null) {
                s.invalid = true;
                s.composer.scheduleRecompose();
                return;
            }
        }
    }

    private RestartScope parent() {
        for (ComposeContext.Group g = group.parent; g != null; g = g.parent) {
            if (g.scope != null) {
                return g.scope;
            }
        }
        return null;
    }

    /** Released with the slots that held it: it no longer re-runs. */
    @Override
    public void forget() {
        disposed = true;
    }
}
