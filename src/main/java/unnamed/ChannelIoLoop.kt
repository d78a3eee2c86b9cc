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
     * Mode 0 requires closeable to be an oe1 and other modes a pe1; a mismatch throws
     * ClassCastException.
     */
    suspend fun run(): Any =
        when (mode) {
            0 -> channel.write(
                (closeable as oe1).c,
                timeoutMs,
                TimeUnit.MILLISECONDS,
            )

            else -> channel.read(
                (closeable as pe1).c,
                timeoutMs,
                TimeUnit.MILLISECONDS,
            )
        }
}
