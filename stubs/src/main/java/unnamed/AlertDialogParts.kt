// Stands in for the material3 AlertDialog pieces LayoutDefaults calls, on the view-based node tree: Modifier
// (UiModifier, EmptyModifier), Shape (OutlineShape), DialogProperties (StyleSpec), PaddingValues (InsetValues, and
// ComposeUtils.paddingAll), Surface (Surfaces), the layout node with its measure policy (NodeSetters.CONSTRUCTOR
// makes a PolicyLayout; LayoutPolicy; MeasurePolicyLambda is AlertDialogFlowRow's), the dialog's content and
// button lambdas, their restart lambdas, LocalBasicAlertDialogOverride's default (LocalDefaultFactory) and its
// scope (SurfaceContentLambda), and the node that shows a dialog window while attached (DialogHost).
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/** Modifier, Shape and DialogProperties under the names the dialog's restart lambda (ComposeInvoker) gives them. */
interface ContentPadding

interface ContentShape

interface ContentBorder

interface UiModifier : ContentPadding

object EmptyModifier : UiModifier

interface OutlineShape : ContentShape

class StyleSpec(@JvmField val dismissOnBackPress: Boolean = true, @JvmField val dismissOnClickOutside: Boolean = true) :
    ContentBorder

/** Padding in dp on each side. */
class InsetValues(@JvmField val start: Float, @JvmField val top: Float, @JvmField val end: Float, @JvmField val bottom: Float)

object ComposeUtils {
    @JvmStatic
    fun paddingAll(all: Float) = InsetValues(all, all, all, all)

    @JvmStatic
    fun compositeKeyHash(composer: UiComposer): Int = (composer as ComposeContext).compositeKeyHashCode().hashCode()

    @JvmField
    val SET_PADDING = NodeSetter { node, value ->
        val padding = value as InsetValues
        // Sides convert to pixels by truncating, whereas Compose's padding rounds with roundToPx.
        // At density 1.5, a 7 dp side is 10.5 px: it becomes 10 here, but 11 in Compose.
        val density = node.resources.displayMetrics.density
        node.setPaddingRelative((padding.start * density).toInt(), (padding.top * density).toInt(),
            (padding.end * density).toInt(), (padding.bottom * density).toInt())
    }
}

class StaticLocal(defaultFactory: Any?, kind: Int) : ProviderValue(defaultFactory, kind)

/** LocalBasicAlertDialogOverride's default: the dialog shown in its own window. */
class LocalDefaultFactory(kind: Int) : () -> Any? {
    override fun invoke(): Any? = ContentWrapper(null)
}

class SurfaceContentLambda(
    @JvmField val onDismissRequest: (() -> Any?)?,
    @JvmField val modifier: UiModifier?,
    @JvmField val properties: StyleSpec?,
    @JvmField val content: ComposableContent?,
    kind: Int,
)

/** MeasurePolicy: sizes and places the children of a PolicyLayout. */
interface LayoutPolicy {
    fun measure(layout: ViewGroup, widthSpec: Int, heightSpec: Int): Long

    fun place(layout: ViewGroup, width: Int)
}

/** A layout node: its children are measured and placed by its policy. */
class PolicyLayout(context: Context) : ViewGroup(context) {
    var policy: LayoutPolicy? = null
    var locals: LocalValueMap? = null
    var keyHash = 0
    var modifier: UiModifier? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = policy?.measure(this, widthMeasureSpec, heightMeasureSpec) ?: 0L
        setMeasuredDimension((size shr 32).toInt(), size.toInt())
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        policy?.place(this, r - l)
    }
}

/** ComposeUiNode.Companion; its members are NodeSetters'. */
object NodeCompanion

object NodeSetters {
    @JvmField
    val CONSTRUCTOR = NodeFactory { PolicyLayout(it) }

    @JvmField
    val SET_MEASURE_POLICY = NodeSetter { node, value ->
        (node as PolicyLayout).policy = value as LayoutPolicy
        node.requestLayout()
    }

    @JvmField
    val SET_LOCAL_MAP = NodeSetter { node, value -> (node as PolicyLayout).locals = value as LocalValueMap }

    @JvmField
    val SET_KEY_HASH = NodeSetter { node, value -> (node as PolicyLayout).keyHash = value as Int }

    /** ApplyOnDeactivatedNodeAssertion: nodes here are never deactivated, so there is nothing to check. */
    @JvmField
    val APPLY_ON_DEACTIVATED_NODE_ASSERTION = NodeSetter { _, _ -> }

    @JvmField
    val SET_MODIFIER = NodeSetter { node, value ->
        (node as PolicyLayout).modifier = value as UiModifier
        ViewModifiers.apply(node, value)
    }
}

