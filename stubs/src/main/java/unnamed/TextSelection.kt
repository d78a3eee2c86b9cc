// Stands in for compose-foundation's legacy text-field selection pieces that smart selection and the text context
// menu use: TextRange (TextSpan, also named PackedSize; packed by SpanPacking), OffsetMapping (Scaler),
// TextFieldSelectionManager (TextSelectionController, also named ContentState, with its value, AnnotatedString
// (AnnotatedText) and onValueChange), PlatformSelectionBehaviorsImpl (SizeLookup, the existing ClassificationCache)
// and its TextClassifier calls (SizeLookupTask, DispatchTask).
package unnamed

import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

typealias SizeLookup = ClassificationCache

typealias PackedSize = TextSpan

typealias ContentState = TextSelectionController

/** TextRange: start in the high 32 bits, end in the low. */
class TextSpan(@JvmField val packed: Long) {
    override fun equals(other: Any?) = other is TextSpan && other.packed == packed

    override fun hashCode() = packed.hashCode()

    companion object {
        /** Collapsed: start == end. */
        @JvmStatic
        fun isUnset(packed: Long): Boolean = (packed shr 32).toInt() == packed.toInt()

        @JvmStatic
        fun samePacked(packed: Long, other: Any?): Boolean = other is TextSpan && other.packed == packed
    }
}

object SpanPacking {
    @JvmStatic
    fun pack(start: Int, end: Int): Long = (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)
}

/** OffsetMapping: an offset in the original text to the one in the shown text. */
fun interface Scaler {
    fun map(offset: Int): Int
}

class AnnotatedText(@JvmField val text: String)

/**
 * TextFieldSelectionManager: the field's value, how it is shown, where value changes go, the latest selection and
 * what classifies it for the context menu.
 */
class TextSelectionController(@JvmField var offsetMapping: Scaler, val output: Output) {
    class Value(val content: AnnotatedText, val selection: Long)

    fun interface Output {
        fun post(value: Value)
    }

    var value = Value(AnnotatedText(""), 0L)

    @JvmField
    var selection: TextSpan? = null

    @JvmField
    var classification: ClassificationCache? = null

    var isEditable = true

    fun current(): Value = value

    fun currentText(): AnnotatedText = value.content

    companion object {
        @JvmStatic
        fun withSize(content: AnnotatedText, selection: Long) = Value(content, selection)
    }
}

/** Asks the classifier for the selection it suggests around range in text. */
class SizeLookupTask(
    private val range: Long,
    completion: Any?,
    private val lookup: SizeLookup,
    private val text: String,
) : suspend (TextClassifier) -> PackedSize? {
    override suspend fun invoke(classifier: TextClassifier): PackedSize? {
        val request = TextSelection.Request.Builder(text, (range shr 32).toInt(), range.toInt()).build()
        val selection = classifier.suggestSelection(request)
        return PackedSize(SpanPacking.pack(selection.selectionStartIndex, selection.selectionEndIndex))
    }
}

/** Runs the task with the system's text classifier: null when none answers in time. */
class DispatchTask(
    private val lookup: SizeLookup,
    private val task: SizeLookupTask,
    completion: Any?,
    kind: Int,
) : suspend (CoroutineScope) -> PackedSize? {
    override suspend fun invoke(scope: CoroutineScope): PackedSize? {
        val manager = lookup.context.getSystemService(TextClassificationManager::class.java) ?: return null
        val classifier = withTimeoutOrNull(300) { manager.textClassifier } ?: return null
        return withTimeoutOrNull(200) { task(classifier) }
    }
}
