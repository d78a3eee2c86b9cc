package unnamed

/** Runs one of two suspending operations on the owner's [WrappedComposition.c], selected by [mode]. */
class PlaybackPump(
    val mode: Int,
    val owner: WrappedComposition,
) {

    suspend fun run() {
        // Mode 0 awaits l2.d(); any other mode awaits m2.c().
        when (mode) {
            0 -> owner.c.l2.d()
            else -> owner.c.m2.c()
        }
    }
}