/** AlertDialogFlowRow: children in rows 8 dp apart, wrapping into rows 12 dp apart, each row at the end. */
class MeasurePolicyLambda(kind: Int) : LayoutPolicy {
    private fun rows(layout: ViewGroup, maxWidth: Int): List<List<View>> {
        val spacing = 8 * layout.resources.displayMetrics.density
        val rows = ArrayList<ArrayList<View>>()
        var width = 0f
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (rows.isEmpty() || width + spacing + child.measuredWidth > maxWidth) {
                rows += ArrayList<View>()
                width = child.measuredWidth.toFloat()
            } else {
                width += spacing + child.measuredWidth
            }
            rows.last() += child
        }
        return rows
    }

    private fun rowWidth(row: List<View>, spacing: Float) = row.sumOf { it.measuredWidth } + (spacing * (row.size - 1)).toInt()

    override fun measure(layout: ViewGroup, widthSpec: Int, heightSpec: Int): Long {
        val maxWidth = if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else View.MeasureSpec.getSize(widthSpec)
        for (i in 0 until layout.childCount) {
            layout.getChildAt(i).measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }
        val density = layout.resources.displayMetrics.density
        val rows = rows(layout, maxWidth)
        var width = 0
        var height = (12 * density * max(0, rows.size - 1)).toInt()
        for (row in rows) {
            width = max(width, rowWidth(row, 8 * density))
            height += row.maxOf { it.measuredHeight }
        }
        return IntOffsets.pack(View.resolveSize(width, widthSpec), View.resolveSize(height, heightSpec))
    }

    override fun place(layout: ViewGroup, width: Int) {
        val density = layout.resources.displayMetrics.density
        var top = 0
        for (row in rows(layout, width)) {
            // The stub aligns each row to the right edge whatever the layout direction.
            // material3's dialog flow row arranges rows to the end, which is the left edge in a
            // right-to-left layout.
            var left = width - rowWidth(row, 8 * density)
            for (child in row) {
                child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
                left += child.measuredWidth + (8 * density).toInt()
            }
            top += row.maxOf { it.measuredHeight } + (12 * density).toInt()
        }
    }
}

/** Surface: content on a box of the color, with LocalContentColor set (kept when defaults bit 3 says so). */
object Surfaces {
    private val SET_COLOR = NodeSetter { node, value -> node.setBackgroundColor(((value as Long) ushr 32).toInt()) }

    /**
     * The stub ignores shape, tonalElevation, border and modifier, and shows only a flat
     * background of the color. material3's Surface draws in the shape with the border, applies the
     * modifier and tints the container color by tonal elevation.
     */
    @JvmStatic
    fun surface(modifier: UiModifier?, shape: OutlineShape?, color: Long, contentColor: Long, tonalElevation: Float,
                border: Any?, content: ComposableContent?, composer: UiComposer, changed: Int, defaults: Int) {
        val c = composer as ComposeContext
        val provided = if (defaults and 8 != 0) c.consume(StyledTextRow.LOCAL_CONTENT_COLOR) else contentColor
        c.startProvider(StyledTextRow.LOCAL_CONTENT_COLOR, provided)
        ViewNodes.emit(c, ViewNodes.BOX, content, color, SET_COLOR)
        c.endProvider()
    }
}

private val TITLE_STYLE = TextStyleSpec(TextStyleSpec.UNSPECIFIED, 24f, 0)
private val TEXT_STYLE = TextStyleSpec(TextStyleSpec.UNSPECIFIED, 14f, 0)
private val BUTTON_STYLE = TextStyleSpec(TextStyleSpec.UNSPECIFIED, 14f, 500)

/** The primary color a dialog's action labels take. */
private const val ACTION_COLOR = 0xff6750a4L shl 32

/** AlertDialogContent's surface content: title, text and buttons in a padded column. */
class CardContentLambda(
    private val title: ((Any?, Any?) -> Any?)?,
    private val text: ((Any?, Any?) -> Any?)?,
    private val iconColor: Long,
    private val titleColor: Long,
    private val textColor: Long,
    private val buttonColor: Long,
    private val buttons: ComposableContent?,
) : (Any?, Any?) -> Any? {
    private fun section(c: ComposeContext, key: Int, slot: Function2<Any?, Any?, Any?>?, padding: InsetValues?,
                        color: Long, style: TextStyleSpec) {
        c.startReplaceGroup(key)
        if (slot != null) {
            val body = Callback2 { a, b -> slot.invoke(a, b) }
            ViewNodes.emit(c, ViewNodes.BOX, { cc: Any?, _: Any? -> StyledTextRow.render(color, style, body, cc as ComposeContext, 0) },
                padding ?: InsetValues(0f, 0f, 0f, 0f), ComposeUtils.SET_PADDING)
        }
        c.end(false)
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        ViewNodes.emit(composer as ComposeContext, ViewNodes.COLUMN, { cc: Any?, _: Any? ->
            val c = cc as ComposeContext
            section(c, 1, title, LayoutDefaults.CHIP_PADDING, titleColor, TITLE_STYLE)
            section(c, 2, text, LayoutDefaults.CHIP_HEIGHT, textColor, TEXT_STYLE)
            section(c, 3, buttons, null, buttonColor, BUTTON_STYLE)
        }, LayoutDefaults.CONTENT_PADDING, ComposeUtils.SET_PADDING)
        return Unit
    }
}

