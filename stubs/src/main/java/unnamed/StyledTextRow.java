package unnamed;

import kotlin.jvm.functions.Function0;

// Stands in for material3's ProvideContentColorTextStyle: content composed with LocalContentColor (LOCAL_CONTENT_COLOR,
// a packed Color, black by default) and LocalTextStyle merged with the given style. DeferredComposable restarts it.
public final class StyledTextRow {
    public static final ProviderValue LOCAL_CONTENT_COLOR = new ProviderValue((Function0<Object>) () -> 0xff000000L << 32, 0);

    private StyledTextRow() {
    }

    public static void render(long color, TextStyleSpec style, Callback2 content, ComposeContext composer, int changed) {
        provide(color, style, content, composer, changed, 1);
    }

    /** variant 0 is material3.internal's copy (BinaryFieldMath.render), 1 this one; the restart lambda calls it back. */
    static void provide(long color, TextStyleSpec style, Callback2 content, ComposeContext composer, int changed, int variant) {
        composer.startRestartGroup(variant == 0 ? -1772327442 : 1436283062);
        int dirty = changed;
        if ((changed & 6) == 0) {
            dirty |= composer.changedLong(color) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(style) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(content) ? 256 : 128;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            TextStyleSpec merged = ((TextStyleSpec) composer.consume(TextStyleSpec.LOCAL)).merge(style);
            composer.startProvider(LOCAL_CONTENT_COLOR, color);
            composer.startProvider(TextStyleSpec.LOCAL, merged);
            content.invoke(composer, (dirty >> 6) & 14);
            composer.endProvider();
            composer.endProvider();
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new DeferredComposable(color, style, content, changed, variant);
        }
    }
}
