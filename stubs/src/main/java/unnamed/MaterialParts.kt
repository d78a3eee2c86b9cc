// Stands in for the compose ui/foundation/material3 pieces AppUtils.kt and AdbConnector call, on the view-based node
// tree: Modifier (UiModifier; c = then; EmptyModifier = Modifier; ModifierDefaults.fillWidth = fillMaxWidth,
// ModifierDefaults.fill = fillMaxSize, WeightModifier = weight, Material.padding/PaddingModifier = padding,
// Material.toggleable, SelectableModifier = selectable, Material.clip, KeyEventModifier = onKeyEvent, DrawModifiers =
// drawBehind, ScrollableElement and ScrollLayoutElement = verticalScroll's elements) as elements applied to the
// node's view; Arrangement (HorizontalArrangement, VerticalArrangement, Start and Top, SpacedArrangement = spacedBy,
// ArrangementPlacement) and Row/Column measure policies (RowPolicy, ColumnPolicy); Text, Button, OutlinedButton,
// Card, Checkbox and Switch (Material) with Typography (TextStyleSpec = TextStyle), OutlinedTextField (TextFields,
// with KeyboardOptions and KeyboardActions), Spacer (CanvasBox), BackHandler/DisposableEffect (Effects),
// rememberSaveable's ScrollState (with ScrollStateFactory), the text context-menu provider (ProviderValue,
// TextContextMenuProvider, ContextMenuDisposer, ContextMenuBox) and small value classes (Role, EmojiSupportMatch,
// ColorSchemeKeyTokens, ScrollClipShape).
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.max
import kotlin.math.roundToInt

/** A modifier element that acts on the view of the node it is set on. */
interface ViewModifier : UiModifier {
    fun applyTo(view: View)
}

/** Modifier.then: outer's elements, then inner's. */
class ChainedModifier(@JvmField val outer: UiModifier, @JvmField val inner: UiModifier) : UiModifier

fun UiModifier.c(other: UiModifier): UiModifier =
    if (this === EmptyModifier) other else if (other === EmptyModifier) this else ChainedModifier(this, other)

object ViewModifiers {
    /** Applies each ViewModifier of the chain to the view, outermost first. */
    @JvmStatic
    fun apply(view: View, modifier: Any?) {
        if (modifier is ChainedModifier) {
            apply(view, modifier.outer)
            apply(view, modifier.inner)
        } else if (modifier is ViewModifier) {
            modifier.applyTo(view)
        }
    }

    @JvmField
    val SET = NodeSetter { node, value -> apply(node, value) }

    /** A checkable control that handles clicks only when given a callback (Function1 of the new state). */
    @JvmField
    val SET_ON_CHANGE = NodeSetter { node, value ->
        if (value == null) {
            node.setOnClickListener(null)
            node.isClickable = false
            node.isFocusable = false
        } else {
            ViewNodes.SET_ON_CHECKED.set(node, value)
        }
    }

    @JvmStatic
    fun params(view: View): LinearLayout.LayoutParams = view.layoutParams as? LinearLayout.LayoutParams
        ?: LinearLayout.LayoutParams(view.layoutParams ?: ViewGroup.LayoutParams(-2, -2)).also { view.layoutParams = it }
}

