package unnamed;

public final class SemanticsModifierNode extends ModifierNodeBase implements SemanticsProvider {

    public SemanticsTarget semanticsNode;

    // Reuses the given config when it has the right type, otherwise creates one
    @Override
    public final Object wrapNode(Object scope) {
        SemanticsConfig impl = (scope instanceof SemanticsConfig) ? (SemanticsConfig) scope : null;
        if (impl == null) {
            impl = new SemanticsConfig();
        }

        SemanticsConfig instance = impl;
        SemanticsTarget node = this.semanticsNode;

        // content is replaced on every call with a wrapper around the current semanticsNode. A
        // reused config keeps no earlier wrapper.
        instance.content = new ContentWrapper(node);

        return impl;
    }
}
