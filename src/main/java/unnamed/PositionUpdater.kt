package unnamed

import kotlin.jvm.internal.Ref

/** Runs the owner's step along its orientation and stores the consumed amount in [input]. */
class PositionUpdater(
    val owner: p22,
    val input: Ref.LongRef,
    val duration: Long,
) {

    suspend fun update(n: n22) {
        val horizontal = yg1.Horizontal
        val a = owner
        val s = input
        val t = duration
        val scope = l22(a, n)
        val c = a.c
        val start = s.element
        // Horizontal orientation uses po2.b of the duration; any other orientation uses po2.c.
        var f = a.d(if (a.d == horizontal) po2.b(t) else po2.c(t))
        val result = mq.H0(c.b, k20(f, c, scope, null))
        f = a.d((result as Number).toFloat())
        // The consumed amount goes into the first component when horizontal, otherwise into the
        // second.
        s.element = if (a.d == horizontal) po2.a(start, f, 0.0f, 2) else po2.a(start, 0.0f, f, 1)
    }
}
