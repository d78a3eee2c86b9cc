/*
 * Adapts a blocking java.net.Socket to AsyncByteChannel. write pushes the whole buffer through the
 * output stream in slices of up to 64 KiB. read performs a single stream read of up to 64 KiB
 * under a temporarily applied SO_TIMEOUT. Both paths use the buffer's backing array when it has
 * one and a temporary array otherwise, and the stream calls block the calling thread.
 */
package unnamed

import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

class SocketChannelAdapter(val socket: Socket) : AsyncByteChannel {
    /**
     * Writes [data] to the socket in chunks of at most 64 KiB until it is drained.
     * [timeout] is not applied to writes.
     */
    override suspend fun write(
        data: ByteBuffer,
        timeout: Long,
        timeoutUnit: TimeUnit,
    ) {
        while (data.hasRemaining()) {
            // Each pass moves at most 65536 bytes, so a 150000-byte buffer goes out as 65536,
            // 65536 and 18928.
            val chunk = minOf(data.remaining(), BYTE_ARRAY_BUFFER_SIZE)

            val written =
                if (chunk == 0) {
                    0
                } else {
                    if (data.hasArray()) {
                        socket.getOutputStream().write(
                            data.array(),
                            data.arrayOffset() + data.position(),
                            chunk,
                        )
                        // OutputStream.write leaves the ByteBuffer position alone, so it is
                        // advanced here; without this, the loop would resend the same bytes
                        // endlessly.
                        data.position(data.position() + chunk)
                    } else {
                        val temp = ByteArray(chunk)
                        // get copies chunk bytes and advances the position itself.
                        data.get(temp)
                        socket.getOutputStream().write(temp)
                    }
                    chunk
                }

            if (written < 0) {
                Errors.illegalState("write returned $written")
                return
            }
        }
    }

    override fun isOpen(): Boolean =
        socket.isConnected && !socket.isClosed

    /**
     * Closes [socket]
     */
    override fun close() {
        socket.close()
    }

    override suspend fun read(
        data: ByteBuffer,
        timeout: Long,
        timeoutUnit: TimeUnit,
    ): Int {
        // A full buffer returns 0 without touching the socket or its timeout.
        if (!data.hasRemaining()) return 0

        val oldSoTimeout = socket.soTimeout
        // Positive timeouts are clamped to 1..Int.MAX_VALUE ms because SO_TIMEOUT 0 means wait
        // forever; for example, 500 microseconds converts to 0 ms and becomes 1 ms. Zero or
        // negative timeouts give 0, an unbounded wait.
        val requestedTimeout =
            if (timeout > 0L) {
                val millis = timeoutUnit.toMillis(timeout)
                when {
                    millis < 1L -> 1L
                    millis > Int.MAX_VALUE.toLong() -> Int.MAX_VALUE.toLong()
                    else -> millis
                }.toInt()
            } else {
                0
            }
        val soTimeoutChanged = oldSoTimeout != requestedTimeout

        return try {
            if (soTimeoutChanged) {
                socket.soTimeout = requestedTimeout
            }

            val read =
                minOf(data.remaining(), BYTE_ARRAY_BUFFER_SIZE).let { chunk ->
                    if (data.hasArray()) {
                        // One read may return fewer bytes than chunk, return -1 at end of stream,
                        // or throw SocketTimeoutException once SO_TIMEOUT expires; only positive
                        // counts move the position.
                        val read =
                            socket.getInputStream().read(
                                data.array(),
                                data.arrayOffset() + data.position(),
                                chunk,
                            )
                        if (read > 0) {
                            data.position(data.position() + read)
                        }
                        read
                    } else {
                        val temp = ByteArray(chunk)
                        val read = socket.getInputStream().read(temp)
                        if (read > 0) {
                            data.put(temp, 0, read)
                        }
                        read
                    }
                }

            read
        } finally {
            // Restore the previous timeout; failures here are ignored.
            if (soTimeoutChanged && !socket.isClosed) {
                runCatching { socket.soTimeout = oldSoTimeout }
            }
        }
    }

    companion object {
        private const val BYTE_ARRAY_BUFFER_SIZE = 65536
    }
}
