// Stands in for the kotlinx-coroutines and kotlin-stdlib names in the short forms R8 left: each hands on to the
// library (Job as db2, CoroutineScope as sx, Channel as pl, Ref.ObjectRef/LongRef as pt1/ot1, emptyList as uc0.c,
// firstOrNull/joinToString as lq); bp marks a failed trySend (kotlinx's ChannelResult.Failed is internal).
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

typealias db2 = Job
typealias sx = CoroutineScope
typealias pl = Channel<lk2>
typealias pt1 = Ref.ObjectRef<Any?>
typealias ot1 = Ref.LongRef

fun sx.f(): CoroutineContext = coroutineContext

/** trySend: Unit when the element was queued, a bp when the channel refused it. */
fun pl.r(element: lk2): Any = if (trySend(element).isSuccess) Unit else bp()

var pt1.d: Any?
    get() = element
    set(value) {
        element = value
    }

var ot1.c: Long
    get() = element
    set(value) {
        element = value
    }

class bp

object uc0 {
    @JvmField
    val c: List<Any?> = emptyList()
}

object lq {
    @JvmStatic
    fun P0(list: List<*>): Any? = list.firstOrNull()

    /** joinToString; mask bits 1 and 2 leave prefix and postfix at their defaults. */
    @JvmStatic
    fun T0(items: Iterable<*>, separator: CharSequence, prefix: CharSequence?, postfix: CharSequence?,
           transform: ((Any?) -> CharSequence)?, mask: Int): String =
        items.joinToString(separator, if (mask and 2 != 0) "" else prefix!!, if (mask and 4 != 0) "" else postfix!!,
            transform = transform)
}

object mm2 {
    @JvmField
    val a: Unit = Unit
}
