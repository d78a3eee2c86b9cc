/*
 * Opens a connection through the default connector using the request's fields, a key read under
 * the key store lock and a ChannelRecorder, then clears R1 under request.y even when connecting
 * throws.
 */
package unnamed

/** Connects for [request] and clears its pending reference afterwards. */
class ResourceFetcher(
    val request: ConnectRequest,
    val index: Int,
) {

    suspend fun fetch(): Pair<Any?, Any?> {
        try {
            return AdbConnector.DEFAULT_INSTANCE.connectSocket(
                request.c,
                request.d,
                synchronized(AdbKeyStore.a) { AdbKeyStore.a().b },
                request.q,
                ChannelRecorder(request, index),
            )!!
        } finally {
            synchronized(request.y) {
                request.R1 = null
            }
        }
    }
}