/** fillMaxWidth (and fillMaxSize with height): the view takes its parent's full width (and height). */
class FillElement(private val height: Boolean) : ViewModifier {
    override fun applyTo(view: View) {
        val params = ViewModifiers.params(view)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        if (height) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}

/** RowScope/ColumnScope.weight: the view shares the space its siblings leave. */
class WeightModifier(private val weight: Float, fill: Boolean) : ViewModifier {
    override fun applyTo(view: View) {
        ViewModifiers.params(view).weight = weight
    }
}

/** padding(PaddingValues). */
class PaddingModifier(private val padding: InsetValues) : ViewModifier {
    override fun applyTo(view: View) = ComposeUtils.SET_PADDING.set(view, padding)
}

/** selectable (and toggleable): a click runs onClick; the view shows whether it is selected. */
class SelectableModifier(
    private val selected: Boolean,
    interactionSource: Any?,
    indication: Any?,
    enabled: Boolean,
    useLocalIndication: Boolean,
    private val role: Role?,
    private val onClick: Callback0,
) : ViewModifier {
    override fun applyTo(view: View) {
        view.isSelected = selected
        view.setOnClickListener { onClick.invoke() }
    }
}

/** onKeyEvent / onPreviewKeyEvent: a key event is consumed when either handler returns true. */
class KeyEventModifier(private val onKeyEvent: ValueCallback?, private val onPreviewKeyEvent: ValueCallback?) : ViewModifier {
    override fun applyTo(view: View) {
        view.setOnKeyListener { _, _, event ->
            onPreviewKeyEvent?.invoke(event) == true || onKeyEvent?.invoke(event) == true
        }
    }
}

/** drawBehind: the view's background draws through the callback, which is given the Canvas. */
class DrawBehindElement(private val onDraw: Callback1) : ViewModifier {
    override fun applyTo(view: View) {
        view.background = object : Drawable() {
            override fun draw(canvas: Canvas) {
                onDraw.invoke(canvas)
            }

            override fun setAlpha(alpha: Int) {
            }

            override fun setColorFilter(colorFilter: ColorFilter?) {
            }

            @Deprecated("Deprecated in Java")
            override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
        }
    }
}

/** verticalScroll's scrollable element; a ScrollView node does the scrolling here. */
class ScrollableElement(@JvmField val state: ScrollState, @JvmField val orientation: Orientation, @JvmField val interactionSource: Any?, enabled: Boolean) :
    UiModifier

/** verticalScroll's scrolling-layout element. */
class ScrollLayoutElement(@JvmField val state: ScrollState) : UiModifier

class Role(@JvmField val a: Int)

class EmojiSupportMatch(@JvmField val a: Int)

enum class ColorSchemeKeyTokens { OnSurfaceVariant, OutlineVariant }

/** The clip shape of a scroll container; kind is R8's merge tag. */
class ScrollClipShape(kind: Int) : OutlineShape {
    companion object {
        @JvmField
        val b = ScrollClipShape(0)
    }
}

/** compose-ui-text's PlatformTextStyle (b: its paragraph style) and PlatformParagraphStyle (b: emojiSupportMatch). */
class PlatformTextStyle(@JvmField val b: PlatformParagraphStyle?)

class PlatformParagraphStyle(@JvmField val b: Int)

/** TextStyle.platformStyle: the styles here carry none. */
val TextStyleSpec.c: PlatformTextStyle? get() = null

object ModifierDefaults {
    @JvmField
    val fill: UiModifier = FillElement(true)

    @JvmField
    val fillWidth: UiModifier = FillElement(false)
}

object SizeModifiers {
    @JvmStatic
    fun combine(first: UiModifier, second: UiModifier): UiModifier = first.c(second)
}

object DrawModifiers {
    @JvmStatic
    fun drawBehind(modifier: UiModifier, onDraw: Callback1): UiModifier = modifier.c(DrawBehindElement(onDraw))
}

/** Spacer(modifier): an empty view that the modifier sizes and draws. */
object CanvasBox {
    private val SPACER = NodeFactory { View(it) }

    @JvmStatic
    fun render(modifier: UiModifier, composer: ComposerState, changed: Int) =
        ViewNodes.emit(composer, SPACER, null, modifier, ViewModifiers.SET)
}

/** Draws the drawable over the whole canvas it is given (variant 24 of R8's merged draw lambdas). */
class DrawableCallback(kind: Int, private val drawable: Drawable) : Callback1 {
    override fun populate(p1: Any?): Any {
        val canvas = p1 as Canvas
        drawable.bounds = canvas.clipBounds
        drawable.draw(canvas)
        return Unit
    }
}

/** drawIcon's restart lambda (variant 0 after an icon without drawable, 1 after drawing). */
class IconRestartCallback(private val owner: AdbConnector, private val icon: android.graphics.drawable.Icon,
                          private val changed: Int, variant: Int) : Callback2 {
    override fun invoke(composer: Any?, ignored: Any?): Any {
        owner.drawIcon(icon, composer as ComposerState, ChannelUtils.adjustFlags(changed or 1))
        return Unit
    }
}

/** drawDrawable's restart lambda: kind 8 of the app's LambdaDispatcher. */
typealias RestartCallback = LambdaDispatcher

/** Density as the arrangements see it. */
interface LayoutDensity {
    val density: Float
}

interface HorizontalArrangement {
    fun layoutRtlAware(rowPlaceable: LayoutDensity, totalSize: Int, widthPx: IntArray, layoutDirection: LayoutDir,
                       outPosition: IntArray)

    /** The space between items, in dp. */
    fun getMinScale(): Float
}

interface VerticalArrangement {
    fun layoutLtr(totalSize: Int, rowPlaceable: LayoutDensity, widthPx: IntArray, outPosition: IntArray)

