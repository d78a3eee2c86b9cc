package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/** Runs the owner's step along its orientation and stores the consumed amount in [input]. */
class PositionUpdater(
    val owner: ScrollingLogic,
    val input: Ref.LongRef,
    val duration: Long,
) {

    suspend fun update(n: ScrollHandle) {
        val horizontal = Orientation.Horizontal
        val a = owner
        val s = input
        val t = duration
        val scope = FlingScrollScope(a, n)
        val c = a.c
        val start = s.element
        // Horizontal orientation uses Velocity.b of the duration; any other orientation uses Velocity.c.
        var f = a.d(if (a.d == horizontal) Velocity.b(t) else Velocity.c(t))
        val result = withContext(c.b, FlingAnimation(f, c, scope, null))
        f = a.d((result as Number).toFloat())
        // The consumed amount goes into the first component when horizontal, otherwise into the
        // second.
        s.element = if (a.d == horizontal) Velocity.a(start, f, 0.0f, 2) else Velocity.a(start, 0.0f, f, 1)
    }
}
