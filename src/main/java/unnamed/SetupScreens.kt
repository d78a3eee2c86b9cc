/*
 * The setup and settings screens and the small composable helpers they are built from.
 * FilterStatus.of and DeviceOwner.a read the phone's state, TurnOnProtectionScreen asks for VPN
 * consent, HomeScreen starts FilterVpnService once consent is held, and DetailsScreen shows the
 * categories and lock rows or switches to AlertSettingsContent. That screen saves to the
 * "settings" and "alerts" SharedPreferences and calls AlertSync.notifyAlertsChanged after each
 * change. Remembered state goes through keep and rememberSaveable, which read the composer's next
 * slot, so the order of these calls must stay the same from one composition to the next. The
 * classes at the end are callbacks and restart blocks that call a composable again with the same
 * arguments.
 */
package unnamed

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.provider.Settings
import app.zaltetor.filter.FilterVpnService

/** The setup's status: a is whether the filter may run (the VPN has the user's consent). */
class FilterStatus(@JvmField val a: Boolean) {
    companion object {
        /**
         * VpnService.prepare returns null once this app already has the user's VPN consent, and an
         * Intent that asks for it otherwise, so a is true only when no dialog is needed.
         */
        @JvmStatic
        fun of(context: Context): FilterStatus = FilterStatus(VpnService.prepare(context) == null)
    }
}

/** Whether the app holds the privilege the setup obtains: it is the device owner. */
object DeviceOwner {
    /**
     * When there is no DevicePolicyManager the call gives null, and the == true check turns that
     * into false.
     */
    @JvmStatic
    fun a(context: Context): Boolean =
        context.getSystemService(DevicePolicyManager::class.java)?.isDeviceOwnerApp(context.packageName) == true
}

/** The wireless-debugging setup whose current step the setup screen shows. */
object CurrentSetup {
    /**
     * Every reader gets the same WirelessDebugSetup object, so they all share one setup state.
     */
    @JvmField
    val b: WirelessDebugSetup = WirelessDebugSetup
}

/** rememberSaveable: nothing is saved across activities here, so the value is remembered and the saver unused. */
fun rememberSaveable(inputs: Array<Any?>, saver: Any?, init: Callback0, composer: ComposeContext, changed: Int): Any? {
    // Reads the value stored in this slot. ComposerDefaults.empty means nothing has been stored
    // there yet, as on the first composition.
    var value = composer.rememberedValue()
    if (value === ComposerDefaults.empty) {
        // init runs only on that first pass. inputs, saver and changed are never read, so a change
        // to inputs does not recompute the value.
        value = init.invoke()
        composer.updateRememberedValue(value)
    }
    return value
}

/** Scaffold: the content (given its padding) over the bottom bar, filling the screen. */
fun Scaffold(modifier: UiModifier?, topBar: Any?, bottomBar: ComposableBlock, snackbarHost: Any?, fab: Any?, fabPosition: Int,
             containerColor: Long, contentColor: Long, insets: Any?, content: ComposableBlock, composer: ComposeContext, changed: Int) =
    ViewNodes.emit(composer, ViewNodes.COLUMN, { c: Any?, _: Any? ->
        ViewNodes.emit(c as ComposeContext, ViewNodes.BOX, { body: Any?, _: Any? -> content.invoke(InsetValues(0f, 0f, 0f, 0f), body, 0) },
            WeightModifier(1f, true), ViewModifiers.SET)
        // The bottom bar is emitted after the weighted box, so it sits below the content, and the
        // box's weight of 1 gives the content the height that is left. topBar, snackbarHost, fab,
        // the colours and insets are ignored, and content always gets zero padding.
        bottomBar.invoke(c, 0)
    }, (modifier ?: EmptyModifier).c(ModifierDefaults.fill), ViewModifiers.SET)