    fun getMinScale(): Float
}

object ArrangementPlacement {
    @JvmStatic
    fun placeCenter(totalSize: Int, size: IntArray, outPosition: IntArray, reverseInput: Boolean) {
        var current = (totalSize - size.sum()) / 2f
        for (i in if (reverseInput) size.indices.reversed() else size.indices) {
            outPosition[i] = current.roundToInt()
            current += size[i]
        }
    }

    /** Items one after another from the start; reversed (right to left), the first one ends at totalSize. */
    @JvmStatic
    fun placeFromStart(totalSize: Int, size: IntArray, outPosition: IntArray, reverseInput: Boolean, space: Int) {
        if (reverseInput) {
            var current = totalSize
            for (i in size.indices) {
                current -= size[i]
                outPosition[i] = current
                current -= space
            }
        } else {
            var current = 0
            for (i in size.indices) {
                outPosition[i] = current
                current += size[i] + space
            }
        }
    }
}

/** Arrangement.spacedBy(space dp); alignment is a SpacedAlignment. */
class SpacedArrangement(private val space: Float, alignment: Any?) : HorizontalArrangement, VerticalArrangement {
    override fun layoutRtlAware(rowPlaceable: LayoutDensity, totalSize: Int, widthPx: IntArray, layoutDirection: LayoutDir,
                                outPosition: IntArray) = ArrangementPlacement.placeFromStart(totalSize, widthPx, outPosition,
        layoutDirection != LayoutDir.Ltr, (space * rowPlaceable.density).roundToInt())

    override fun layoutLtr(totalSize: Int, rowPlaceable: LayoutDensity, widthPx: IntArray, outPosition: IntArray) =
        ArrangementPlacement.placeFromStart(totalSize, widthPx, outPosition, false, (space * rowPlaceable.density).roundToInt())

    override fun getMinScale(): Float = space
}

/** spacedBy's alignment (kind 1); the arrangements here place from the start. */
class SpacedAlignment(@JvmField val kind: Int)

/** Alignment.Vertical: the offset of an item of the size in the space. */
fun interface VerticalAlignment {
    fun align(size: Int, space: Int): Int
}

object Arrangement {
    @JvmField
    val Start = object : HorizontalArrangement {
        override fun layoutRtlAware(rowPlaceable: LayoutDensity, totalSize: Int, widthPx: IntArray, layoutDirection: LayoutDir,
                                    outPosition: IntArray) =
            ArrangementPlacement.placeFromStart(totalSize, widthPx, outPosition, layoutDirection != LayoutDir.Ltr, 0)

        override fun getMinScale() = 0f
    }

    @JvmField
    val Top = object : VerticalArrangement {
        override fun layoutLtr(totalSize: Int, rowPlaceable: LayoutDensity, widthPx: IntArray, outPosition: IntArray) =
            ArrangementPlacement.placeFromStart(totalSize, widthPx, outPosition, false, 0)

        override fun getMinScale() = 0f
    }
}

object Alignment {
    @JvmField
    val CenterVertically = VerticalAlignment { size, space -> (space - size) / 2 }
}

private fun ViewGroup.shown(): List<View> = (0 until childCount).map { getChildAt(it) }.filter { it.visibility != View.GONE }

private fun available(spec: Int, padding: Int) =
    if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE / 2 else max(0, MeasureSpec.getSize(spec) - padding)

private fun ViewGroup.density() = object : LayoutDensity {
    override val density = resources.displayMetrics.density
}

private fun pack(width: Int, height: Int) = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)

