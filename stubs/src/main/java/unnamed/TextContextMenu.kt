// Stands in for compose-foundation's text context menu (foundation.text.contextmenu and its Android parts): the
// menu's data (ContextMenuData = TextContextMenuData, built in MenuBuilder = TextContextMenuBuilderScope, provided
// by ContextMenuSource = TextContextMenuDataProvider), the open menu (MenuScope = TextContextMenuSession), its items
// (MenuItem = TextContextMenuItem, MenuSeparator, ClassificationMenuItem = the TextClassification item), a text
// field's default items (DefaultMenuItems), the ACTION_PROCESS_TEXT items (TextActionItems), the classification
// result (ClassificationResult), the coroutine scope and context (ScopeHandle, ClassifierDefaults.dispatcher) and the
// dropdown that shows the items as buttons (ContextMenuRenderer, restarted by LambdaDispatcher's kind 4).
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.textclassifier.TextClassification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class ContextMenuData(@JvmField val items: List<Any?>)

fun interface ContextMenuSource {
    fun data(): ContextMenuData
}

fun interface MenuScope {
    fun close()
}

class MenuBuilder {
    @JvmField
    val items: MutableList<Any?> = ArrayList()
}

/** A labelled action, run with the menu's context. */
open class MenuItem(@JvmField val key: Any?, @JvmField val label: CharSequence, private val action: (Context) -> Unit) {
    fun run(context: Context) = action(context)
}

object MenuSeparator

/** The index-th action of a classification; -1 is the classification's own intent or click listener. */
@Suppress("DEPRECATION")
class ClassificationMenuItem(key: Any?, classification: TextClassification, index: Int) : MenuItem(key,
    if (index < 0) classification.label ?: "" else classification.actions[index].title, { context ->
        when {
            index >= 0 -> classification.actions[index].actionIntent.send()
            classification.intent != null -> context.startActivity(classification.intent)
            else -> classification.onClickListener?.onClick(null)
        }
    })

class ClassificationResult(@JvmField val range: TextSpan, @JvmField val text: String,
                           @JvmField val classification: TextClassification)

interface ScopeHandle : CoroutineScope

/** The coroutine context text classification runs in. */
class TaskDispatcher(@JvmField val context: CoroutineContext)

object ClassifierDefaults {
    @JvmField
    val dispatcher = TaskDispatcher(Dispatchers.Default)
}

/** A text field's items (kind 12): Cut, Copy, Paste and Select all, as the selection and editability allow. */
class DefaultMenuItems(private val controller: TextSelectionController, scope: ScopeHandle?,
                       private val context: Context, kind: Int) : Callback1 {
    override fun populate(p1: Any?): Any {
        val items = (p1 as MenuBuilder).items
        val value = controller.current()
        val text = value.content.text
        val start = minOf((value.selection shr 32).toInt(), value.selection.toInt())
        val end = maxOf((value.selection shr 32).toInt(), value.selection.toInt())
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        val replace = { with: CharSequence ->
            controller.output.post(TextSelectionController.Value(AnnotatedText(text.substring(0, start) + with +
                text.substring(end)), SpanPacking.pack(start + with.length, start + with.length)))
        }
        items.add(MenuSeparator)
        if (start != end) {
            val selected = text.substring(start, end)
            if (controller.isEditable) {
                items.add(MenuItem("cut", context.getString(android.R.string.cut)) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, selected))
                    replace("")
                })
            }
            items.add(MenuItem("copy", context.getString(android.R.string.copy)) {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, selected))
            })
        }
        if (controller.isEditable && clipboard.hasPrimaryClip()) {
            items.add(MenuItem("paste", context.getString(android.R.string.paste)) {
                replace(clipboard.primaryClip?.getItemAt(0)?.coerceToText(it) ?: "")
            })
        }
        if (end - start != text.length) {
            items.add(MenuItem("selectAll", context.getString(android.R.string.selectAll)) {
                controller.output.post(TextSelectionController.Value(value.content, SpanPacking.pack(0, text.length)))
            })
        }
        items.add(MenuSeparator)
        return Unit
    }
}

object TextActionItems {
    /** One item per activity that handles ACTION_PROCESS_TEXT, given the selected text. */
    @JvmStatic
    fun appendTextActions(menu: MenuBuilder, context: Context, editable: Boolean, text: String, selection: Long) {
        val start = minOf((selection shr 32).toInt(), selection.toInt())
        val end = maxOf((selection shr 32).toInt(), selection.toInt())
        if (start == end) return
        val manager = context.packageManager
        val query = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
        for (info in manager.queryIntentActivities(query, 0)) {
            menu.items.add(MenuItem(info, info.loadLabel(manager)) {
                it.startActivity(Intent(query).setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    .putExtra(Intent.EXTRA_PROCESS_TEXT, text.substring(start, end))
                    .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, !editable))
            })
        }
    }
}

object ContextMenuRenderer {
    /** The dropdown: a column of buttons, one per item; a tap runs the item and closes the menu. */
    @JvmStatic
    fun render(scope: MenuScope, data: ContextMenuData, composer: ComposeContext, changed: Int) {
        composer.startRestartGroup(1245789163)
        val context = composer.consume(AndroidLocals.LOCAL_CONTEXT) as Context
        ViewNodes.emit(composer, ViewNodes.COLUMN, { c: Any?, _: Any? ->
            for (item in data.items) {
                if (item is MenuItem) {
                    ViewNodes.emit(c as UiComposer, ViewNodes.BUTTON, null, item.label, ViewNodes.SET_TEXT,
                        { item.run(context); scope.close() }, ViewNodes.SET_ON_CLICK)
                }
            }
        })
        composer.endRestartGroup()?.updateBlock = LambdaDispatcher(changed, 4, scope, data)
    }
}
