package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The setup's notification and wireless-debugging steps. */
object SetupStepScreens {
    /** The screen shown when the setup's notifications are blocked: it opens the app's notification settings. */
    @JvmStatic
    fun notifications(onDone: Callback0, composer: ComposeContext, changed: Int) {
        val context = composer.consume(AndroidLocals.LOCAL_CONTEXT) as Context
        ScreenScaffold("Allow notifications", null, recheck(onDone), composer.body(-5) { c ->
            BodyText("Setup tells you through a notification when the phone is paired. Allow ZalteTor's notifications.", c, 0)
            PrimaryButton("Open notification settings", true, click {
                context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
            }, c, 0, 0)
        }, composer, 0, 2)
    }

    /**
     * The screen asking for the wireless-debugging setup: the step of step's current state, each with the shortcut
     * row that opens its Settings screen; once wireless debugging is on, the pairing code goes to PairingNotifier.
     */
    @JvmStatic
    fun wirelessDebugging(step: Any?, onDone: Callback0, composer: ComposeContext, changed: Int) {
        val context = composer.consume(AndroidLocals.LOCAL_CONTEXT) as Context
        val state = (step as WirelessDebugSetup).current
        val code = composer.keep { StateCell("") }
        val onCode = composer.keep { ValueCallback { code.value = it; Unit } }
        val open = Callback1 { context.startActivity(Intent(it as String)); Unit }
        val title = when (state) {
            NoWifiState -> "Connect to Wi-Fi"
            DeveloperOptionsOffState -> "Turn on developer options"
            WirelessDebuggingOffState -> "Turn on wireless debugging"
            is StatusProgress -> "Setting up"
            else -> "Pair this phone"
        }
        ScreenScaffold(title, null, recheck(onDone), composer.body(-6) { c ->
            when (state) {
                NoWifiState -> shortcut(c, open, 3) {
                    BodyText("Setup runs over wireless debugging, which needs Wi-Fi. Connect this phone to a Wi-Fi network.", it, 0)
                }
                DeveloperOptionsOffState -> shortcut(c, open, 7) {
                    NumberedList(arrayOf("Open phone info", "Tap Build number seven times", "Come back here"), it, 0)
                }
                WirelessDebuggingOffState -> shortcut(c, open, 0) {
                    NumberedList(arrayOf("Open developer options", "Turn on Wireless debugging", "Come back here"), it, 0)
                }
                is StatusProgress -> BodyText(state.message, c, 0)
                else -> {
                    if (state is StatusError) BodyText(state.message, c, 0)
                    shortcut(c, open, 2) {
                        BulletList(listOf("Android sets this up only while the phone has no accounts; add them back afterwards"), it, 0)
                    }
                    shortcut(c, open, 1) { s ->
                        NumberedList(arrayOf("In Wireless debugging, tap Pair device with pairing code",
                            "Enter the code below and tap Pair"), s, 0)
                        InputField(code.value as String, "Pairing code", onCode, s, 0)
                        PrimaryButton("Pair", (code.value as String).isNotBlank(), click {
                            // Pairing is the setup job now; on success it goes on to connect.
                            WirelessDebugSetup.setupJob?.job?.cancel()
                            WirelessDebugSetup.setupJob = SetupJob(CoroutineScope(Dispatchers.IO).launch {
                                PairingNotifier(context.applicationContext, code.value as String).invoke()
                            })
                        }, s, 0, 0)
                    }
                }
            }
        }, composer, 0, 2)
    }

    /** The action that re-checks the setup. */
    private fun recheck(onDone: Callback0) = Callback3 { _, c, _ -> SecondaryButton("Check again", true, onDone, c as ComposeContext, 0, 0); Unit }

    /** A shortcut row (SettingsShortcutAction of the case) in a card: its button, then content. */
    private fun shortcut(c: ComposeContext, open: Callback1, case: Int, content: (ComposeContext) -> Unit) {
        c.startReplaceGroup(case)
        Material.card(ModifierDefaults.fillWidth, null, null, null, null, ComposableBlock.remember(-7, SettingsShortcutAction(open, ComposableBlock.remember(-8, { r: Any?, _: Any? ->
            content(r as ComposeContext)
            Unit
        }, c), case), c), c, 0)
        c.end(false)
    }

}

/** CompositionLocalProvider: content composed with the value provided. */
fun CompositionLocalProvider(value: ProvidedValue, content: ComposableBlock, composer: ComposeContext, changed: Int) {
    composer.startProvider(value.local, value.value)
    content.invoke(composer, (changed shr 3) and 0xe)
    composer.endProvider()
}

object WelcomeScreen {
    /** The welcome screen: its one button, Continue, runs action, which marks it seen. */
    @JvmStatic
    fun show(action: Callback0, composer: ComposeContext, changed: Int) = ScreenScaffold("Welcome", null, null,
        ComposableBlock.remember(-1480617214, { _: Any?, c: Any?, _: Any? -> PrimaryButton("Continue", true, action, c as ComposeContext, 0, 0) }, composer),
        composer, 0, 6)
}
