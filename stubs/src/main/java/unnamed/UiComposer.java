package unnamed;

// Stands in for androidx.compose.runtime.Composer under the name the dialog code uses.
// The one implementation is ComposeContext; ComposerState is a further name of it.
public abstract class UiComposer {
    /** True while the current group is new in this composition (nothing to reuse). */
    public boolean inserting;

    public abstract void startRestartGroup(int key);

    public abstract RestartScope endRestartGroup();

    /** Tells whether the body must run: parametersChanged, or a reason not to skip (new group, invalidation). */
    public abstract boolean shouldExecute(int flags, boolean parametersChanged);

    public abstract void skipToGroupEnd();

    public abstract boolean changed(Object value);

    public abstract boolean changedInstance(Object value);

    public abstract boolean changedLong(long value);

    public abstract boolean changedFloat(float value);

    public abstract Object rememberedValue();

    public abstract void updateRememberedValue(Object value);

    public abstract LocalValueMap currentLocalMap();

    public abstract Object consume(ProviderValue local);

    public abstract void startReusableNode();

    public abstract void createNode(NodeFactory factory);

    public abstract void useNode();

    public abstract void end(boolean isNode);
}