/** Row's measure policy: children side by side as the arrangement places them, weighted ones sharing what is left. */
data class RowPolicy(private val arrangement: HorizontalArrangement, private val alignment: VerticalAlignment) : LayoutPolicy {
    override fun measure(layout: ViewGroup, widthSpec: Int, heightSpec: Int): Long {
        val children = layout.shown()
        val maxWidth = available(widthSpec, layout.paddingLeft + layout.paddingRight)
        val heightSpecChild = ViewGroup.getChildMeasureSpec(heightSpec, layout.paddingTop + layout.paddingBottom, -2)
        var used = (arrangement.getMinScale() * layout.density().density).roundToInt() * max(0, children.size - 1)
        var weights = 0f
        for (child in children) {
            val weight = (child.layoutParams as? LinearLayout.LayoutParams)?.weight ?: 0f
            if (weight > 0f) {
                weights += weight
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(max(0, maxWidth - used), MeasureSpec.AT_MOST), heightSpecChild)
                used += child.measuredWidth
            }
        }
        val rest = max(0, maxWidth - used)
        for (child in children) {
            val weight = (child.layoutParams as? LinearLayout.LayoutParams)?.weight ?: 0f
            if (weight > 0f) {
                child.measure(MeasureSpec.makeMeasureSpec((rest * weight / weights).toInt(), MeasureSpec.EXACTLY), heightSpecChild)
                used += child.measuredWidth
            }
        }
        val height = children.maxOfOrNull { it.measuredHeight } ?: 0
        return pack(View.resolveSize(used + layout.paddingLeft + layout.paddingRight, widthSpec),
            View.resolveSize(height + layout.paddingTop + layout.paddingBottom, heightSpec))
    }

    override fun place(layout: ViewGroup, width: Int) {
        val children = layout.shown()
        val out = IntArray(children.size)
        arrangement.layoutRtlAware(layout.density(), width - layout.paddingLeft - layout.paddingRight,
            IntArray(children.size) { children[it].measuredWidth }, LayoutDir.Ltr, out)
        val space = layout.measuredHeight - layout.paddingTop - layout.paddingBottom
        children.forEachIndexed { i, child ->
            val x = layout.paddingLeft + out[i]
            val y = layout.paddingTop + alignment.align(child.measuredHeight, space)
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }
}

/** Column's measure policy: children one under another as the arrangement places them, at the start. */
data class ColumnPolicy(private val arrangement: VerticalArrangement) : LayoutPolicy {
    override fun measure(layout: ViewGroup, widthSpec: Int, heightSpec: Int): Long {
        val children = layout.shown()
        val maxWidth = available(widthSpec, layout.paddingLeft + layout.paddingRight)
        var height = (arrangement.getMinScale() * layout.density().density).roundToInt() * max(0, children.size - 1)
        for (child in children) {
            val mode = if (child.layoutParams?.width == ViewGroup.LayoutParams.MATCH_PARENT && maxWidth < Int.MAX_VALUE / 2)
                MeasureSpec.EXACTLY else MeasureSpec.AT_MOST
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, mode), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            height += child.measuredHeight
        }
        val width = children.maxOfOrNull { it.measuredWidth } ?: 0
        return pack(View.resolveSize(width + layout.paddingLeft + layout.paddingRight, widthSpec),
            View.resolveSize(height + layout.paddingTop + layout.paddingBottom, heightSpec))
    }

    override fun place(layout: ViewGroup, width: Int) {
        val children = layout.shown()
        val out = IntArray(children.size)
        arrangement.layoutLtr(layout.measuredHeight - layout.paddingTop - layout.paddingBottom, layout.density(),
            IntArray(children.size) { children[it].measuredHeight }, out)
        children.forEachIndexed { i, child ->
            val y = layout.paddingTop + out[i]
            child.layout(layout.paddingLeft, y, layout.paddingLeft + child.measuredWidth, y + child.measuredHeight)
        }
    }
}

/** The typography: h = titleMedium, j = bodyLarge, k = bodyMedium. */
class Typography {
    @JvmField
    val h = TextStyleSpec(TextStyleSpec.UNSPECIFIED, 16f, 500)
    @JvmField
    val j = TextStyleSpec(TextStyleSpec.UNSPECIFIED, 16f, 0)
    @JvmField
    val k = TextStyleSpec(TextStyleSpec.UNSPECIFIED, 14f, 0)

    companion object {
        @JvmField
        val LOCAL = ProviderValue({ Typography() }, 0)
    }
}

private val SET_STYLE = NodeSetter { node, value ->
    val style = value as TextStyleSpec
    val text = node as TextView
    if (!style.fontSize.isNaN()) {
        text.textSize = style.fontSize
    }
    if (style.color != TextStyleSpec.UNSPECIFIED) {
        text.setTextColor((style.color ushr 32).toInt())
    }
    text.typeface = if (style.fontWeight >= 600) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
}


private val SET_KEYBOARD = NodeSetter { node, value ->
    (node as EditText).inputType = if ((value as KeyboardOptions).keyboardType == 8)
        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT
}

private val SET_SINGLE_LINE = NodeSetter { node, value -> (node as EditText).isSingleLine = value as Boolean }

