package unnamed

/** Connects for [request] and clears its pending reference afterwards. */
class ResourceFetcher(
    val request: nw0,
    val index: Int,
) {

    suspend fun fetch(): Pair<Any?, Any?> {
        try {
            return h4.Z.connectSocket(
                request.c,
                request.d,
                synchronized(sw0.a) { sw0.a().b },
                request.q,
                lw0(request, index),
            )!!
        } finally {
            // R1 is cleared under request.y whether connectSocket returns or throws.
            synchronized(request.y) {
                request.R1 = null
            }
        }
    }
}