/** AlertDialogImpl's body: the dialog content with the dismiss and confirm buttons in a flow row. */
class ChipContentLambda(
    private val title: ((Any?, Any?) -> Any?)?,
    private val text: ((Any?, Any?) -> Any?)?,
    private val shape: OutlineShape?,
    private val containerColor: Long,
    private val iconColor: Long,
    private val titleColor: Long,
    private val textColor: Long,
    private val dismiss: ((Any?, Any?) -> Any?)?,
    private val confirm: ComposableContent?,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val c = composer as UiComposer
        val buttons = ArrayUtils.rememberLambda(-1411239451, { bc: Any?, _: Any? ->
            val row = ArrayUtils.rememberLambda(-1009165498, { rc: Any?, _: Any? ->
                dismiss?.invoke(rc, 0)
                confirm?.invoke(rc, 0)
                Unit
            }, bc as UiComposer)
            LayoutDefaults.simpleLayout(row, bc, 0)
        }, c)
        // The buttons' content color is always the fixed ACTION_COLOR here. material3 takes the
        // dialog's action label color from the current MaterialTheme's primary color, so a custom
        // theme does not change it in this stub.
        LayoutDefaults.cardSurface(buttons, EmptyModifier, title, text, shape, containerColor, ACTION_COLOR, iconColor,
            titleColor, textColor, c, 0)
        return Unit
    }
}

class CardRestartLambda(
    private val buttons: ComposableContent?,
    private val modifier: UiModifier?,
    private val title: ((Any?, Any?) -> Any?)?,
    private val text: ((Any?, Any?) -> Any?)?,
    private val shape: OutlineShape?,
    private val containerColor: Long,
    private val buttonColor: Long,
    private val iconColor: Long,
    private val titleColor: Long,
    private val textColor: Long,
    private val changed: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        LayoutDefaults.cardSurface(buttons, modifier, title, text, shape, containerColor, buttonColor, iconColor, titleColor,
            textColor, composer as UiComposer, ChannelUtils.adjustFlags(changed or 1))
        return Unit
    }
}

class WrapperRestartLambda(private val content: ComposableContent?, private val changed: Int, kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        LayoutDefaults.simpleLayout(content, composer as UiComposer, ChannelUtils.adjustFlags(changed or 1))
        return Unit
    }
}

class SurfaceRestartLambda(
    private val onDismissRequest: (() -> Any?)?,
    private val modifier: UiModifier?,
    private val properties: StyleSpec?,
    private val content: ComposableContent?,
    private val changed: Int,
    kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        LayoutDefaults.localContainer(onDismissRequest, modifier, properties, content, composer as UiComposer,
            ChannelUtils.adjustFlags(changed or 1))
        return Unit
    }
}

/** A dialog's node: while attached it shows the dialog's content in a dialog window, which a cancel dismisses. */
class DialogHost(context: Context) : View(context) {
    private var scope: SurfaceContentLambda? = null
    private var host: ComposeHostView? = null
    private var dialog: Dialog? = null

    private fun update(scope: SurfaceContentLambda) {
        this.scope = scope
        host?.setContent(scope.content)
        dialog?.setCancelable(scope.properties?.dismissOnBackPress ?: true)
        dialog?.setCanceledOnTouchOutside(scope.properties?.dismissOnClickOutside ?: true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val view = ComposeHostView(context)
        host = view
        dialog = Dialog(context).apply {
            setContentView(view)
            setOnCancelListener { scope?.onDismissRequest?.invoke() }
        }
        scope?.let(::update)
        dialog?.show()
    }

    override fun onDetachedFromWindow() {
        dialog?.dismiss()
        dialog = null
        host = null
        super.onDetachedFromWindow()
    }

    companion object {
        @JvmField
        val SET_SCOPE = NodeSetter { node, value -> (node as DialogHost).update(value as SurfaceContentLambda) }
    }
}
