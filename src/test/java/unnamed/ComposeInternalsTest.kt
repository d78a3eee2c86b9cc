/*
 * Robolectric tests that call layout-placement, pointer-input, scrolling, focus, drag-and-drop,
 * semantics, text-field and placement helpers directly. Each test feeds them node trees, events
 * and constraints built by hand, then asserts on what the helpers leave in those objects.
 * Positions, offsets and velocities go in and come out as two floats packed into one Long, built
 * here with p.
 */
package unnamed

import android.app.*
import android.content.*
import android.graphics.drawable.Icon
import android.text.*
import android.view.*
import android.view.textclassifier.TextClassification as TC
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class ComposeInternalsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private fun act() = Robolectric.buildActivity(Activity::class.java).setup().get()
    private fun ld() = LookaheadDelegateNode {}
    private fun p(x: Float, y: Float) = packFloats(x, y)

    @Test fun layoutNodeTask() {
        val root = TreeNode(); val pass = root.delegates.passDelegate; val out = root.nodeChain.outerNode; val la = ld()
        val (a, b) = listOf(la, ld()).map { TreeNode().apply { root.children().add(this); nodeChain.outerNode.attach(it) }.delegates.passDelegate.apply { isPlaced = true } }
        a.placeOrder = 0; a.usage = UsageState.InLayoutBlock; b.placeOrder = 1
        // f records whether la was flagged as placing-for-alignment while the inner coordinator
        // ran, and the callback moves a to a new placeOrder mid-pass. After x(0) the flag is
        // expected cleared, a still placed with its usage reset, and b unplaced, since its
        // placeOrder was never touched during the pass.
        var f = false; pass.innerCoordinator.attach(LookaheadDelegateNode { f = la.placingForAlignment; a.placeOrder = 2 }.apply { placingForAlignment = true })
        // In these right-to-left scopes n's x comes out as scope width minus n's width 10 minus
        // the pass x 5.
        val s = { w: Int -> PlacementScope(w, LayoutDir.Rtl) }; val n = ld().apply { width = 10; placementScope = s(200) }
        val x = { k: Int -> LayoutNodeTask(pass, k).invoke(); n.position shr 32 }; x(0)
        assertTrue(f && !la.placingForAlignment && a.usage == UsageState.NotUsed && a.isPlaced && !b.isPlaced)
        root.owner = NodeOwner(s(100)); out.attach(n); pass.position = 5L shl 32; pass.layerIndex = 3f
        val xs = mutableListOf(x(1)); out.wrappedBy = Coordinator().apply { attach(ld().apply { placementScope = s(300) }) }
        // Traced: with only the owner's 100-wide scope, x is 100 − 10 − 5 = 85. Once out is
        // wrapped by a coordinator whose delegate has a 300-wide scope it is 285, and with
        // placedByParent set it is 185, from the 200-wide scope given to n itself. The last call,
        // x(2), copies the pass's layerIndex 3 into n.zIndex.
        xs += x(1); root.delegates.placedByParent = true; xs += x(1); x(2)
        assertEquals(listOf(85L, 285L, 185L, 3f), xs + n.zIndex)
    }

    @Test fun pointerInput() = runBlocking(MotionDurationScale(0f)) {
        val got = mutableListOf<Any>(); val r: (PointerEventBatch) -> Unit = { got += it }; val k = RawContinuation.of(Continuation(EmptyCoroutineContext) {})
        fun ev(src: Int, vararg t: Int) = PointerEventBatch(t.map { PointerChange(0, 0, null, it) }, 0, MotionEvent.obtain(0, 0, 0, 3f, 4f, 0).apply { source = src; buttonState = 2 })
        // Each index i picks one lambda body for the node beside it. Every body must suspend on
        // its first run and then receive the dispatched batch, except the context-menu one, which
        // gets the event's position (3, 4).
        val e = ev(0); listOf(PointerNode(r), ScopedPointerNode(r), GestureNode(r), ContextMenuNode { got += it }, MeasureDrawNode(MeasureState(r), DrawState()), PointerHandlerNode(r)).forEachIndexed { i, n ->
            val s = PointerScope(TreeNode()); assertSame(COROUTINE_SUSPENDED, PointerInputLambda(i, n).invoke(s, k)); s.dispatch(e) }
        assertEquals(listOf(e, e, e, p(3f, 4f), e, e), got)
        assertEquals(listOf(true, true, false), listOf(ev(0, 2), ev(InputDevice.SOURCE_TOUCHPAD, 1), ev(0, 1, 2)).map(InputSourceFilter::allEventsFromPointer))
        var px = 0f; var v = 0L; fun sl(o: Orientation, f: NestedScrollDispatcher) = ScrollingLogic(o, false, DefaultFlingBehavior(MotionDurationScale(0f)), f) { px += it; it }
        val logic = sl(Orientation.Vertical, NestedScrollDispatcher()); val solver = ShapeSolver(logic, { v = it.a }, object : Density {})
        assertTrue(solver.needsUpdate(PointerEventBatch(listOf(PointerChange(30, p(0f, -2f), listOf(HistoricalChange(10, 0), HistoricalChange(20, p(0f, -3f))))), 12)))
        solver.solveStep(logic, solver.points.receive())
        assertEquals(listOf(5f, 200), listOf(px, Math.round(Velocity.c(v))))
        for ((o, want) in listOf(Orientation.Vertical to listOf(21L, p(0f, 90f), p(5f, 105f)), Orientation.Horizontal to listOf(7L, p(30f, 0f), p(35f, 15f)))) {
            var post = 0L; px = 0f
            // Both rows expect the result to be preFling's (0, 10), plus the velocity left for
            // postFling, plus postFling's (5, 5). Vertically that leaves y 100 − 10 = 90, so post
            // is (0, 90) and the result (5, 105); horizontally x 30 is left, so (30, 0) and (35,
            // 15).
            val res = DurationCombiner(sl(o, NestedScrollDispatcher().apply { preFling = { p(0f, 10f) }; postFling = { c, _ -> post = c; p(5f, 5f) } })).combine(p(30f, 100f)).a
            assertEquals(want, listOf(Math.round(px).toLong(), post, res))
        }
    }

    @Test fun focusAndDrop() {
        val a = act(); val host = ComposeHostView(a); val v = View(a); host.addView(v, 50, 50); a.setContentView(host); ShadowLooper.idleMainLooper()
        val ns = List(2) { DragNode(v) }; host.dragAndDropManager.interestedTargets.add(ns[1])
        val found = PatternMatcher(""); val drop = FocusTraversalLambda(found, ns[0], DropTarget(DragEventBuilder.newBuilder().setX(9f).build()), 0)
        // Traversal continues past a node the drag manager has no interest in and stops at the
        // first interested one, which found records.
        assertEquals(listOf(TraversalResult.ContinueTraversal, TraversalResult.CancelTraversal, ns[1]), ns.map(drop::call) + found.lastEvent)
        val fo = FocusOwner(); val me = FocusTarget(); val other = FocusTarget()
        assertEquals(listOf(false, null, true, 1), listOf(me, fo.rootFocusNode, other).map(FocusTraversalLambda(me, fo, ValueCallback { it === other }, 1)::call) + ShadowLog.getLogsForTag("Compose Focus").size)
        val sm = SemanticsModifierNode().apply { semanticsNode = object : SemanticsTarget {} }
        val cfg = SemanticsConfig(); sm.wrapNode(cfg); val w = cfg.content
        assertTrue(sm.wrapNode(cfg) === cfg && cfg.content !== w && cfg.content.alignment === sm.semanticsNode && sm.wrapNode(1) !== cfg)
    }

    @Test fun textPieces() {
        val pos = TextScrollPosition(); val tt = TransformedTextValue("t") { it }
        val lay = StaticLayout.Builder.obtain("a\nb\nc\nd\ne", 0, 9, TextPaint(), 99).build()
        val prov = Callback0 { lay }; val m = VerticalScrollLayoutModifier(pos, 8, tt, prov)
        var cs = 0L; val ch = PlacedChild(40, 999)
        val o = m.measure(object : MeasureContext {}, { cs = it; ch }, ConstraintsUtil.copy(0, 0, 99, 0, 50, 0)); o.placeChildren()
        // The child is measured with unbounded height and the result is clamped to the 50 px
        // maximum. The child is then shifted up so the bottom of the fifth line meets the bottom
        // edge.
        assertEquals(listOf(Int.MAX_VALUE, 40, 50, 50 - lay.getLineBottom(4)), listOf(ConstraintsUtil.maxHeight(cs), o.width, o.height, ch.y))
        assertTrue(m == VerticalScrollLayoutModifier(pos, 8, tt, prov))
        val rel = SlotReleaser(); var fg = 0; val g = object : ReleasableGroup {}; val sc = object : ScopeItem {}; val nd = NodeItem(null)
        val store = SlotStore(mutableListOf(g, sc, nd, object : RememberedItem { override fun forget() { fg++ } }))
        store.slots.toList().forEachIndexed { i, it -> LambdaDispatcher(5, rel, store).invoke(i, it) }; val E = ComposerDefaults.empty
        // Expected: the group stays in its slot and is queued for release, the scope item is kept,
        // the node item moves to forgetting and the remembered item is forgotten once. Both of the
        // last two slots end as the empty marker.
        assertEquals(listOf(g, sc, E, E, g, nd, 1), store.slots + rel.pending.groups + rel.forgetting + fg)
        val c = TextSelectionController({ it }, {}).apply { value = TextSelectionController.Value(AnnotatedText("hi you"), 5L); selection = TextSpan(5L) }
        val cache = ViewStateFactory().create(null, ctx, null, null) as ClassificationCache
        fun act(t: String) = RemoteAction(Icon.createWithData(ByteArray(1), 0, 1), t, t, PendingIntent.getActivity(ctx, 0, Intent(), 1 shl 26))
        val tc = TC.Builder().addAction(act("Call")).addAction(act("Map")).build()
        fun menu(range: Long) = MenuBuilder().also { b ->
            if (range > 0) { cache.lastResult.value = ClassificationResult(TextSpan(range), "hi you", tc); cache.pending.set(1) }
            LambdaDispatcher(9, c, null).invoke(b, ctx) }.items.joinToString { (it as? MenuItem)?.label ?: "|" }
        val d = "|, Cut, Copy, Select all, |"; val plain = menu(5); c.classification = cache
        // Classification actions appear only once classification is set and the cached range
        // equals the selection; the first goes before the defaults and the rest after. Range 0,
        // which leaves the cache alone, and range 4 both give the plain menu.
        assertEquals(listOf(d, "Call, $d, Map", d, d), listOf(plain, menu(5), menu(0), menu(4)))
    }

    @Test fun autofillAndPlacement() {
        var rd = p(2.4f, 3.6f); val so = SmoothedTimeOffset(Aligner(0f, 0f)) { rd }
        val at = { so.computeOffset(IntBounds(10, 20, 0, 0), 0, LayoutDir.Ltr, 20L shl 32 or 10) }
        // A NaN reading keeps the offset computed before instead of changing it.
        assertEquals(2L shl 32 or 19, at()); rd = p(Float.NaN, Float.NaN); assertEquals(2L shl 32 or 19, at())
        val ac = AdbConnector(0, 18); val a = act(); val dp = object : DensityProvider { override fun densityOf(c: Context) = 2f }
        assertEquals(listOf(a.windowManager.currentWindowMetrics.bounds.bottom, 2f), ac.createUiBounds(ContextWrapper(a), dp)!!.run { listOf(bounds.bottom, density) })
        assertThrows(IllegalArgumentException::class.java) { ac.createUiBounds(ContextWrapper(ctx.baseContext), dp) }
        // deflateSize takes 3 from each axis and stops at zero, so (10, 2) becomes (7, 0).
        assertEquals(listOf(0f, p(7f, 0f)), listOf(ac.getMinScale(), deflateSize(3f, p(10f, 2f))))
    }
}
