package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The helpers that Java callers reach as AppUtils. Non-final: BaseHolder extends it.
 */
public class AppUtils {

    public static boolean safeEquals(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * A button showing text that calls onClick. Bit 2 of defaults leaves enabled at its default, true.
     */
    public static void InfoSheet(String text, boolean enabled, Callback0 onClick, ComposeContext composer,
                                 int changed, int defaults) {
        composer.startRestartGroup(598720036);
        int dirty = changed;
        if ((changed & 6) == 0) {
            dirty |= composer.changed(text) ? 4 : 2;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composer.changed(enabled) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onClick) ? 256 : 128;
        }
        boolean isEnabled = enabled;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            if ((defaults & 2) != 0) {
                isEnabled = true;
            }
            ViewNodes.emit(composer, ViewNodes.BUTTON, null, text, ViewNodes.SET_TEXT, isEnabled, ViewNodes.SET_ENABLED,
                    onClick, ViewNodes.SET_ON_CLICK);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            boolean shown = isEnabled;
            scope.updateBlock = (Function2<Object, Object, Object>) (c, ignored) -> {
                InfoSheet(text, shown, onClick, (ComposeContext) c, ChannelUtils.adjustFlags(changed | 1), defaults);
                return UnitValue.INSTANCE;
            };
        }
    }
}
