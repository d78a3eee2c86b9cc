package unnamed;

// Stands in for the outlined Updater step of a layout node: remember the composite key hash, then set it on the node.
public final class KeyHashUpdater {
    private KeyHashUpdater() {
    }

    public static void update(int key, UiComposer composer, int value, NodeSetter setter) {
        composer.updateRememberedValue(key);
        ((ComposeContext) composer).apply(value, setter);
    }
}
