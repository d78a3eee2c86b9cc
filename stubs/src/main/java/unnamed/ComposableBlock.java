package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Stands in for androidx.compose.runtime.internal.ComposableLambdaImpl: a composable lambda with its own
// restart group. block is a Function2 (composer, changed) or a Function3 (scope or argument, composer, changed).
// A tracked lambda whose block is replaced (remembered under the same key) re-runs where it was last called.
public final class ComposableBlock implements ComposableContent, Callback3 {
    public final int key;
    public final boolean tracked;
    private Object block;
    private RestartScope scope;

    /** An empty composable slot. */
    public static final ComposableBlock EMPTY = new ComposableBlock(-1, (Function3<Object, Object, Object, Object>) (a, b, c) -> Unit.INSTANCE, false);

    public ComposableBlock(int key, Object block, boolean tracked) {
        this.key = key;
        this.block = block;
        this.tracked = tracked;
    }

    /** rememberComposableLambda: the lambda remembered at this point of the composition, given the newest block. */
    public static ComposableBlock remember(int key, Object block, UiComposer composer) {
        Object value = composer.rememberedValue();
        if (value == ComposerDefaults.empty) {
            value = new ComposableBlock(key, block, true);
            composer.updateRememberedValue(value);
        } else {
            ((ComposableBlock) value).update(block);
        }
        return (ComposableBlock) value;
    }

    public void update(Object newBlock) {
        if (block != newBlock) {
            block = newBlock;
            if (tracked && scope != null) {
                scope.invalidate();
            }
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return run(null, (UiComposer) composer, (Integer) changed, false);
    }

    @Override
    public Object invoke(Object argument, Object composer, Object changed) {
        return run(argument, (UiComposer) composer, (Integer) changed, true);
    }

    @SuppressWarnings("unchecked")
    private Object run(Object argument, UiComposer composer, int changed, boolean withArgument) {
        composer.startRestartGroup(key);
        if (tracked) {
            scope = ((ComposeContext) composer).currentScope();
        }
        Object result = withArgument
                ? ((Function3<Object, Object, Object, Object>) block).invoke(argument, composer, changed)
                : ((Function2<Object, Object, Object>) block).invoke(composer, changed);
        RestartScope restart = composer.endRestartGroup();
        if (restart != null) {
            int again = ChannelUtils.adjustFlags(changed) | 1;
            restart.updateBlock = (Function2<Object, Object, Object>) (c, ignored) ->
                    run(argument, (UiComposer) c, again, withArgument);
        }
        return result;
    }
}
