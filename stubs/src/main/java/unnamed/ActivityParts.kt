// Stands in for androidx.activity's ComponentActivity (BaseActivity), enableEdgeToEdge's pieces (SystemBarStyle.auto
// = BarStyle with its detectDarkMode lambda DarkModeCheck; EdgeToEdge = EdgeToEdgeSupport; EdgeToEdgeImpl and its
// Api29/30/35 forms = BarStyler, BarStylerBase, BarStylerApi30, BarStylerApi35; the setup Runnable = BarStyleUpdate and
// the view that re-runs it on configuration changes = BarStyleView), activity-compose's default content layout
// params (ContentDefaults) and the ViewTree owner lookups of lifecycle, lifecycle-viewmodel and savedstate
// (LifecycleOwners, ViewModelStoreOwners, SettingsAccessor).
package unnamed

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
import app.zaltetor.R

open class BaseActivity : Activity() {
    /** The OnBackPressedDispatcher's callbacks (BackHandlers in the composition): back runs the newest. */
    @JvmField
    val backCallbacks = ArrayList<() -> Unit>()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = backCallbacks.lastOrNull()?.invoke() ?: super.onBackPressed()
}

/** Whether the configuration is in night mode (kind 16 of R8's merged lambdas). */
class DarkModeCheck(kind: Int) : (Resources) -> Boolean {
    override fun invoke(resources: Resources) =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

/** A bar that follows the system's dark mode, with the scrims it would use otherwise. */
class BarStyle(@JvmField val lightScrim: Int, @JvmField val darkScrim: Int, @JvmField val detectDarkMode: DarkModeCheck) {
    @JvmField
    val nightMode = UiModeManager.MODE_NIGHT_AUTO

    /** In automatic mode the system keeps the bar readable, so the bar itself is transparent. */
    fun getScrimWithEnforcedContrast(isDark: Boolean) =
        if (nightMode == UiModeManager.MODE_NIGHT_AUTO) Color.TRANSPARENT else if (isDark) darkScrim else lightScrim
}

object EdgeToEdgeSupport {
    @JvmField
    val defaultLightScrim = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)

    @JvmField
    val defaultDarkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b)

    /** The styler for this SDK level, chosen once per process. */
    @JvmField
    var impl: BarStylerBase? = null
}

interface BarStyler {
    fun setUp(status: BarStyle, nav: BarStyle, window: Window, view: View, statusDark: Boolean, navDark: Boolean)

    fun applyCutoutMode(window: Window)
}

/** API 29: content drawn behind the bars through the system UI flags. */
open class BarStylerBase : BarStyler {
    override fun setUp(status: BarStyle, nav: BarStyle, window: Window, view: View, statusDark: Boolean, navDark: Boolean) {
        layOut(window, view, !statusDark, !navDark)
        window.statusBarColor = barColor(status, statusDark)
        window.navigationBarColor = barColor(nav, navDark)
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = nav.nightMode == UiModeManager.MODE_NIGHT_AUTO
    }

    protected open fun barColor(style: BarStyle, dark: Boolean) = style.getScrimWithEnforcedContrast(dark)

    /** Draws behind the bars; dark icons over a light bar. */
    @Suppress("DEPRECATION")
    protected open fun layOut(window: Window, view: View, lightStatus: Boolean, lightNav: Boolean) {
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or (if (lightStatus) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0) or
            (if (lightNav) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0)
    }

    override fun applyCutoutMode(window: Window) = cutout(window, LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)

    protected fun cutout(window: Window, mode: Int) {
        window.attributes = window.attributes.apply { layoutInDisplayCutoutMode = mode }
    }
}

/** API 30+: the window and its insets controller do the layout and the icon colors. */
open class BarStylerApi30 : BarStylerBase() {
    override fun layOut(window: Window, view: View, lightStatus: Boolean, lightNav: Boolean) {
        window.setDecorFitsSystemWindows(false)
        window.insetsController?.setSystemBarsAppearance(
            (if (lightStatus) APPEARANCE_LIGHT_STATUS_BARS else 0) or (if (lightNav) APPEARANCE_LIGHT_NAVIGATION_BARS else 0),
            APPEARANCE_LIGHT_STATUS_BARS or APPEARANCE_LIGHT_NAVIGATION_BARS)
    }

    override fun applyCutoutMode(window: Window) = cutout(window, LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS)
}

/** API 35+: the bars are always drawn over the content, transparent. */
class BarStylerApi35 : BarStylerApi30() {
    override fun barColor(style: BarStyle, dark: Boolean) = Color.TRANSPARENT
}

/** Applies the two bar styles to the activity's window, each in the dark mode it detects (kind 1). */
class BarStyleUpdate(private val impl: BarStyler, private val status: BarStyle, private val nav: BarStyle,
                     private val activity: Activity, private val view: View, kind: Int) : Runnable {
    override fun run() = impl.setUp(status, nav, activity.window, view, status.detectDarkMode(view.resources),
        nav.detectDarkMode(view.resources))
}

/** A hidden child of the decor view that re-applies the bar styles when the configuration (dark mode) changes. */
class BarStyleView(private val update: BarStyleUpdate, context: Context) : View(context) {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        update.run()
    }
}

object ContentDefaults {
    @JvmField
    val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** The tag id set on view or its nearest ancestor that has it. */
private fun findTag(view: View, id: Int): Any? {
    var current: Any? = view
    while (current is View) {
        current.getTag(id)?.let { return it }
        current = current.parent
    }
    return null
}

object LifecycleOwners {
    @JvmStatic
    fun find(view: View) = findTag(view, R.id.view_tree_lifecycle_owner)
}

object ViewModelStoreOwners {
    @JvmStatic
    fun find(view: View) = findTag(view, R.id.view_tree_view_model_store_owner)
}

object SettingsAccessor {
    @JvmStatic
    fun find(view: View) = findTag(view, R.id.view_tree_saved_state_registry_owner)
}
