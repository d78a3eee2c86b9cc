/*
 * Robolectric tests for a dispatched-continuation wrapper, a reference-counted node chain, a map
 * key iterator, delayed callbacks, scroll-into-view requests, selection classification and an
 * uninitialized-property helper. The dc helper wraps a continuation whose body logs the
 * thread-local value next to the resumed one. The log therefore shows what was delivered and
 * whether the context element was installed while the body ran.
 */
package unnamed

import android.graphics.RectF
import android.view.textclassifier.*
import java.util.concurrent.Executor
import kotlin.Result.Companion.success
import kotlin.coroutines.*
import kotlinx.coroutines.*
import kotlinx.coroutines.Dispatchers.Unconfined
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RuntimePiecesTest {
    private val tl = ThreadLocal<String>()
    private val log = mutableListOf<String>()

    private fun dc(d: CoroutineDispatcher, ctx: CoroutineContext = tl.asContextElement("in"),
                   body: (Result<Any?>) -> Unit = { log += "${tl.get()}:${it.getOrNull()}" }) =
        DispatchedContinuation(Dispatcher.of(d), ResumableBase.of(Continuation(ctx, body)))

    @Test fun dispatchedContinuation() = runBlocking {
        val tasks = mutableListOf<Runnable>()
        val q = dc(Executor { tasks += it }.asCoroutineDispatcher())
        q.resumeWith(success("a"))
        // With an executor dispatcher the value only waits in state, and nothing runs until the
        // queued task does. After that, takeState gives the undefined marker.
        assertEquals(listOf("a", 0, true), listOf(q.state, q.resumeMode, log.isEmpty()))
        assertNull(q.callerFrame)
        tasks.single().run()
        assertSame(AppUtils.undefinedState, q.takeState())
        val inner = dc(Unconfined)
        dc(Unconfined) { inner.resumeWith(success("b")); log += "outer" }.resumeWith(success(0))
        // A resume made inside an Unconfined body is queued and runs after the outer body returns,
        // hence outer before in:b.
        assertEquals(listOf("in:a", "outer", "in:b"), log)
        var caught: Throwable? = null
        dc(Unconfined, CoroutineExceptionHandler { _, e -> caught = e }) { error("boom") }.resumeWith(success(0))
        assertEquals("boom", caught?.cause?.message)
        // After these runs the thread-local is restored and no event-loop use is left counted.
        assertTrue(tl.get() == null && EventLoops.current().useCount == 0L)
        // A cancelled job turns the resume into a CancellationException delivered to the body
        // instead of the value.
        resumeCancellable(dc(Unconfined, Job().apply { cancel() }) { caught = it.exceptionOrNull() }, "v")
        assertTrue(caught is CancellationException)
        // A dispatcher that throws is reported as a DispatchException with the original error as
        // its cause.
        assertEquals("full", assertThrows(DispatchException::class.java) { dc(Executor { error("full") }.asCoroutineDispatcher()).resumeWith(success(1)) }.cause.message)
        assertEquals("in5", withCoroutineContext(ExecutionContext.of(tl.asContextElement("in")), 5, null) { "${tl.get()}$it" })
        assertNull(tl.get())
    }

    class Seg(prev: Seg?) : RefCountedNode(0, prev, 0) {
        override fun visitChild(i: Int, c: TaskContext?) {}
        override fun getReferenceLimit() = 2
        fun link(n: Seg) = n.also { next.set(it) }
    }

    @Test fun refCountedNode() {
        val a = Seg(null)
        val b = a.link(Seg(a))
        val c = b.link(Seg(b))
        val d = c.link(Seg(c))
        assertTrue(c.tryIncrementPointers())
        repeat(2) { b.incrementPointers(); c.incrementPointers(); d.incrementPointers() }
        assertSame(c, a.nextNode())
        // After dropping back, c reports cleared and refuses new pointers. Once c is removed, a's
        // next node is d.
        assertTrue(c.decrementPointers() && c.isCleared && !c.tryIncrementPointers())
        c.remove()
        assertSame(d, a.nextNode())
        assertTrue(!d.isCleared && d.tryIncrementPointers())
    }

    @Test fun mapIterator() {
        val map = BuilderMap().apply { keys = arrayOf("a", "b", "c"); length = 3; presence = intArrayOf(0, -1, 2) }
        val keys = BuilderMap.KeysItr(map)
        // A negative presence entry marks an empty slot, so b is skipped.
        assertEquals(listOf("a", "c"), keys.asSequence().toList())
        keys.remove()
        assertTrue(map.presence[2] < 0)
        assertEquals("Call next() before removing element from the iterator.",
            assertThrows(IllegalStateException::class.java) { keys.remove() }.message)
        val stale = BuilderMap.KeysItr(map)
        // Bumping modCount after the iterator is made makes its next call fail.
        map.modCount++
        assertThrows(ConcurrentModificationException::class.java) { stale.next() }
    }

    @Test fun timersAndScrolling() = runBlocking(MotionDurationScale(0f)) {
        val request = PendingRequest()
        // With no callback set this does nothing. Once one is set, it receives a
        // DelayElapsedException carrying 10.
        DelayedCallback(10, request).invoke()
        var got: Throwable? = null
        request.callback = Continuation(EmptyCoroutineContext) { got = it.exceptionOrNull() }
        DelayedCallback(10, request).invoke()
        assertEquals(10L, (got as DelayElapsedException).time)
        for (take in listOf(1f, 0f)) {
            var scrolled = 0f
            val node = ScrollNode(ScrollingLogic(Orientation.Vertical, false, DefaultFlingBehavior(), NestedScrollDispatcher()) {
                scrolled += it * take; it * take }, false)
            node.viewportSize = 100L shl 32 or 100L
            node.isScheduled = true
            val shown = async { suspendCancellableCoroutine { node.requests.add({ RectF(0f, 300f, 9f, 350f) }, it) } }
            yield()
            runCatching { coroutineScope { ScopedRunner(node, ScrollAnimator(SpringSpec()), ScrollPolicy(), 0L).invoke(this) } }
            shown.join()
            // Bringing the rectangle's bottom edge at 350 into a 100-high viewport needs 250,
            // which the logic reports as −250 scaled by take. When the logic consumes nothing
            // (take 0) the request is cancelled. In both cases the animating and scheduled flags
            // end false.
            assertEquals(listOf(take == 0f, -250f * take + 0f, false, false), listOf(shown.isCancelled, scrolled + 0f, node.isAnimating, node.isScheduled))
        }
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        context.getSystemService(TextClassificationManager::class.java)!!.setTextClassifier(object : TextClassifier {
            override fun suggestSelection(r: TextSelection.Request) = TextSelection.Builder(0, 5).build()
        })
        val posted = mutableListOf<Long>()
        val state = ContentState({ it * 2 }, { posted += it.selection })
        state.value = TextSelectionController.Value(AnnotatedText("abc"), 0L)
        val lookup = ClassificationCache(ExecutionContext.of(Unconfined), context, null, null)
        for ((name, old) in listOf("abc" to 0L, "abc" to 10L, "xyz" to 0L)) {
            ServiceResolver(lookup, name, 1L shl 32 or 3L, PackedSize(old), state, state.offsetMapping).invoke(null)
        }
        // Only one of the three calls posts. Its selection of 10 also ends in state, while the
        // call whose old value is already 10 and the one with text other than the state's post
        // nothing.
        assertEquals(listOf(10L, PackedSize(10L)), posted + state.selection)
    }

    @Test fun smallTypes() {
        val e = assertThrows(UninitializedPropertyAccessException::class.java) { throwUninitialized("p") }
        // The stack trace is expected to hold no frame from AppUtilsKt, so it starts at the
        // caller.
        assertEquals(listOf("lateinit property p has not been initialized", true), listOf(e.message, e.stackTrace.none { it.className == "unnamed.AppUtilsKt" }))
    }
}
