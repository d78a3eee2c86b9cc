// Stands in for the Compose pieces LambdaDispatcher's other kinds call: material3's ProvideTextStyle (StyledContent,
// the default kind), derivedStateOf (StateFactories), a content container (ContainerContent, kind 7), the composables
// its kinds 1, 2 and 6 restart (ItemRenderer, ContentRenderer, ActionContent) and the runtime's slot-deactivation walk (kind 5):
// SlotWriter (SlotStore, with ArrayUtils.removeSlot), RememberEventDispatcher (SlotReleaser),
// ComposeNodeLifecycleCallback (ReleasableGroup), ReusableRememberObserver (ScopeItem), RememberObserverHolder
// (NodeItem) and RecomposeScopeImpl (RememberedItem, which RestartScope is).
package unnamed

interface ItemData

interface ItemRenderer {
    fun render(item: ItemData, composer: ComposeContext, changed: Int)
}

interface ContentData

interface ContentRenderer {
    fun render(data: ContentData, composer: ComposeContext, changed: Int)
}

object StyledContent {
    /** content composed with LocalTextStyle merged with style. */
    @JvmStatic
    fun render(style: TextStyleSpec, content: ComposableContent, composer: ComposeContext, changed: Int) {
        composer.startRestartGroup(-460300127)
        val dirty = changed or (if (composer.changed(style)) 4 else 2) or (if (composer.changedInstance(content)) 32 else 16)
        if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            composer.startProvider(TextStyleSpec.LOCAL, (composer.consume(TextStyleSpec.LOCAL) as TextStyleSpec).merge(style))
            content.invoke(composer, (dirty shr 3) and 0xe)
            composer.endProvider()
        } else {
            composer.skipToGroupEnd()
        }
        composer.endRestartGroup()?.updateBlock = LambdaDispatcher(changed, 10, style, content)
    }
}

object ActionContent {
    @JvmStatic
    fun render(action: Callback0, callback: Callback1, composer: ComposeContext, changed: Int): Unit =
        TODO("the restarted composable is not in this tree; nothing builds LambdaDispatcher kind 6")
}

object StateFactories {
    /** derivedStateOf: calculated on each read, so its reader follows the states the calculation reads. */
    @JvmStatic
    fun derived(calculation: Function0<*>): ObservableState = ObservableState { calculation.invoke() }
}

object ContainerContent {
    /** content in a box the modifier shapes. */
    @JvmStatic
    fun render(modifier: UiModifier, content: ComposableContent, composer: ComposeContext, changed: Int) =
        ViewNodes.emit(composer, ViewNodes.BOX, content, modifier, ViewModifiers.SET)
}

interface ReleasableGroup

interface ScopeItem

interface RememberedItem {
    fun forget()
}

class NodeItem(@JvmField val wrapped: Any?)

class SlotStore(@JvmField val slots: MutableList<Any?>)

/** What a deactivated group hands on: groups to deactivate (pending) and remembered objects to forget. */
class SlotReleaser {
    @JvmField
    val pending = Deactivations()

    @JvmField
    val forgetting = ArrayList<NodeItem>()

    fun releaseNode(item: NodeItem) {
        forgetting.add(item)
    }

    class Deactivations {
        @JvmField
        val groups = ArrayList<ReleasableGroup>()

        fun record(group: ReleasableGroup) {
            groups.add(group)
        }
    }
}