object TurnOnProtectionScreen {
    /** The screen shown while the setup status is not ready. */
    @JvmStatic
    fun show(modifier: UiModifier?, onDone: Callback0, composer: ComposeContext, changed: Int, defaults: Int) {
        // The context comes from the composition local and is captured by the click handler below.
        val context = composer.consume(AndroidLocals.LOCAL_CONTEXT) as Context
        ScreenScaffold("Turn on protection", null, null, composer.body(-1) { c ->
            BodyText("ZalteTor blocks gambling sites through a VPN that stays on this phone. Android asks you to allow it.", c, 0)
            PrimaryButton("Turn on", true, click {
                // Asks for the VPN consent; once it is held the setup re-checks (onDone).
                val consent = VpnService.prepare(context)
                // On this path onDone is called only when no consent dialog is needed. Once the
                // consent activity has been started, nothing here calls it.
                if (consent != null) context.startActivity(consent) else onDone.invoke()
            }, c, 0, 0)
        }, composer, 0, 6)
    }
}

/** The details screen of the home screen. */
object DetailsScreen {
    /** The e-mail alerts when the navigation says so, else the categories and the lock rows; a change re-checks (onDone). */
    @JvmStatic
    fun show(status: FilterStatus, state: MutableValue, onDone: Callback0, onBack: Callback0, composer: ComposeContext, changed: Int) {
        val context = composer.consume(AndroidLocals.LOCAL_CONTEXT) as Context
        // NavState is kept in this slot, so whether the alerts page is open survives
        // recompositions.
        val nav = composer.keep { NavState() }
        // The value is compared with true, so null counts as closed.
        if (nav.alerts.value == true) {
            // The two branches open different replace groups (1 and 2), so the slots remembered in
            // one branch are never matched against the other's.
            composer.startReplaceGroup(1)
            AlertSettingsContent.show(ServiceLocator.alertSettings(context), nav, Callback0 { "E-mail alerts" },
                click { nav.alerts.value = false }, composer, 0)
            // Each branch closes its own group before it leaves, which keeps the composer's group
            // stack balanced.
            composer.end(false)
            return
        }
        composer.startReplaceGroup(2)
        // Read fresh on each composition, not remembered.
        val enabled = CategorySettings.enabled(context)
        val rows = ArrayList<Pair<String, Callback1>>()
        // The populator is told whether developer options are on (DEVELOPMENT_SETTINGS_ENABLED is
        // 1). It hands back each lock row as a label and a toggle, and all of them are collected
        // before the screen is drawn.
        AdminRestrictionsPopulator(context, Settings.Global.getInt(context.contentResolver,
            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1).populate(Callback2 { label, toggle ->
            rows.add(label as String to toggle as Callback1)
        })
        ScreenScaffold("Settings", onBack, null, composer.body(-2) { c ->
            SecondaryButton("E-mail alerts", true, click { nav.alerts.value = true }, c, 0, 0)
            TitleText("Categories", c, 0)
            for (category in Category.values()) {
                OptionRow(category.name, category in enabled, ValueCallback { on ->
                    CategorySettings.set(context, category, on as Boolean)
                    // A change saves the category first and only then sends the RELOAD_LISTS
                    // action, so the service reloads lists that already include the change.
                    context.startService(Intent(context, FilterVpnService::class.java).setAction("app.zaltetor.RELOAD_LISTS"))
                    onDone.invoke()
                }, c, 0)
            }
            TitleText("Lock", c, 0)
            for ((label, toggle) in rows) {
                // populate(null) only reads, so each switch shows the current device policy on
                // this composition. populate(on) writes the new value, and the state it reads back
                // is dropped before onDone runs.
                SwitchRow(label, "", toggle.populate(null) as Boolean, ValueCallback { on -> toggle.populate(on); onDone.invoke() }, c, 0)
            }
        }, composer, 0, 4)
        // Closes replace group 2.
        composer.end(false)
    }
}

/** The home screen. */
object HomeScreen {
    /** The status and the way to the details; while the filter may run, it is started (a running one goes on). */
    @JvmStatic
    fun show(status: FilterStatus, onOpen: Callback0, composer: ComposeContext, changed: Int) {
        val context = composer.consume(AndroidLocals.LOCAL_CONTEXT) as Context
        // Because it is wrapped in keep, the start runs once, when this call point is first
        // composed and only if status.a was true then. A later status change while the screen
        // stays composed does not start the service from here.
        composer.keep { if (status.a) context.startForegroundService(Intent(context, FilterVpnService::class.java)) }
        ScreenScaffold("ZalteTor", null, null, composer.body(-3) { c ->
            BodyText(if (status.a) "Protection is on: gambling sites are blocked on this phone." else "Protection is off.", c, 0)
            PrimaryButton("Settings", true, onOpen, c, 0, 0)
        }, composer, 0, 6)
    }
}

/** The alert settings screen: alerts on or off, the trust mode and the trusted person; a change is saved and sent. */
object AlertSettingsContent {
    @JvmStatic
    fun show(settings: AlertSettings, navigator: NavState, titleProvider: Callback0, onDismiss: Callback0,
             composer: ComposeContext, changed: Int) {
        // The group opened here is closed by endRestartGroup at the end of show, where the block
        // that calls show again is attached.
        composer.startRestartGroup(-1508457770)
        val context = composer.consume(AndroidLocals.LOCAL_CONTEXT) as Context
        // The saved recipient is read on every composition, but the cells below use it only when
        // they are first created.
        val saved = AlertSync.loadState(context).email
        // Each cell is created once from the values read now. Later changes to settings or to the
        // saved state do not reset them while the screen stays composed.
        val enabled = composer.keep { StateCell(settings.enabled) }
        val mode = composer.keep { StateCell(settings.trustMode) }
        val email = composer.keep { StateCell(saved?.address ?: "") }
        val name = composer.keep { StateCell(saved?.name ?: "") }
        // recipient holds the EmailRecipient that the form currently makes, starting from the
        // saved one.
        val recipient = composer.keep { StateCell(saved) }
        // edited starts as false, so Save stays disabled until the user edits a field.
        val edited = composer.keep { StateCell(false) }
        val form: () -> Any? = {
            val address = (email.value as String).trim()
            if (address.isEmpty()) null else EmailRecipient(address, (name.value as String).trim().ifEmpty { null })
        }
        // Both field callbacks are kept, so the same instances are passed on every composition.
        // Each one gets the cell it edits together with form, recipient and edited.
        val onEmail = composer.keep { ValueUpdater(email, form, recipient, edited, 0) }
        val onName = composer.keep { ValueUpdater(name, form, recipient, edited, 0) }
        // Mode 0 is Context.MODE_PRIVATE. These are the same keys that
        // ServiceLocator.alertSettings reads.
        val prefs = context.getSharedPreferences("settings", 0)
        ScreenScaffold(titleProvider.invoke() as String, onDismiss, null, composer.body(-4) { c ->
            SwitchRow("Send alerts", "E-mail the trusted person when the protection is weakened.", enabled.value as Boolean,
                ValueCallback { on ->
                    enabled.value = on
                    // apply updates the in-memory preferences at once, so notifyAlertsChanged,
                    // which runs right after, can already see the new value.
                    prefs.edit().putBoolean("alerts_enabled", on as Boolean).apply()
                    AlertSync.notifyAlertsChanged(context)
                }, c, 0)
            for (trust in TrustMode.values()) {
                // The label is the enum name in lower case, with underscores turned into spaces
                // and the first letter capitalised; for example a mode named SOME_MODE shows as
                // "Some mode".
                SelectableCard(trust.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() },
                    "Alerts go to the person below once they confirm.", mode.value == trust, click {
                        // The cell is set before the save, so the chosen card is marked on the
                        // next composition.
                        mode.value = trust
                        prefs.edit().putString("trust_mode", trust.name).apply()
                        AlertSync.notifyAlertsChanged(context)
                    }, c, 0)
            }
            InputField(email.value as String, "Trusted person's e-mail", onEmail, c, 0)
            InputField(name.value as String, "Their name", onName, c, 0)
            // Save is enabled only after an edit that left a non-empty address.
            PrimaryButton("Save", edited.value == true && recipient.value != null, click {
                // A new address is confirmed again: one more confirmation e-mail is wanted.
                val chosen = recipient.value as EmailRecipient
                // The recipient is stored in its own "alerts" preferences file.
                val alerts = context.getSharedPreferences("alerts", 0)
                val edit = alerts.edit().putString("email", chosen.address).putString("name", chosen.name)
                // The stored address is read before this edit is applied, so saving the same
                // address again, or changing only the name, leaves confirms_wanted as it is.
                // Saving a new address raises it by one, for example from 0 to 1.
                if (chosen.address != alerts.getString("email", null)) {
                    edit.putInt("confirms_wanted", alerts.getInt("confirms_wanted", 0) + 1)
                }
                edit.apply()
                // Clearing edited after the write disables Save until the next change.
                edited.value = false
                AlertSync.notifyAlertsChanged(context)
                showToast(context, "Saved")
            }, c, 0, 0)
            // A status line appears only when AlertSync builds a pending alert from the stored
            // state. Its status name is shown in lower case with spaces, but without the capital
            // letter the trust modes get.
            AlertSync.toPendingAlert(AlertSync.loadState(context))?.let {
                BodyText("Alerts go to ${it.address} (${it.status.name.lowercase().replace('_', ' ')}).", c, 0)
            }
        }, composer, 0, 4)
        // If endRestartGroup returns null, ?. skips the assignment. Otherwise
        // SettingsCallbackAction, holding the same arguments, becomes the block that runs show
        // again.
        composer.endRestartGroup()?.updateBlock = SettingsCallbackAction(settings, navigator, titleProvider, onDismiss, changed, 0)
    }
}

