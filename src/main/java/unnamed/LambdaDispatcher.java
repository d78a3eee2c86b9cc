/*
 * Packs many small callbacks into one Callback2. caseIndex picks a branch, and first and second
 * carry the values captured at construction. Most branches treat the invoke arguments as a
 * composer and an Integer change mask and forward the captured values to a render call. Case 5
 * instead releases one slot object, and case 9 fills a text context menu from a MenuBuilder and a
 * Context.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.textclassifier.TextClassification;

import java.util.List;
import kotlin.Unit;

public final class LambdaDispatcher implements Callback2 {
    /**
     * Chooses the branch in invoke; any value outside 0 to 9 runs the styled-content render in the
     * default branch.
     */
    public final int caseIndex;
    public final Object first;
    public final Object second;

    /**
     * The leading int is accepted and dropped, so the stored state matches what the three-argument
     * constructor stores.
     */
    public LambdaDispatcher(int i6, int caseIndex, Object obj, Object obj2) {
        this.caseIndex = caseIndex;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int caseIndex = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;

        switch (caseIndex) {
            case 0: {
                UiModifier modifier = (UiModifier) first;
                Callback1 callback = (Callback1) second;
                // In the composer branches the Integer is only null-checked, and the callee gets
                // adjustFlags(1) instead of the caller's mask.
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                AlertNotifier.show(modifier, callback, composer, ChannelUtils.adjustFlags(1));
                return unit;
            }
            case 1: {
                ItemRenderer renderer = (ItemRenderer) first;
                ItemData item = (ItemData) second;
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                renderer.render(item, composer, ChannelUtils.adjustFlags(1));
                return unit;
            }
            case 2: {
                ContentRenderer renderer = (ContentRenderer) first;
                ContentData data = (ContentData) second;
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                renderer.render(data, composer, ChannelUtils.adjustFlags(1));
                return unit;
            }
            case 3: {
                ComposeContext composer = (ComposeContext) obj;
                int intValue = ((Integer) obj2).intValue();
                ContextMenuSource source = (ContextMenuSource) first;
                // The composer decides whether to run or skip this group from bit 0 of the mask
                // and whether the low two bits differ from 2; e.g. mask 2 passes 0 and false,
                // while mask 3 passes 1 and true.
                if (composer.shouldRun(intValue & 1, (intValue & 3) != 2)) {
                    boolean changed = composer.hasChanged(source);
                    Object slot = composer.nextSlot();
                    // The derived state lives in the composer slot and is rebuilt only when source
                    // changed or the slot still holds the empty marker, so repeated runs reuse one
                    // state object.
                    if (changed || slot == ComposerDefaults.empty) {
                        slot = StateFactories.derived(new MethodReference(0, source, ContextMenuSource.class, "data", "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0, 1));
                        composer.storeSlot(slot);
                    }
                    // Renders with a flag value of 0 rather than an adjusted mask, and the menu
                    // data is read through the cached state's getValue.
                    ContextMenuRenderer.render((MenuScope) second, (ContextMenuData) ((ObservableState) slot).getValue(), composer, 0);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 4: {
                MenuScope scope = (MenuScope) first;
                ContextMenuData menuData = (ContextMenuData) second;
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                ContextMenuRenderer.render(scope, menuData, composer, ChannelUtils.adjustFlags(1));
                return unit;
            }
            case 5: {
                // Here the invoke arguments are a slot index and the slot's object, and the
                // object's type decides how it is released.
                int intValue = ((Integer) obj).intValue();
                if (obj2 instanceof ReleasableGroup) {
                    SlotReleaser releaser = (SlotReleaser) first;
                    ReleasableGroup group = (ReleasableGroup) obj2;
                    // A releasable group is recorded with the releaser's pending field and is not
                    // removed from the store.
                    releaser.pending.record(group);
                } else if (!(obj2 instanceof ScopeItem)) {
                    if (obj2 instanceof NodeItem) {
                        SlotStore store = (SlotStore) second;
                        // The object is first removed from the store at the given index, then the
                        // node is released; remembered items follow the same order and are then
                        // forgotten.
                        ArrayUtils.removeSlot(store, intValue, obj2);
                        ((SlotReleaser) first).releaseNode((NodeItem) obj2);
                    } else if (obj2 instanceof RememberedItem) {
                        SlotStore store = (SlotStore) second;
                        ArrayUtils.removeSlot(store, intValue, obj2);
                        ((RememberedItem) obj2).forget();
                    }
                }
                return unit;
            }
            case 6: {
                Callback0 action = (Callback0) first;
                Callback1 callback = (Callback1) second;
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                ActionContent.render(action, callback, composer, ChannelUtils.adjustFlags(1));
                return unit;
            }
            case 7: {
                UiModifier modifier = (UiModifier) first;
                ComposableContent content = (ComposableContent) second;
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                // This branch and case 8 pass adjustFlags(49) where the other composer branches
                // pass adjustFlags(1).
                ContainerContent.render(modifier, content, composer, ChannelUtils.adjustFlags(49));
                return unit;
            }
            case 8: {
                AdbConnector adbConnector = (AdbConnector) first;
                Drawable drawable = (Drawable) second;
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                adbConnector.drawDrawable(drawable, composer, ChannelUtils.adjustFlags(49));
                return unit;
            }
            case 9: {
                TextSelectionController controller = (TextSelectionController) first;
                ScopeHandle scopeHandle = (ScopeHandle) second;
                // Here the invoke arguments are a menu builder and a Context, not a composer and a
                // mask.
                MenuBuilder menu = (MenuBuilder) obj;
                Context context = (Context) obj2;
                boolean editable = controller.isEditable();
                AnnotatedText annotated = controller.currentText();
                String str = annotated != null ? annotated.text : null;
                TextSpan selection = controller.selection;
                // The selection's high and low 32-bit halves are each mapped through offsetMapping
                // and then repacked; e.g. packed 0x0000000300000007 splits into 3 and 7 before
                // mapping.
                TextSpan span = selection != null
                        ? new TextSpan(SpanPacking.pack(controller.offsetMapping.map((int) (selection.packed >> 32)),
                                controller.offsetMapping.map((int) (selection.packed & 4294967295L))))
                        : null;
                ClassificationCache cache = controller.classification;
                // Every path below that adds the default menu items uses this one object.
                DefaultMenuItems defaults = new DefaultMenuItems(controller, scopeHandle, context, 12);
                TaskDispatcher dispatcher = ClassifierDefaults.dispatcher;

                // Without text, span or classification cache, only the default items are added,
                // plus text actions when both text and span exist.
                if (str == null || span == null || cache == null) {
                    defaults.populate(menu);
                    if (str != null && span != null) {
                        TextActionItems.appendTextActions(menu, context, editable, str, span.packed);
                    }
                    return unit;
                }

                long packedRange = span.packed;
                Object handle = cache.handle;
                ValueHolder pending = cache.pending;
                TextClassification textClassification = null;
                // When pending is set, lastResult is used only if its range and text match the
                // current span and string; pending is cleared in both cases.
                if (pending.isSet()) {
                    ClassificationResult result = (ClassificationResult) cache.lastResult.getValue();
                    if (result != null
                            && TextSpan.samePacked(packedRange, result.range)
                            && AppUtils.safeEquals(str, result.text)) {
                        textClassification = result.classification;
                    }
                    pending.set(null);
                }

                if (textClassification == null) {
                    defaults.populate(menu);
                } else {
                    // With actions present, an item built with index 0 goes ahead of the defaults.
                    // Without actions, a single item with index -1 is added, but only if there is
                    // an icon or label and also an intent or click listener.
                    if (!textClassification.getActions().isEmpty()) {
                        ClassificationMenuItem item = new ClassificationMenuItem(handle, textClassification, 0);
                        menu.items.add(item);
                    } else if ((textClassification.getIcon() != null
                            || !TextUtils.isEmpty(textClassification.getLabel()))
                            && (textClassification.getIntent() != null
                            || textClassification.getOnClickListener() != null)) {
                        ClassificationMenuItem item = new ClassificationMenuItem(handle, textClassification, -1);
                        menu.items.add(item);
                    }

                    // Defaults go after that leading item and before the remaining action items.
                    defaults.populate(menu);

                    List actions = textClassification.getActions();
                    int size = actions.size();
                    for (int i7 = 0; i7 < size; i7++) {
                        RemoteAction remoteAction = (RemoteAction) actions.get(i7);
                        // Index 0 was already added ahead of the defaults, so this loop adds
                        // indices 1 and up; e.g. three actions give items 1 and 2 here.
                        if (i7 > 0) {
                            ClassificationMenuItem item = new ClassificationMenuItem(handle, textClassification, i7);
                            menu.items.add(item);
                        }
                    }
                }

                // Text actions come last, whether or not a classification was found.
                TextActionItems.appendTextActions(menu, context, editable, str, span.packed);
                return unit;
            }
            default: {
                TextStyleSpec style = (TextStyleSpec) first;
                ComposableContent content = (ComposableContent) second;
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                StyledContent.render(style, content, composer, ChannelUtils.adjustFlags(1));
                return unit;
            }
        }
    }

    /**
     * Stores the same three values as the four-argument constructor, without the ignored leading
     * int.
     */
    public LambdaDispatcher(int caseIndex, Object obj, Object obj2) {
        this.caseIndex = caseIndex;
        this.first = obj;
        this.second = obj2;
    }
}
