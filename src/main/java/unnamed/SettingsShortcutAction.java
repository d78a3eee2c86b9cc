/*
 * Renders one settings shortcut as a Callback3 that takes a layout scope, a composer and an
 * Integer change mask. caseIndex picks the label and the BoundAction variant: 0 and 1 both show
 * the developer-options label, with variants 4 and 6. Case 2 is accounts with 5, case 3 is Wi-Fi
 * with 3, and any other value is phone info with 7. Each branch caches its BoundAction in a
 * composer slot, shows an InfoSheet wired to that action, then invokes the router content with the
 * same composer.
 */
package unnamed;

import kotlin.Unit;

public final class SettingsShortcutAction implements Callback3 {
    public final int caseIndex;
    /**
     * Bound into the cached BoundAction; when the composer reports it changed, that action is
     * rebuilt.
     */
    public final Callback1 action;
    /**
     * Invoked after the sheet in every branch, with the composer and the fixed value 6.
     */
    public final ComposableContent router;

    public SettingsShortcutAction(Callback1 action, ComposableContent router, int caseIndex) {
        this.caseIndex = caseIndex;
        this.action = action;
        this.router = router;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        Unit unit = Unit.INSTANCE;
        Callback1 callback = action;
        ComposableContent content = router;

        switch (caseIndex) {
            case 0: { // developer options
                LayoutScope scope = (LayoutScope) obj;
                ComposeContext composer = (ComposeContext) obj2;
                int intValue = ((Integer) obj3).intValue();
                // Only null-checks the scope; the branch never uses it otherwise.
                scope.getClass();
                // composer.shouldRun gets bit 0 of the mask and whether bits 0 and 4 together
                // differ from 16; e.g. mask 16 passes 0 and false, while mask 17 passes 1 and
                // true.
                if (composer.shouldRun(intValue & 1, (intValue & 17) != 16)) {
                    boolean changed = composer.hasChanged(callback);
                    Object slot = composer.nextSlot();
                    // The action is rebuilt only when callback changed or the slot holds the empty
                    // marker, so the sheet keeps receiving the same Callback0 across runs.
                    if (changed || slot == ComposerDefaults.empty) {
                        slot = new BoundAction(callback, 4);
                        composer.storeSlot(slot);
                    }
                    // The boolean argument is false and the trailing 6 and 2 are the same in every
                    // branch.
                    AppUtils.InfoSheet("Open developer options", false, (Callback0) slot, composer, 6, 2);
                    content.invoke(composer, 6);
                } else {
                    // When shouldRun returns false, neither the sheet nor the router content is
                    // invoked for this pass.
                    composer.skipGroup();
                }
                return unit;
            }
            case 1: {
                LayoutScope scope = (LayoutScope) obj;
                ComposeContext composer = (ComposeContext) obj2;
                int intValue = ((Integer) obj3).intValue();
                scope.getClass();
                if (composer.shouldRun(intValue & 1, (intValue & 17) != 16)) {
                    boolean changed = composer.hasChanged(callback);
                    Object slot = composer.nextSlot();
                    if (changed || slot == ComposerDefaults.empty) {
                        // Same label as case 0 but BoundAction variant 6, so the two cases differ
                        // only in the action they bind.
                        slot = new BoundAction(callback, 6);
                        composer.storeSlot(slot);
                    }
                    AppUtils.InfoSheet("Open developer options", false, (Callback0) slot, composer, 6, 2);
                    content.invoke(composer, 6);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 2: { // accounts
                LayoutScope scope = (LayoutScope) obj;
                ComposeContext composer = (ComposeContext) obj2;
                int intValue = ((Integer) obj3).intValue();
                scope.getClass();
                if (composer.shouldRun(intValue & 1, (intValue & 17) != 16)) {
                    boolean changed = composer.hasChanged(callback);
                    Object slot = composer.nextSlot();
                    if (changed || slot == ComposerDefaults.empty) {
                        slot = new BoundAction(callback, 5);
                        composer.storeSlot(slot);
                    }
                    AppUtils.InfoSheet("Open accounts", false, (Callback0) slot, composer, 6, 2);
                    content.invoke(composer, 6);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 3: { // wifi
                LayoutScope scope = (LayoutScope) obj;
                ComposeContext composer = (ComposeContext) obj2;
                int intValue = ((Integer) obj3).intValue();
                scope.getClass();
                if (composer.shouldRun(intValue & 1, (intValue & 17) != 16)) {
                    boolean changed = composer.hasChanged(callback);
                    Object slot = composer.nextSlot();
                    if (changed || slot == ComposerDefaults.empty) {
                        slot = new BoundAction(callback, 3);
                        composer.storeSlot(slot);
                    }
                    AppUtils.InfoSheet("Open Wi-Fi settings", false, (Callback0) slot, composer, 6, 2);
                    content.invoke(composer, 6);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            // Every caseIndex other than 0 to 3 lands here and shows phone info.
            default: { // phone info
                LayoutScope scope = (LayoutScope) obj;
                ComposeContext composer = (ComposeContext) obj2;
                int intValue = ((Integer) obj3).intValue();
                scope.getClass();
                if (composer.shouldRun(intValue & 1, (intValue & 17) != 16)) {
                    boolean changed = composer.hasChanged(callback);
                    Object slot = composer.nextSlot();
                    if (changed || slot == ComposerDefaults.empty) {
                        slot = new BoundAction(callback, 7);
                        composer.storeSlot(slot);
                    }
                    AppUtils.InfoSheet("Open phone info", false, (Callback0) slot, composer, 6, 2);
                    content.invoke(composer, 6);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
        }
    }
}
