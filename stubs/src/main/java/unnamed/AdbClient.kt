// Stands in for the internals of the Kotlin ADB client library the connector was built with: its byte channel,
// timed source and sink, packet reader/writer, TLS channel, feature list, AUTH padding, public-key encoding and
// the connection it hands back. They carry the ADB wire protocol (24-byte little-endian headers, CNXN/AUTH/STLS)
// over a socket, in the names the connector and the I/O loop use.
package unnamed

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.EOFException
import java.io.IOException
import java.math.BigInteger
import java.net.ProtocolException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.interfaces.RSAPublicKey
import java.util.Base64
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLEngineResult
import javax.net.ssl.SSLException
import kotlinx.coroutines.runBlocking

/** A byte channel with suspending transfers bounded by a timeout (0: none). */
interface AsyncByteChannel : java.nio.channels.Channel {
    /** Writes all that remains of data. */
    suspend fun write(data: ByteBuffer, timeout: Long, timeoutUnit: TimeUnit)

    /** Reads what is available into data: the count, or -1 at the end of the stream. */
    suspend fun read(data: ByteBuffer, timeout: Long, timeoutUnit: TimeUnit): Int
}

typealias TransportChannel = AsyncByteChannel
typealias SocketTransport = SocketChannelAdapter

/** Reads from the channel through c, one ChannelIoLoop per transfer. Closing it leaves the channel open. */
class TimedSource(private val timeoutMs: Long, private val channel: AsyncByteChannel) : Closeable {
    @JvmField
    var c: ByteBuffer = ByteBuffer.allocate(0)

    suspend fun readFully(bytes: ByteArray) {
        c = ByteBuffer.wrap(bytes)
        while (c.hasRemaining()) {
            if ((ChannelIoLoop(1, channel, this, timeoutMs).run() as Int) < 0) {
                throw EOFException("Connection closed")
            }
        }
    }

    override fun close() {
    }
}

/** Writes to the channel through c, one ChannelIoLoop per transfer. Closing it leaves the channel open. */
class TimedSink(private val timeoutMs: Long, private val channel: AsyncByteChannel) : Closeable {
    @JvmField
    var c: ByteBuffer = ByteBuffer.allocate(0)

    suspend fun write(bytes: ByteArray) {
        c = ByteBuffer.wrap(bytes)
        while (c.hasRemaining()) {
            ChannelIoLoop(0, channel, this, timeoutMs).run()
        }
    }

    override fun close() {
    }
}

/** One ADB packet. */
class AdbMessage(
    @JvmField val command: Int,
    @JvmField val arg0: Int,
    @JvmField val arg1: Int,
    @JvmField val dataLength: Int,
    @JvmField val payload: ByteArray,
) {
    override fun toString(): String {
        val tag = String(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(command).array(), Charsets.ISO_8859_1)
        return "AdbMessage($tag, arg0=$arg0, arg1=$arg1, length=$dataLength)"
    }
}

/**
 * The packet reader (on a source) or writer (on a sink). negotiated is, for the reader, the largest payload it
 * accepts, and for the writer the protocol version in use. The writer always fills in the payload's byte sum,
 * which a peer before version 0x01000001 checks; the reader ignores it.
 */
class AdbStream private constructor(private val source: TimedSource?, private val sink: TimedSink?) : Closeable {
    constructor(source: TimedSource) : this(source, null)
    constructor(sink: TimedSink) : this(null, sink)

    var negotiated: Int = if (source != null) AdbConnector.Constants.MAX_DATA else AdbConnector.Constants.CURRENT_VERSION

    suspend fun read(): AdbMessage {
        val header = ByteArray(24)
        source!!.readFully(header)
        val fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
        val command = fields.int
        val arg0 = fields.int
        val arg1 = fields.int
        val length = fields.int
        fields.int
        if (fields.int != command.inv()) {
            throw ProtocolException("Bad packet magic for command ${Integer.toHexString(command)}")
        }
        if (length < 0 || length > negotiated) {
            throw ProtocolException("Packet payload of ${length.toUInt()} bytes exceeds $negotiated")
        }
        val payload = ByteArray(length)
        source.readFully(payload)
        return AdbMessage(command, arg0, arg1, length, payload)
    }

    suspend fun write(command: Int, arg0: Int, arg1: Int, length: Int, payload: ByteArray?) {
        val packet = ByteBuffer.allocate(24 + length).order(ByteOrder.LITTLE_ENDIAN)
        var sum = 0
        for (i in 0 until length) {
            sum += payload!![i].toInt() and 0xff
        }
        packet.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(sum).putInt(command.inv())
        if (length > 0) {
            packet.put(payload!!, 0, length)
        }
        sink!!.write(packet.array())
    }

