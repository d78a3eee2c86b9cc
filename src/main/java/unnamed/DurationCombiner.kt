package unnamed

/** Passes [start] through the pre, main and post stages of [owner] and returns the total amount consumed. */
class DurationCombiner(val owner: p22) {

    suspend fun combine(start: Long): po2 {
        val available = po2
            .d(
                start,
                (owner.f.r(start) as po2).a,
            )
        // The result is po2.d(start, po2.d(remaining, postConsumed)), where remaining is what the
        // main stage leaves of available.
        return owner
            .a(available)
            .let { left ->
                (left as po2).a.let { remaining ->
                    owner.f
                        .q(po2.d(available, remaining), remaining)
                        .let { postConsumed ->
                            po2(
                                po2.d(
                                    start,
                                    po2.d(remaining, (postConsumed as po2).a),
                                ),
                            )
                        }
                }
            }
    }
}
