/*
 * Holds padding and composition-local defaults and three composable functions that follow
 * Compose's restart-group protocol. Each opens a group with a fixed key, folds per-argument change
 * flags into a dirty bitmask, runs its body when shouldExecute allows it or otherwise skips to the
 * group end, and finally registers a lambda that re-invokes it with the original arguments.
 * itemContainer passes its content to localContainer, which wraps it in the ContentWrapper read
 * from CHIP_SHAPE; cardSurface draws through Surfaces.surface, and simpleLayout emits a single
 * layout node.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class LayoutDefaults {
    public static final InsetValues CONTENT_PADDING = new InsetValues(24.0F, 24.0F, 24.0F, 24.0F);
    public static final InsetValues CHIP_PADDING;
    public static final InsetValues CHIP_HEIGHT;
    public static final StaticLocal CHIP_SHAPE;

    static {
        ComposeUtils.paddingAll(16.0F);
        CHIP_PADDING = ComposeUtils.paddingAll(16.0F);
        CHIP_HEIGHT = ComposeUtils.paddingAll(24.0F);
        // A composition local that localContainer reads with composer.consume and casts to
        // ContentWrapper.
        CHIP_SHAPE = new StaticLocal(new LocalDefaultFactory(2), 0);
    }

    public static final void cardSurface(ComposableContent modifier, UiModifier content, Function2<Object, Object, Object> borderColor, Function2<Object, Object, Object> backgroundColor, OutlineShape shape, long contentPadding, long contentSpacing, long minHeight, long titleStyle, long bodyStyle, UiComposer composer, int i) {
        composer.startRestartGroup(1378716401);
        // Each argument owns a three-bit slot; the first value of each ternary marks the slot as
        // changed, the second as unchanged. Slot one is set directly with 0x30, and a null
        // instance and 0.0F are checked in fixed positions.
        int dirty = i | 0x30 | (composer.changedInstance(null) ? 256 : 128) | (composer.changedInstance(borderColor) ? 2048 : 1024)
                | (composer.changedInstance(backgroundColor) ? 16384 : 8192) | (composer.changed(shape) ? 131072 : 65536)
                | (composer.changedLong(contentPadding) ? 1048576 : 524288) | (composer.changedFloat(0.0F) ? 8388608 : 4194304)
                | (composer.changedLong(contentSpacing) ? 67108864 : 33554432) | (composer.changedLong(minHeight) ? 536870912 : 268435456);
        int dirtyHigh = (composer.changedLong(titleStyle) ? 4 : 2) | (composer.changedLong(bodyStyle) ? 32 : 16);
        UiModifier content2;
        // Example: if contentPadding changed, 1048576 (bit 20) is set instead of 524288 (bit 19);
        // the mask 0x12492493 keeps bit 19, so the masked value no longer equals 306783378 and the
        // second argument becomes true. dirtyHigh is tested the same way with mask 0x13 against
        // 18.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirtyHigh & 0x13) != 18)) {
            ComposableContent body = ArrayUtils.rememberLambda(-652798794, new CardContentLambda(borderColor, backgroundColor, minHeight, titleStyle, bodyStyle, contentSpacing, modifier), composer);
            // dirty >> 12 moves shape (bits 16-18) and contentPadding (bits 19-21) into
            // Surfaces.surface's second and third slots (0x70 and 0x380), and dirty >> 9 moves the
            // 0.0F slot (bits 22-24) into 0xe000.
            int shifted = dirty >> 12;
            EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
            Surfaces.surface(emptyModifier, shape, contentPadding, 0L, 0.0F, null, body, composer, shifted & 0x380 | (shifted & 0x70 | 0xc00006) | dirty >> 9 & 0xe000, 104);
            // content2 is what the restart lambda receives: EmptyModifier after a run, the
            // incoming content after a skip.
            content2 = emptyModifier;
        } else {
            composer.skipToGroupEnd();
            content2 = content;
        }
        RestartScope r = composer.endRestartGroup();
        // A null scope gets no restart lambda; otherwise the lambda lets this group be recomposed
        // alone with the same arguments and original flags.
        if (r != null) {
            r.updateBlock = new CardRestartLambda(modifier, content2, borderColor, backgroundColor, shape, contentPadding, contentSpacing, minHeight, titleStyle, bodyStyle, i);
        }
    }

    public static final void simpleLayout(ComposableContent modifier, UiComposer composer, int i) {
        composer.startRestartGroup(-917637668);
        // The same test as in cardSurface, with mask 0x93 against 146.
        if (composer.shouldExecute(i & 1, (i & 0x93) != 146)) {
            Object value = composer.rememberedValue();
            // The measure policy is created only when the slot holds ComposerDefaults.empty and is
            // then stored, so later recompositions reuse the same object.
            if (value == ComposerDefaults.empty) {
                value = new MeasurePolicyLambda(6);
                composer.updateRememberedValue(value);
            }
            LayoutPolicy holder = (LayoutPolicy) value;
            int key = ComposeUtils.compositeKeyHash(composer);
            LocalValueMap currentCompositionLocalMap = composer.currentLocalMap();
            UiModifier materialized = CommonUtils.materializeModifier(composer, EmptyModifier.INSTANCE);
            NodeCompanion.INSTANCE.getClass();
            NodeFactory factory = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            // startReusableNode must come before creating or reusing the node, and end(true) later
            // closes it; a new node is created only while inserting.
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, holder);
            NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, currentCompositionLocalMap);
            NodeSetter handler = NodeSetters.SET_KEY_HASH;
            // The key hash is written on insertion or when it differs from the remembered value,
            // which avoids a redundant update.
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), key)) {
                KeyHashUpdater.update(key, composer, key, handler);
            }
            NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, materialized);
            // Content is invoked with flags 6 while the node is still open, before end(true).
            modifier.invoke(composer, 6);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope r = composer.endRestartGroup();
        if (r != null) {
            r.updateBlock = new WrapperRestartLambda(modifier, i, 0);
        }
    }

    public static final void itemContainer(Function0<Object> scope, ComposableContent modifier, UiModifier content, Function2<Object, Object, Object> backgroundColor, Function2<Object, Object, Object> borderColor, Function2<Object, Object, Object> textColor, OutlineShape shape, long padding, long spacing, long minHeight, long titleStyle, StyleSpec bodyStyle, UiComposer composer, int i, int iHigh) {
        int dirty;
        composer.startRestartGroup(-867616355);
        // A slot the caller already filled in i keeps those bits; only slots that are zero are
        // filled by asking the composer.
        if ((i & 6) == 0) {
            dirty = (composer.changedInstance(scope) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composer.changedInstance(modifier) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composer.changed(content) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            dirty |= composer.changedInstance(backgroundColor) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            dirty |= composer.changedInstance(null) ? 16384 : 8192;
        }
        if ((196608 & i) == 0) {
            dirty |= composer.changedInstance(borderColor) ? 131072 : 65536;
        }
        if ((1572864 & i) == 0) {
            dirty |= composer.changedInstance(textColor) ? 1048576 : 524288;
        }
        if ((12582912 & i) == 0) {
            dirty |= composer.changed(shape) ? 8388608 : 4194304;
        }
        if ((100663296 & i) == 0) {
            dirty |= composer.changedLong(padding) ? 67108864 : 33554432;
        }
        if ((805306368 & i) == 0) {
            dirty |= composer.changedLong(spacing) ? 536870912 : 268435456;
        }
        int dirtyHigh;
        if ((iHigh & 6) == 0) {
            dirtyHigh = iHigh | (composer.changedLong(minHeight) ? 4 : 2);
        } else {
            dirtyHigh = iHigh;
        }
        if ((iHigh & 0x30) == 0) {
            dirtyHigh |= composer.changedLong(titleStyle) ? 32 : 16;
        }
        if ((iHigh & 0x180) == 0) {
            dirtyHigh |= composer.changedFloat(0.0F) ? 256 : 128;
        }
        int dirtyHighFull = (iHigh & 0xc00) == 0 ? dirtyHigh | (composer.changed(bodyStyle) ? 2048 : 1024) : dirtyHigh;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirtyHighFull & 0x493) != 1170)) {
            // The flags remap slots for localContainer: scope stays in 0xe, content moves from
            // bits 7-9 to 4-6 via dirty >> 3, bodyStyle moves from bits 10-12 of the high mask to
            // 7-9, and 0xc00 fills the body slot.
            localContainer(scope, content, bodyStyle, ArrayUtils.rememberLambda(527420759, new ChipContentLambda(borderColor, textColor, shape, padding, spacing, minHeight, titleStyle, backgroundColor, modifier), composer), composer,
                    dirty & 0xe | 0xc00 | dirty >> 3 & 0x70 | dirtyHighFull >> 3 & 0x380);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope r = composer.endRestartGroup();
        if (r != null) {
            r.updateBlock = new ComposeInvoker(scope, modifier, content, backgroundColor, borderColor, textColor, shape, padding, spacing, minHeight, titleStyle, bodyStyle, i, iHigh);
        }
    }

    public static final void localContainer(Function0<Object> scope, UiModifier content, StyleSpec bodyStyle, ComposableContent body, UiComposer composer, int i) {
        composer.startRestartGroup(24925658);
        int dirty;
        if ((i & 6) == 0) {
            dirty = (composer.changedInstance(scope) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composer.changed(content) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composer.changed(bodyStyle) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            dirty |= composer.changedInstance(body) ? 2048 : 1024;
        }
        // The masked value equals 1170 only when bits 1, 4, 7 and 10 are set and bit 0 is clear;
        // any other combination runs the body.
        if (composer.shouldExecute(dirty & 1, (dirty & 1171) != 1170)) {
            ((ContentWrapper) composer.consume(CHIP_SHAPE)).wrap(new SurfaceContentLambda(scope, content, bodyStyle, body, 1), composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope r = composer.endRestartGroup();
        if (r != null) {
            r.updateBlock = new SurfaceRestartLambda(scope, content, bodyStyle, body, i, 0);
        }
    }
}