object StateSync {
    /** After an edit of the alert e-mail form (mode 1): first takes the recipient callback makes of the form, second marks it edited. */
    @JvmStatic
    fun sync(callback: () -> Any?, first: MutableValue, second: MutableValue, mode: Int) {
        // The first cell is given whatever the callback makes now, for example null when the
        // address is empty.
        first.value = callback.invoke()
        // Only mode 1 marks the form as edited; any other mode clears that flag.
        second.value = mode == 1
    }
}

/** remember { init() } at this point of the composition. */
internal fun <T> ComposeContext.keep(init: () -> T): T {
    var value = rememberedValue()
    // ComposerDefaults.empty marks an unused slot. Any value that was stored, even null or Unit,
    // is returned as it is, without calling init.
    if (value === ComposerDefaults.empty) {
        value = init()
        updateRememberedValue(value)
    }
    // The cast is unchecked, so a slot that holds some other type only fails where the value is
    // later used.
    @Suppress("UNCHECKED_CAST")
    return value as T
}

/** A ScreenScaffold body: block composes the screen's content. */
internal fun ComposeContext.body(key: Int, block: (ComposeContext) -> Unit): ComposableBlock =
    ComposableBlock.remember(key, { _: Any?, c: Any?, _: Any? -> block(c as ComposeContext); Unit }, this)