    override fun close() {
        source?.close()
        sink?.close()
    }
}

/** The host's feature list and its CNXN banner. */
object AdbFeatures {
    @JvmField
    val SUPPORTED: List<String> = listOf("shell_v2", "cmd", "stat_v2", "ls_v2", "abb_exec")

    @JvmStatic
    fun encodeBanner(features: List<String>): ByteArray = ("host::features=" + features.joinToString(",")).toByteArray()
}

/** The features the device's CNXN banner lists. */
class DeviceFeatures(@JvmField val features: Set<String>)

/** The PKCS#1 v1.5 block before a 20-byte AUTH token: 00 01, 218 x FF, 00 and the SHA-1 DigestInfo header. */
object AuthPadding {
    @JvmField
    val PREFIX: ByteArray = ByteArray(236).also { prefix ->
        prefix[1] = 1
        prefix.fill(-1, 2, 220)
        val digestInfo = intArrayOf(0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A, 0x05, 0x00, 0x04, 0x14)
        for (i in digestInfo.indices) {
            prefix[221 + i] = digestInfo[i].toByte()
        }
    }
}

/** The adb public-key line: Base64 of Android's 524-byte RSAPublicKey struct, a name, and a NUL. */
object KeyEncoding {
    @JvmStatic
    fun encodePublicKey(key: RSAPublicKey): ByteArray {
        val n = key.modulus
        val word = BigInteger.ONE.shiftLeft(32)
        val struct = ByteBuffer.allocate(524).order(ByteOrder.LITTLE_ENDIAN)
        struct.putInt(64).putInt(n.modInverse(word).negate().mod(word).toInt())
        struct.put(littleEndian(n)).put(littleEndian(BigInteger.ONE.shiftLeft(4096).mod(n)))
        struct.putInt(key.publicExponent.toInt())
        return (Base64.getEncoder().encodeToString(struct.array()) + " app@android\u0000").toByteArray()
    }

    private fun littleEndian(value: BigInteger): ByteArray {
        val bigEndian = value.toByteArray()
        return ByteArray(256) { i -> if (i < bigEndian.size) bigEndian[bigEndian.size - 1 - i] else 0 }
    }
}

/** A payload's bytes, read back as ints in ADB's byte order (little-endian). */
class PayloadBuffer {
    private val bytes = ByteArrayOutputStream()
    private var position = 0

    fun write(source: ByteArray, offset: Int, count: Int) {
        bytes.write(source, offset, count)
    }

    fun readInt(): Int {
        val all = bytes.toByteArray()
        if (all.size - position < 4) {
            throw EOFException()
        }
        position += 4
        return ByteBuffer.wrap(all, position - 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
    }
}

/** Turns TLS failures into errors that say what went wrong with adbd. */
object ExceptionMapper {
    @JvmStatic
    fun map(e: Throwable): Throwable =
        if (e is SSLException) IOException("TLS with adbd failed (is this app's key paired?): ${e.message}", e) else e
}

/** Whether to ask for delayed ACKs: only DELAYED advertises "delayed_ack". */
enum class AckMode { IMMEDIATE, DELAYED, DISABLED }

class ConnectOptions(@JvmField val ackMode: AckMode)

/** Told of the channel as soon as the socket is connected. */
fun interface ChannelListener {
    fun invoke(channel: AsyncByteChannel)
}

/** An ADB connection after the CNXN handshake: the features both sides listed, the payload limit, shell commands. */
class AdbConnection(
    @JvmField val reader: AdbStream,
    @JvmField val writer: AdbStream,
    @JvmField val channel: AsyncByteChannel,
    @JvmField val features: Set<String>,
    @JvmField val maxPayload: Int,
) : Closeable {
    /** Opens shell:[command] and gives back what it writes until the device closes the stream. */
    suspend fun shell(command: String): String {
        val delayed = "delayed_ack" in features
        val service = "shell:$command\u0000".toByteArray()
        writer.write(0x4e45504f, 1, 0, service.size, service) // OPEN
        val output = ByteArrayOutputStream()
        while (true) {
            val message = reader.read()
            when (message.command) {
                AdbConnector.Constants.A_OKAY -> AdbConnector.handleOkay(message, delayed)
                AdbConnector.Constants.A_WRTE -> {
                    output.write(message.payload)
                    val ack = if (delayed) ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(message.dataLength).array() else null
                    writer.write(AdbConnector.Constants.A_OKAY, 1, message.arg0, ack?.size ?: 0, ack)
                }
                AdbConnector.Constants.A_CLSE -> {
                    writer.write(AdbConnector.Constants.A_CLSE, 1, message.arg0, 0, null)
                    return output.toString()
                }
            }
        }
    }

    override fun close() {
        channel.close()
    }
}

/** Protocol-error throws of the client, and R8-merged handler instances told apart by kind. */
class SharedHandler(@JvmField val kind: Int) : BaseFunction {
    companion object {
        @JvmStatic
        fun failProtocol(message: String) {
            throw ProtocolException(message)
        }
    }
}

/** TLS over another channel with an SSLEngine; close() sends close_notify and closes the inner channel. */
class TlsChannel(private val inner: AsyncByteChannel, private val engine: SSLEngine) : AsyncByteChannel {
    private var netIn: ByteBuffer = ByteBuffer.allocate(engine.session.packetBufferSize).flip()
    private var appIn: ByteBuffer = ByteBuffer.allocate(engine.session.applicationBufferSize).flip()
    private var timeoutMs = 0L

