package unnamed

/** Passes [start] through the pre, main and post stages of [owner] and returns the total amount consumed. */
class DurationCombiner(val owner: ScrollingLogic) {

    suspend fun combine(start: Long): Velocity {
        val available = Velocity
            .d(
                start,
                (owner.f.r(start) as Velocity).a,
            )
        // The result is Velocity.d(start, Velocity.d(remaining, postConsumed)), where remaining is what the
        // main stage leaves of available.
        return owner
            .a(available)
            .let { left ->
                (left as Velocity).a.let { remaining ->
                    owner.f
                        .q(Velocity.d(available, remaining), remaining)
                        .let { postConsumed ->
                            Velocity(
                                Velocity.d(
                                    start,
                                    Velocity.d(remaining, (postConsumed as Velocity).a),
                                ),
                            )
                        }
                }
            }
    }
}
