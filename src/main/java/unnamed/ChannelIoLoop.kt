package unnamed

import java.io.Closeable
import java.util.concurrent.TimeUnit

/** Performs one write (mode 0) or one read (other modes) on [channel] with the buffer held by [closeable]. */
class ChannelIoLoop(
    val mode: Int,
    val channel: AsyncByteChannel,
    val closeable: Closeable,
    val timeoutMs: Long,
) {

    /**
     * Mode 0 requires closeable to be a TimedSink and other modes a TimedSource; a mismatch throws
     * ClassCastException.
     */
    suspend fun run(): Any =
        when (mode) {
            0 -> channel.write(
                (closeable as TimedSink).c,
                timeoutMs,
                TimeUnit.MILLISECONDS,
            )

            else -> channel.read(
                (closeable as TimedSource).c,
                timeoutMs,
                TimeUnit.MILLISECONDS,
            )
        }
}