/**
 * Lets the screens pass plain Kotlin blocks where a Callback0 is needed. Each call returns Unit.
 */
internal fun click(action: () -> Unit) = Callback0 { action(); Unit }

/** The welcome screen's action, which marks it seen (kind 4). */
class WelcomeDone(kind: Int, private val context: Context, private val onDone: Callback0) : Callback0 {
    override fun invoke(): Any {
        // The flag is written before onDone runs. Because apply updates the in-memory preferences
        // at once, onDone already sees welcome_done as true.
        context.getSharedPreferences("app", 0).edit().putBoolean("welcome_done", true).apply()
        onDone.invoke()
        return Unit
    }
}

/** Closes the details screen (kind 1) or opens it (kind 2). */
class DetailsToggle(private val flag: MutableValue, private val kind: Int) : Callback0 {
    override fun invoke(): Any {
        // kind 2 sets the flag to true and every other kind sets it to false.
        flag.setValue(kind == 2)
        return Unit
    }
}

/** The text field's change callback (kind 0). */
class ValueChangeCallback(private val onValueChange: ValueCallback, kind: Int) : ValueCallback {
    override fun call(p1: Any?): Any? = onValueChange.invoke(p1)
}

/** The suspend block collectOnDispatcher runs: the callback's result. */
class CallbackBlock(private val block: Callback0, completion: Any?, kind: Int) : (Any?, Any?) -> Any? {
    /**
     * scope and continuation are ignored: the block runs straight away and its result is returned
     * directly.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? = block.invoke()
}

/** A button's label (kinds 0 and 1). */
class ButtonLabel(private val text: String, kind: Int) : Callback3 {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        ViewNodes.emit(composer as ComposeContext, ViewNodes.TEXT, null, text, ViewNodes.SET_TEXT)
        return Unit
    }
}