/**
 * material3's Text, Card, Button, OutlinedButton, Checkbox and Switch, foundation's toggleable, clip and padding
 * modifiers, and the default text context menu.
 */
object Material {
    /** Text: the string in the given style over LocalTextStyle. */
    @JvmStatic
    fun text(text: String, modifier: UiModifier?, color: Long, fontSize: Long, letterSpacing: Long, lineHeight: Long,
          overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyleSpec, composer: ComposeContext,
          changed: Int, defaults: Int) {
        val merged = (composer.consume(TextStyleSpec.LOCAL) as TextStyleSpec).merge(style)
        ViewNodes.emit(composer, ViewNodes.TEXT, null, text, ViewNodes.SET_TEXT, merged, SET_STYLE,
            modifier ?: EmptyModifier, ViewModifiers.SET)
    }

    @JvmStatic
    fun toggleable(modifier: UiModifier, value: Boolean, role: Role, onValueChange: ValueCallback): UiModifier =
        modifier.c(SelectableModifier(value, null, null, true, true, role, Callback0 { onValueChange.invoke(!value) }))

    /** A view already clips its children to its bounds. */
    @JvmStatic
    fun clip(modifier: UiModifier, shape: OutlineShape): UiModifier = modifier

    /** Card. */
    @JvmStatic
    fun card(modifier: UiModifier, shape: Any?, colors: Any?, elevation: Any?, border: Any?, content: ComposableBlock, composer: ComposeContext,
          changed: Int) = ViewNodes.emit(composer, ViewNodes.COLUMN, { c: Any?, _: Any? -> content.invoke(ColumnScopeInstance, c, 0) },
        modifier, ViewModifiers.SET)

    @JvmStatic
    fun button(onClick: Callback0, modifier: UiModifier, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?, border: Any?,
          padding: Any?, content: ComposableBlock, composer: ComposeContext, changed: Int, defaults: Int) = anyButton(onClick, modifier, enabled, content, composer)

    @JvmStatic
    fun outlinedButton(onClick: Callback0, modifier: UiModifier, enabled: Boolean, shape: Any?, colors: Any?, border: Any?, padding: Any?,
          content: ComposableBlock, composer: ComposeContext, changed: Int) = anyButton(onClick, modifier, enabled, content, composer)

    private fun anyButton(onClick: Callback0, modifier: UiModifier, enabled: Boolean, content: ComposableBlock, composer: ComposeContext) =
        ViewNodes.emit(composer, ViewNodes.BUTTON, { c: Any?, _: Any? -> content.invoke(null, c, 0) },
            enabled, ViewNodes.SET_ENABLED, onClick, ViewNodes.SET_ON_CLICK, modifier, ViewModifiers.SET)

    /** padding(start, top, end) with bottom left at 0; a set mask bit leaves that side at its default, 0. */
    @JvmStatic
    fun padding(modifier: UiModifier, start: Float, top: Float, end: Float, mask: Int): UiModifier =
        modifier.c(PaddingModifier(InsetValues(if (mask and 1 != 0) 0f else start, if (mask and 2 != 0) 0f else top,
            if (mask and 4 != 0) 0f else end, 0f)))

    @JvmStatic
    fun checkbox(checked: Boolean, onCheckedChange: ValueCallback?, enabled: Boolean, colors: Any?, composer: ComposeContext, changed: Int) =
        ViewNodes.emit(composer, ViewNodes.CHECKBOX, null, checked, ViewNodes.SET_CHECKED, onCheckedChange, ViewModifiers.SET_ON_CHANGE)

    /** The context menu shown for a text selection; no menu is opened in this stand-in. */
    @JvmField
    val DefaultContextMenu = ComposableBlock(0, { _: Any?, _: Any?, _: Any? -> Unit }, false)

    @JvmStatic
    fun switch(checked: Boolean, onCheckedChange: ValueCallback?, enabled: Boolean, colors: Any?, composer: ComposeContext, changed: Int) =
        ViewNodes.emit(composer, ViewNodes.SWITCH, null, checked, ViewNodes.SET_CHECKED, onCheckedChange, ViewModifiers.SET_ON_CHANGE)
}

/** KeyboardActions (none), KeyboardOptions (keyboardType: 8 is NumberPassword; mask marks the defaulted ones). */
class KeyboardActions

class KeyboardOptions(@JvmField val keyboardType: Int, mask: Int)

