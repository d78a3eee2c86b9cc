package unnamed;

import java.util.Objects;

// Stands in for androidx.compose.runtime.Updater.set: applies a node property when it is new or changed.
public final class NodeUpdater {
    private NodeUpdater() {
    }

    public static void set(NodeSetter setter, UiComposer composer, Object value) {
        if (composer.inserting || !Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            ((ComposeContext) composer).apply(value, setter);
        }
    }
}