/** SelectableCard's content: a radio button, the title and the subtitle. */
class SelectableCardContent(private val title: String, private val subtitle: String, private val selected: Boolean) : Callback3 {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        ViewNodes.emit(composer as ComposeContext, ViewNodes.ROW, { c: Any?, _: Any? ->
            ViewNodes.emit(c as ComposeContext, ViewNodes.RADIO, null, selected, ViewNodes.SET_CHECKED, null, ViewModifiers.SET_ON_CHANGE)
            ViewNodes.emit(c, ViewNodes.COLUMN, { texts: Any?, _: Any? ->
                TitleText(title, texts as ComposeContext, 0)
                BodyText(subtitle, texts, 0)
            })
        }, PaddingModifier(InsetValues(16f, 12f, 16f, 12f)), ViewModifiers.SET)
        return Unit
    }
}

/** ScreenScaffold's body (kind 0): the title and the content in a padded column that scrolls. */
class ScaffoldBody(kind: Int, private val title: String, private val content: ComposableBlock) : Callback3 {
    override fun invoke(padding: Any?, composer: Any?, changed: Any?): Any {
        // The scroll view fills the screen and contains the padded column. The padding argument is
        // never read.
        ViewNodes.emit(composer as ComposeContext, ViewNodes.SCROLL, { c: Any?, _: Any? ->
            ViewNodes.emit(c as ComposeContext, ViewNodes.COLUMN, { body: Any?, _: Any? ->
                TitleText(title, body as ComposeContext, 0)
                content.invoke(null, body, 0)
            }, PaddingModifier(InsetValues(16f, 16f, 16f, 16f)), ViewModifiers.SET)
        }, ModifierDefaults.fill, ViewModifiers.SET)
        return Unit
    }
}

/**
 * Slot lambdas, by kind: 0 is ScreenScaffold's bottom bar (its actions in a row), 4 the text field's label,
 * 5 NumberedList's restart.
 */
class SlotContent private constructor(private val kind: Int, private val changed: Int, private val value: Any?) : Callback2 {
    /**
     * The public constructors put their arguments in (kind, changed, value) order. This one
     * carries a NumberedList's items.
     */
    constructor(changed: Int, kind: Int, items: Array<String>) : this(kind, changed, items as Any)
    /**
     * For the other kinds, changed is always 0.
     */
    constructor(kind: Int, value: Any?) : this(kind, 0, value)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, ignored: Any?): Any {
        val c = composer as ComposeContext
        // Any kind other than 5 or 0 shows value as body text, or shows nothing when value is
        // null.
        when (kind) {
            // Like every restart block in this file, it sets the lowest bit of changed before
            // passing it through ChannelUtils.adjustFlags.
            5 -> NumberedList(value as Array<String>, c, ChannelUtils.adjustFlags(changed or 1))
            // A null actions block gives an empty row.
            0 -> ViewNodes.emit(c, ViewNodes.ROW, { row: Any?, _: Any? -> (value as Callback3?)?.invoke(null, row, 0) })
            else -> if (value != null) BodyText(value as String, c, 0)
        }
        return Unit
    }
}

/** The restart lambdas of OptionRow (kind 0) and PrimaryButton (kind 1). */
class RowButtonRestart private constructor(
    private val text: String,
    private val flag: Boolean,
    private val action: Any,
    private val changed: Int,
    private val defaults: Int,
    private val kind: Int,
) : Callback2 {
    /**
     * invoke casts action according to kind, so the kind and the type of action must be set
     * together, as these two constructors do.
     */
    constructor(label: String, selected: Boolean, onSelect: ValueCallback, changed: Int) : this(label, selected, onSelect, changed, 0, 0)
    constructor(text: String, enabled: Boolean, onClick: Callback0, changed: Int, defaults: Int) :
        this(text, enabled, onClick, changed, defaults, 1)

    override fun invoke(composer: Any?, ignored: Any?): Any {
        val flags = ChannelUtils.adjustFlags(changed or 1)
        if (kind == 0) {
            OptionRow(text, flag, action as ValueCallback, composer as ComposeContext, flags)
        } else {
            PrimaryButton(text, flag, action as Callback0, composer as ComposeContext, flags, defaults)
        }
        return Unit
    }
}