    suspend fun handshake(timeout: Long, unit: TimeUnit) {
        timeoutMs = unit.toMillis(timeout)
        engine.beginHandshake()
        while (true) {
            when (engine.handshakeStatus) {
                SSLEngineResult.HandshakeStatus.NEED_WRAP -> wrap(ByteBuffer.allocate(0))
                SSLEngineResult.HandshakeStatus.NEED_UNWRAP, SSLEngineResult.HandshakeStatus.NEED_UNWRAP_AGAIN ->
                    if (!unwrap()) throw EOFException("Connection closed during the TLS handshake")
                SSLEngineResult.HandshakeStatus.NEED_TASK -> runTasks()
                else -> return
            }
        }
    }

    override suspend fun write(data: ByteBuffer, timeout: Long, timeoutUnit: TimeUnit) {
        timeoutMs = timeoutUnit.toMillis(timeout)
        wrap(data)
    }

    override suspend fun read(data: ByteBuffer, timeout: Long, timeoutUnit: TimeUnit): Int {
        timeoutMs = timeoutUnit.toMillis(timeout)
        while (!appIn.hasRemaining()) {
            if (!unwrap()) {
                return -1
            }
        }
        val count = minOf(appIn.remaining(), data.remaining())
        data.put(appIn.duplicate().limit(appIn.position() + count))
        appIn.position(appIn.position() + count)
        return count
    }

    override fun isOpen(): Boolean = inner.isOpen && !engine.isOutboundDone

    override fun close() {
        try {
            engine.closeOutbound()
            runBlocking { wrap(ByteBuffer.allocate(0)) }
        } catch (_: Exception) {
        } finally {
            inner.close()
        }
    }

    private suspend fun wrap(source: ByteBuffer) {
        do {
            val out = ByteBuffer.allocate(engine.session.packetBufferSize)
            val result = engine.wrap(source, out)
            out.flip()
            if (out.hasRemaining()) {
                inner.write(out, timeoutMs, TimeUnit.MILLISECONDS)
            }
            if (result.status == SSLEngineResult.Status.CLOSED) {
                return
            }
            runTasks()
        } while (source.hasRemaining())
    }

    /** Unwraps the next record into appIn, reading from the inner channel as needed; false once TLS has ended. */
    private suspend fun unwrap(): Boolean {
        while (true) {
            appIn.compact()
            val result = try {
                engine.unwrap(netIn, appIn)
            } finally {
                appIn.flip()
            }
            when (result.status) {
                SSLEngineResult.Status.OK -> {
                    runTasks()
                    return true
                }
                SSLEngineResult.Status.CLOSED -> return false
                SSLEngineResult.Status.BUFFER_OVERFLOW ->
                    appIn = ByteBuffer.allocate(appIn.remaining() + engine.session.applicationBufferSize).put(appIn).flip()
                else -> {
                    netIn.compact()
                    if (!netIn.hasRemaining()) {
                        netIn = ByteBuffer.allocate(netIn.capacity() + engine.session.packetBufferSize).put(netIn.flip())
                    }
                    val count = inner.read(netIn, timeoutMs, TimeUnit.MILLISECONDS)
                    netIn.flip()
                    if (count < 0) {
                        return false
                    }
                }
            }
        }
    }

    private fun runTasks() {
        while (true) {
            (engine.delegatedTask ?: return).run()
        }
    }
}
