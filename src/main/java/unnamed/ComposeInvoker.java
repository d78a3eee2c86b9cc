/*
 * Replays an itemContainer call: invoke takes a composer as its first argument and calls
 * LayoutDefaults.itemContainer with every stored value. The second argument is only unboxed and
 * otherwise ignored. Neither flag word is passed as stored: both go through
 * FieldElement.updateChangedFlags, and the changed word first gets its lowest bit set.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Captures every argument of an itemContainer call so the call can run again with the same values when
 * given a composer.
 */
public final class ComposeInvoker implements Function2<Object, Object, Object> {
    public final Function0<Object> onClick;
    public final ComposableContent modifier;
    public final ContentPadding padding;
    public final Function2<Object, Object, Object> label;
    public final Function2<Object, Object, Object> leadingContent;
    public final Function2<Object, Object, Object> trailingContent;
    public final ContentShape shape;
    public final long containerColor;
    public final long contentColor;
    public final long iconColor;
    public final long outlineColor;
    public final ContentBorder border;
    public final int changed;
    public final int defaultsChanged;

    public ComposeInvoker(Function0<Object> onClick, ComposableContent modifier, ContentPadding padding, Function2<Object, Object, Object> label, Function2<Object, Object, Object> leadingContent, Function2<Object, Object, Object> trailingContent, ContentShape shape, long containerColor, long contentColor, long iconColor, long outlineColor, ContentBorder border, int changed, int defaultsChanged) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.padding = padding;
        this.label = label;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.shape = shape;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.iconColor = iconColor;
        this.outlineColor = outlineColor;
        this.border = border;
        this.changed = changed;
        this.defaultsChanged = defaultsChanged;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException if the first argument is not a ComposerState.
        final ComposerState it = (ComposerState) obj;
        ((Integer) obj2).intValue();

        int changedFlags = FieldElement.updateChangedFlags(this.changed | 1);
        int defaultsFlags = FieldElement.updateChangedFlags(this.defaultsChanged);
        // padding, shape and border are cast to the parameter types here, so a stored object of
        // another type fails at this call, not in the constructor.
        LayoutDefaults.itemContainer(this.onClick, this.modifier, (UiModifier) this.padding, this.label, this.leadingContent, this.trailingContent, (OutlineShape) this.shape, this.containerColor, this.contentColor, this.iconColor, this.outlineColor, (StyleSpec) this.border, it, changedFlags, defaultsFlags);
        return Unit.INSTANCE;
    }
}