class SetupFlowRestart(private val refreshKey: Int, private val state: MutableValue, private val onDone: Callback0, private val changed: Int) : Callback2 {
    override fun invoke(composer: Any?, ignored: Any?): Any {
        // Calls SetupFlow again with the same refresh key, state and callback.
        SetupFlow(refreshKey, state, onDone, composer as ComposeContext, ChannelUtils.adjustFlags(changed or 1))
        return Unit
    }
}

class BulletListRestart(private val changed: Int, private val items: List<*>) : Callback2 {
    override fun invoke(composer: Any?, ignored: Any?): Any {
        // Draws the same items again.
        BulletList(items, composer as ComposeContext, ChannelUtils.adjustFlags(changed or 1))
        return Unit
    }
}

/** The restart lambdas of SwitchRow (variant 0) and SelectableCard (variant 1). */
class SwitchOrCardRestart(
    private val title: String,
    private val text: String,
    private val flag: Boolean,
    private val action: Any,
    private val changed: Int,
    private val variant: Int,
) : Callback2 {
    override fun invoke(composer: Any?, ignored: Any?): Any {
        val flags = ChannelUtils.adjustFlags(changed or 1)
        // variant 0 expects a ValueCallback in action and any other variant a Callback0, matching
        // the casts below.
        if (variant == 0) {
            SwitchRow(title, text, flag, action as ValueCallback, composer as ComposeContext, flags)
        } else {
            SelectableCard(title, text, flag, action as Callback0, composer as ComposeContext, flags)
        }
        return Unit
    }
}

/** The restart lambdas of BodyText (variant 0) and TitleText (variant 1). */
class TextRestart(private val text: String, private val changed: Int, private val variant: Int) : Callback2 {
    override fun invoke(composer: Any?, ignored: Any?): Any {
        // variant 0 draws body text and any other variant draws a title.
        if (variant == 0) {
            BodyText(text, composer as ComposeContext, ChannelUtils.adjustFlags(changed or 1))
        } else {
            TitleText(text, composer as ComposeContext, ChannelUtils.adjustFlags(changed or 1))
        }
        return Unit
    }
}

class SecondaryButtonRestart(private val text: String, private val enabled: Boolean, private val onClick: Callback0, private val changed: Int,
         private val defaults: Int) : Callback2 {
    override fun invoke(composer: Any?, ignored: Any?): Any {
        // defaults is passed on unchanged, so the same optional parameters stay at their defaults.
        SecondaryButton(text, enabled, onClick, composer as ComposeContext, ChannelUtils.adjustFlags(changed or 1), defaults)
        return Unit
    }
}

class ScaffoldRestart(private val title: String, private val onBack: Callback0?, private val actions: Callback3?, private val content: ComposableBlock,
         private val changed: Int, private val defaults: Int) : Callback2 {
    override fun invoke(composer: Any?, ignored: Any?): Any {
        // onBack and actions may be null here, just as in the first call.
        ScreenScaffold(title, onBack, actions, content, composer as ComposeContext, ChannelUtils.adjustFlags(changed or 1), defaults)
        return Unit
    }
}

class InputFieldRestart(private val value: String, private val hint: String?, private val onValueChange: ValueCallback, private val changed: Int,
         kind: Int) : Callback2 {
    override fun invoke(composer: Any?, ignored: Any?): Any {
        // The kind argument given to the constructor is never stored.
        InputField(value, hint, onValueChange, composer as ComposeContext, ChannelUtils.adjustFlags(changed or 1))
        return Unit
    }
}

class StateContainerRestart(private val modifier: UiModifier, private val local: ProviderValue, private val content: ComposableBlock, private val changed: Int,
         kind: Int) : Callback2 {
    override fun invoke(composer: Any?, ignored: Any?): Any {
        // Calls StateContainer again with the same modifier, provided value and content.
        StateContainer(modifier, local, content, composer as ComposeContext, ChannelUtils.adjustFlags(changed or 1))
        return Unit
    }
}