/** OutlinedTextField: the label above the field. */
object TextFields {
    @JvmStatic
    fun outlinedTextField(value: String, onValueChange: ValueCallback, modifier: UiModifier, enabled: Boolean, textStyle: Any?, label: ComposableBlock?,
          placeholder: Any?, isError: Boolean, keyboardActions: KeyboardActions, keyboardOptions: KeyboardOptions, visualTransformation: Any?,
          singleLine: Boolean, maxLines: Int, minLines: Int, interactionSource: Any?, shape: Any?, composer: ComposeContext,
          changed: Int, changed1: Int, defaults: Int) {
        label?.invoke(composer, 0)
        ViewNodes.emit(composer, ViewNodes.TEXT_FIELD, null, value, ViewNodes.SET_TEXT, onValueChange, ViewNodes.SET_ON_TEXT,
            keyboardOptions, SET_KEYBOARD, singleLine, SET_SINGLE_LINE, modifier, ViewModifiers.SET)
    }
}

/** DisposableEffect's remembered holder: runs the effect on entering, its onDispose result on leaving. */
private class EffectHolder(private val effect: ValueCallback) : RememberedEffect {
    private var onDispose: Function0<*>? = null

    override fun onRemembered() {
        onDispose = effect.invoke(null) as? Function0<*>
    }

    override fun onForgotten() {
        onDispose?.invoke()
    }
}

/** BackHandler's remembered holder: a back callback of the activity while it is in the composition. */
private class BackHolder(private val activity: BaseActivity?, @JvmField var onBack: Callback0) : RememberedEffect {
    private val callback: () -> Unit = { onBack.invoke() }

    override fun onRemembered() {
        activity?.backCallbacks?.add(callback)
    }

    override fun onForgotten() {
        activity?.backCallbacks?.remove(callback)
    }
}

/** BackHandler and DisposableEffect. */
object Effects {
    @JvmStatic
    fun backHandler(enabled: Boolean, onBack: Callback0, composer: ComposeContext, changed: Int) {
        val holder = composer.rememberedValue()
        if (holder === ComposerDefaults.empty) {
            composer.updateRememberedValue(BackHolder(composer.consume(AndroidLocals.LOCAL_CONTEXT) as? BaseActivity, onBack))
        } else {
            (holder as BackHolder).onBack = onBack
        }
    }

    @JvmStatic
    fun disposableEffect(key: Any?, effect: ValueCallback, composer: ComposeContext) {
        val changed = composer.changed(key)
        if (changed || composer.rememberedValue() === ComposerDefaults.empty) {
            composer.updateRememberedValue(EffectHolder(effect))
        }
    }
}

/** ScrollState: the scroll offset, its interaction source (d) and its Saver (j: save, restore). */
class ScrollState(@JvmField var value: Int) {
    @JvmField
    val d = EventSink()

    companion object {
        @JvmField
        val j: Pair<(ScrollState) -> Any?, (Any?) -> ScrollState> = Pair({ state -> state.value }, { saved -> ScrollState(saved as Int) })
    }
}

/** rememberSaveable's init for a ScrollState: a new one at 0; kind is unused. */
class ScrollStateFactory(kind: Int) : Callback0 {
    override fun invoke(): Any = ScrollState(0)
}

/** The text context-menu provider: the menu content and whether a menu is open; cancel closes it. */
class TextContextMenuProvider(@JvmField val contextMenu: ComposableBlock) {
    @JvmField
    var open = false

    fun cancel() {
        open = false
    }
}

/** DisposableEffect's body (kind 5), whose onDispose cancels the provider. */
class ContextMenuDisposer(kind: Int, private val provider: TextContextMenuProvider) : ValueCallback {
    override fun call(p1: Any?): Any {
        val onDispose: () -> Unit = { provider.cancel() }
        return onDispose
    }
}

/** ProvideBasicTextContextMenu's body: the content in a box of the modifier. */
class ContextMenuBox(private val modifier: UiModifier, private val state: MutableValue, private val content: ComposableBlock, private val provider: TextContextMenuProvider) :
    Callback2 {
    override fun invoke(composer: Any?, changed: Any?): Any {
        ViewNodes.emit(composer as ComposeContext, ViewNodes.BOX, { c: Any?, _: Any? -> content.invoke(c, 0) }, modifier, ViewModifiers.SET)
        return Unit
    }
}

/** ColumnScopeInstance: the receiver of a column's content. */
object ColumnScopeInstance : LayoutScope

/** ProvidableCompositionLocal.provides. */
fun ProviderValue.a(value: Any?): ProvidedValue = ProvidedValue(this, value)
