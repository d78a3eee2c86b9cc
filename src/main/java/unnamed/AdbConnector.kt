/*
 * Implements several unrelated roles behind one class, with the `kind` field choosing the
 * `toString` label. The roles are Android window-bounds lookup, factories for JCA crypto objects,
 * DER encoding and strict parsing of two-integer signatures, centred row placement,
 * composer-driven drawing of a Drawable or Icon, and an ADB client handshake. `connectSocket`
 * opens a TCP socket, sends CNXN, and answers each AUTH challenge with the next signing key, or
 * with the public key once the keys run out. It replaces its streams after an STLS upgrade and
 * returns a connection when the peer's CNXN arrives. The companion holds shared instances and the
 * OKAY-payload, feature-parsing and reduction helpers.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.view.WindowManager

import java.io.IOException
import java.math.BigInteger
import java.net.InetSocketAddress
import java.net.Socket
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.net.ssl.SSLProtocolException

import org.bouncycastle.asn1.ASN1Integer

class AdbConnector : HorizontalArrangement, VerticalArrangement, EqualityPolicy, WindowBoundsCalculator,
    CryptoProvider, SignatureEncoding, TimestampReader, ErrorContextKey, EmptyValue {

    /**
     * Set exactly once by whichever constructor runs; `toString` maps 22, 18, 3 and 23 to labels
     * and prints every other value through `super.toString()`.
     */
    @JvmField
    val kind: Int

    /**
     * Uses kind 20. It derives exponent = modulus - 2, then for each bit position from 1 upward
     * computes reductions for the low power and, when the exponent has that bit set, for the
     * exponent's lower bits.
     */
    constructor(modulus: Int) {
        kind = 20
        // Precomputes partial powers for the exponent (modulus - 2); the results are not kept.
        val powers = HashMap<Int, Int>()
        val exponent = modulus - 2
        val bits = ModularMath.bitLength(exponent)
        val inverse = ModularMath.inverseMod32(-modulus)
        for (bit in 1 until bits) {
            val low = 1 shl (bit - 1)
            // Only counts of at least 64 are computed, and the `containsKey` check skips a count
            // already computed at an earlier bit.
            if (low >= 64 && !powers.containsKey(low)) {
                powers[low] = computeMontgomeryInverse(modulus, inverse, low)
            }
            var mask = 1 shl bit
            if ((exponent and mask) != 0) {
                // Decrementing the single-bit mask turns it into all lower bits. For example,
                // exponent 99 at bit 6 gives a mask of 64, then 63, so `masked` is 99 and 63 = 35,
                // which is below 64 and is skipped.
                mask--
                val masked = mask and exponent
                if (masked >= 64 && !powers.containsKey(masked)) {
                    powers[masked] = computeMontgomeryInverse(modulus, inverse, masked)
                }
            }
        }
    }

    /**
     * The `tag` argument is ignored and only `kind` is stored; every companion singleton is built
     * through this constructor.
     */
    constructor(tag: Byte, kind: Int) {
        this.kind = kind
    }

    /**
     * Uses kind 19; the CapacityMap and DefaultRegistry objects are created and immediately
     * discarded.
     */
    constructor() {
        kind = 19
        CapacityMap(16)
        DefaultRegistry()
    }

    override fun createUiBounds(
        baseContext: ContextWrapper,
        densityProvider: DensityProvider
    ): WindowMetricsInfo? {
        var uiComponentContext: Context = baseContext
        // Walks down the base-context chain until it finds an Activity or InputMethodService. If a
        // wrapper has a null base, the walk stops at that wrapper. If a non-wrapper is reached, it
        // falls back to the original `baseContext`.
        while (true) {
            if (uiComponentContext !is ContextWrapper) {
                uiComponentContext = baseContext
                break
            }
            if (uiComponentContext is Activity || uiComponentContext is InputMethodService) {
                break
            }
            val wrapper: ContextWrapper = uiComponentContext
            if (wrapper.baseContext == null) {
                break
            }
            uiComponentContext = wrapper.baseContext
        }
        if (uiComponentContext is Activity) {
            // API level 30 is the switch point between the legacy bounds calculation and the API
            // 30 one.
            val windowMetricsApi = if (Build.VERSION.SDK_INT < 30) {
                SharedDefaults.LEGACY_BOUNDS
            } else BoundsCompat.API_30
            val windowBounds = windowMetricsApi.computeBounds(uiComponentContext)
            val biDirectionalBounds = BoundsRect(windowBounds)
            val density = densityProvider.densityOf(uiComponentContext)
            return WindowMetricsInfo(biDirectionalBounds, density)
        } else if (uiComponentContext is InputMethodService || uiComponentContext is Application) {
            // `"window"` is the `Context.WINDOW_SERVICE` name. An InputMethodService or
            // Application gets the full physical display size instead of activity window bounds.
            val display =
                (baseContext.getSystemService("window") as WindowManager).defaultDisplay
            // Retrieves the dimensions of the entire physical display, which is not necessarily
            // just the content region
            val size = Point()
            display.getRealSize(size)
            val windowBounds = Rect(0, 0, size.x, size.y)
            // Density here is read from the original `baseContext`, not from the unwrapped
            // context.
            val density = densityProvider.densityOf(baseContext)
            return WindowMetricsInfo(
                windowBounds,
                density
            )
        } else {
            // Reached by any other context, such as a plain Service found at the end of the chain;
            // null is returned if `invalidArgument` returns.
            Failures.invalidArgument(
                "Must provide a UiContext or Application Context"
            )
            return null
        }
    }

    override fun getMinScale(): Float {
        return 0.0f
    }

    override fun equalValues(a: Any?, b: Any?): Boolean {
        return SharedUtils.areEqual(a, b)
    }

    override fun createSignature(algorithm: String) = Signature.getInstance(algorithm)

    override fun createMac(algorithm: String) = Mac.getInstance(algorithm)

    /**
     * Accepts a signature only if it is a two-element sequence of integers r and s, each in [0, n)
     * when n is given or non-negative when n is null. The pair is then re-encoded with
     * `encodeSignature`, and the bytes must match exactly, so any encoding other than the
     * canonical DER form is rejected.
     */
    override fun parseSignature(n: BigInteger?, signature: ByteArray): Array<BigInteger>? {
        val signatureSequence =
            SequenceNode.fromBytes(signature)
        if (signatureSequence.size() == 2) {
            val r = (
                    signatureSequence.elementAt(
                        0
                    ) as ASN1Integer).value
            if (r.signum() >= 0 && (n == null || r < n)) {
                val s = (
                        signatureSequence.elementAt(
                            1
                        ) as ASN1Integer).value
                if (s.signum() >= 0 && (n == null || s < n)) {
                    val reconstructedSignature =
                        encodeSignature(n, r, s)
                    // Byte-for-byte comparison with the re-encoding is what enforces canonical
                    // DER; a sequence holding valid values in a different encoding still fails
                    // here.
                    return if (Arrays.equals(reconstructedSignature, signature)) {
                        arrayOf(r, s)
                    } else {
                        Failures.invalidArgument(
                            "Malformed signature"
                        )
                        null
                    }
                } else {
                    Failures.invalidArgument(
                        "Value out of range"
                    )
                    return null
                }
            } else {
                Failures.invalidArgument(
                    "Value out of range"
                )
                return null
            }
        } else {
            Failures.invalidArgument(
                "Malformed signature"
            )
            return null
        }
    }

    override fun createMessageDigest(algorithm: String) = MessageDigest.getInstance(algorithm)

    override fun createSecureRandom() = SecureRandom.getInstance("DEFAULT")

    /**
     * Requires `state.source` to be a TimestampSource; any other source makes the cast throw
     * ClassCastException.
     */
    override fun getTimestamp(state: TimestampState, nodeIndex: Int): Long {
        return (state.source as TimestampSource).timestampAt(nodeIndex)
    }

    override fun createCertificateFactory(algorithm: String) = CertificateFactory.getInstance(algorithm)

    override fun layoutRtlAware(
        rowPlaceable: LayoutDensity,
        totalSize: Int,
        widthPx: IntArray,
        layoutDirection: LayoutDir,
        outPosition: IntArray,
    ) {
        // Ltr calls `placeCenter` with false as the last argument, and every other direction
        // passes true; otherwise both paths are the same centring call.
        when (layoutDirection)  {
            LayoutDir.Ltr ->  ArrangementPlacement.placeCenter(totalSize, widthPx, outPosition, false)
            else ->  ArrangementPlacement.placeCenter(totalSize, widthPx, outPosition, true)
        }
    }

    override fun createCipher(algorithm: String) = Cipher.getInstance(algorithm)

    /**
     * Checks r before s, each against [0, n) with n null meaning no upper bound, then encodes the
     * pair as a two-integer DER sequence. On a range failure, null is returned if
     * `invalidArgument` returns.
     */
    override fun encodeSignature(
        n: BigInteger?,
        r: BigInteger,
        s: BigInteger,
    ): ByteArray? {
        if (r.signum() < 0 || n != null && r >= n) {
            Failures.invalidArgument(
                "Value out of range"
            )
            return null
        }
        val rasn1Integer = ASN1Integer(
            r
        )
        if (s.signum() < 0 || n != null && s >= n) {
            Failures.invalidArgument(
                "Value out of range"
            )
            return null
        }
        val sasn1Integer = ASN1Integer(
            s
        )
        val signatureSequence = SequenceEncoder(
            rasn1Integer,
            sasn1Integer,
            0
        )
        signatureSequence.encodedLength = -1
        return signatureSequence.encoded("DER")
    }

    override fun layoutLtr(
        totalSize: Int,
        rowPlaceable: LayoutDensity,
        widthPx: IntArray,
        outPosition: IntArray,
    ) {
        ArrangementPlacement.placeCenter(totalSize, widthPx, outPosition, false)
    }

    override fun toString(): String {
        // Only these four kinds have fixed labels; for example, STRUCTURAL_EQUALITY_POLICY (kind
        // 3) prints "StructuralEqualityPolicy".
        return when (kind) {
            22 -> "Empty"
            18 -> "Arrangement#Center"
            3 -> "StructuralEqualityPolicy"
            23 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }

    override fun createAlgorithmParameters(name: String) = AlgorithmParameters.getInstance(name)

    override fun createSecretKeyFactory(algorithm: String) = SecretKeyFactory.getInstance(algorithm)

    override fun createKeyFactory(name: String) = KeyFactory.getInstance(name)

    /**
     * -1 is Activity.RESULT_OK. The result is true if any entry in the grant array is
     * PERMISSION_GRANTED, so a multi-permission request with one grant still returns true.
     */
    fun parsePermissionResult(data: Intent?, resultCode: Int) : Boolean {
        if (data == null || resultCode != -1) return false
        val grantResults = data.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        return grantResults != null && grantResults.contains(
            PackageManager.PERMISSION_GRANTED)
    }

    fun drawDrawable(drawable: Drawable, composer: ComposerState, changedFlags: Int) {
        composer.startRestartGroup(
            257732500
        )
        // Sets 4 when the composer reports a new drawable instance and 2 otherwise, merged with
        // the caller's flags. For example, an unchanged drawable with changedFlags 0 gives dirty
        // 2, so `(dirty and 3) != 2` is false.
        val dirty = (if (composer.changedInstance(drawable)) 4 else 2) or changedFlags
        if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val constraintSize =
                SizeModifiers.combine(EmptyModifier, ModifierDefaults.fill)
            val constraintsPlaceable = composer.changedInstance(drawable)
            var constraints = composer.rememberedValue()
            // The remembered callback is rebuilt only when the drawable instance changed or
            // nothing has been remembered yet; otherwise the earlier DrawableCallback is reused.
            if (constraintsPlaceable || constraints === ComposerDefaults.empty) {
                constraints = DrawableCallback(
                    24,
                    drawable
                )
                composer.updateRememberedValue(constraints)
            }
            CanvasBox.render(
                DrawModifiers.drawBehind(
                    constraintSize,
                    constraints as Callback1
                ), composer, 0
            )
        } else {
            composer.skipToGroupEnd()
        }
        // Registers a RestartCallback holding the same drawable and caller flags, so the group can
        // be re-run later without the caller.
        composer.endRestartGroup()?.updateBlock = RestartCallback(changedFlags, 8, this,
            drawable
        )
    }

    /**
     * Loads a Drawable from the Icon using the context read from the composer, remembers it, and
     * draws it through `drawDrawable`. If loading yields null, it ends the group and draws
     * nothing.
     */
    fun drawIcon(icon: Icon, composer: ComposerState, changedFlags: Int) {
        composer.startRestartGroup(2116504409)
        val dirty = (if (composer.changedInstance(icon)) 4 else 2) or changedFlags
        // Uses a different mask than `drawDrawable`. For example, an unchanged icon with
        // changedFlags 16 gives dirty 18, and 18 and 0x13 = 18, so the second argument is false.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            val context = composer.consume(AndroidLocals.LOCAL_CONTEXT) as Context
            val flexiblePositions = composer.changed(icon)
            val composablesAndStates = composer.changed(context)
            var label = composer.rememberedValue()
            // The drawable is reloaded when either the icon or the context changed, or when
            // nothing has been remembered yet.
            if (flexiblePositions or composablesAndStates || label === ComposerDefaults.empty) {
                label = icon.loadDrawable(context)
                composer.updateRememberedValue(label)
            }
            val drawable = label as Drawable?
            if (drawable == null) {
                // This early path ends the restart group itself before returning, because the
                // shared `endRestartGroup` below is skipped; the callback is tagged 0 rather than
                // 1.
                composer.endRestartGroup()?.updateBlock = IconRestartCallback(this,
                    icon,
                    changedFlags,
                    0
                )
                return
            }
            drawDrawable(drawable, composer, 48)
        } else {
            composer.skipToGroupEnd()
        }
        composer.endRestartGroup()?.updateBlock = IconRestartCallback(this,
            icon,
            changedFlags,
            1
        )
    }

    /**
     * Each Long packs two floats, with width in the low 32 bits and height in the high 32 bits.
     * For smallest 50x20 and largest 100x80, the ratios are 20/80 = 0.25 and 50/100 = 0.5. The
     * smaller one, 0.25, is written into both halves of the result.
     */
    fun minRatio(largest: Long, smallest: Long): Long {
        val smallestSize = smallest.let { Float.fromBits(it.toInt()) to Float.fromBits((it shr 32).toInt()) }
        val (minW, minH) = smallestSize
        val largestSize = largest.let { Float.fromBits(it.toInt()) to Float.fromBits((it shr 32).toInt()) }
        val (maxW, maxH) = largestSize
        val ratio = Math.min(minH / maxH, minW / maxW)
        return (ratio.toRawBits().toLong() shl 32) or (ratio.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    suspend fun connectSocket(
        host: String,
        port: Int,
        key: AdbCredentials,
        signer: ConnectOptions,
        protector: ChannelListener,
    ) : Pair<Any?, Any?>? {
        val connectTimeout = 0L
        val ioTimeout = 0L
        val usbTransport: Callback1? = null
        if (connectTimeout < 0L) {
            Failures.invalidArgument("Connect timeout must not be negative")
            return null
        }
        // If setup or connect throws, the socket is closed, any close error is swallowed, and the
        // original exception is rethrown.
        val socket = Socket()
        val socketChannels = try {
            socket.keepAlive = true
            socket.tcpNoDelay = true
            val socketAddress = InetSocketAddress(host, port)
            // Socket.connect takes an int, so longer timeouts are clamped to Int.MAX_VALUE; with
            // the standard Socket API, 0 means wait without limit.
            socket.connect(socketAddress, if (connectTimeout > Int.MAX_VALUE) Int.MAX_VALUE else connectTimeout.toInt())
            SocketTransport(socket)
        } catch (e: Throwable) {
            try {
                socket.close()
            } catch (_: Throwable) {
            }
            throw e
        }
        var channel: TransportChannel = socketChannels
        // Receiver and sender both wrap the same channel; both are replaced if the connection is
        // upgraded to TLS.
        var receiver = AdbStream(TimedSource(ioTimeout, channel))
        var sender = AdbStream(TimedSink(ioTimeout, channel))
        try {
            // The listener sees the raw channel before any protocol bytes are sent.
            protector.invoke(channel)
            val ackMode = signer.ackMode
            val supportedFeatures = ArrayList(AdbFeatures.SUPPORTED)
            // Only ack-mode ordinal 1 advertises "delayed_ack". The resulting set is both sent in
            // the banner and later used to filter the peer's features.
            when (ackMode.ordinal) {
                0 -> {}
                1 -> supportedFeatures.add("delayed_ack")
                2 -> {}
                else -> throw NoWhenBranchMatchedException()
            }
            val localFeatures = supportedFeatures.toSet()
            val banner = AdbFeatures.encodeBanner(localFeatures.toList())
            // Opens the handshake with CNXN, carrying this side's version, its maximum payload
            // size and the feature banner.
            sender.write(Constants.A_CNXN, Constants.CURRENT_VERSION, Constants.MAX_DATA, banner.size, banner)
            var response: AdbMessage = try {
                receiver.read()
            } catch (e: SSLProtocolException) {
                throw ExceptionMapper.map(e)
            }
            var keyIndex = 0
            // Answer AUTH challenges and an optional TLS upgrade until the peer sends CNXN.
            while (true) {
                val message = response
                when (message.command) {
                    Constants.A_CLSE, Constants.A_WRTE, Constants.A_OKAY ->
                        throw IOException("Connection failed: $message")
                    Constants.A_AUTH -> {
                        // Only challenge type 1 is answered. Replies use type 2 for a signed token
                        // and type 3 for the public key.
                        if (message.arg0 != 1) {
                            throw IllegalStateException("Unsupported auth type: $message")
                        }
                        // Each challenge consumes the next signing key. Once `keyIndex` passes the
                        // end of the list, every further challenge gets the public key instead.
                        val signingKey = key.signingKeys.getOrNull(keyIndex)
                        if (signingKey != null) {
                            keyIndex++
                            val cipher = Cipher.getInstance("RSA/ECB/NoPadding")
                            cipher.init(1, signingKey.privateKey)
                            cipher.update(AuthPadding.PREFIX)
                            // Only the first `dataLength` bytes of the payload are treated as the
                            // token.
                            val signed = cipher.doFinal(message.payload, 0, message.dataLength)
                            sender.write(Constants.A_AUTH, 2, 0, signed.size, signed)
                        } else {
                            val publicKey = KeyEncoding.encodePublicKey(key.publicKey)
                            sender.write(Constants.A_AUTH, 3, 0, publicKey.size, publicKey)
                        }
                        response = receiver.read()
                    }
                    Constants.A_CNXN -> {
                        // Decodes the payload with the platform default charset before
                        // `parseFeatures` reads its features property.
                        val serverInfo = String(message.payload)
                        val serverFeatures = parseFeatures(serverInfo).features
                        // Keeps the peer's features that this side also advertised, in the peer's
                        // order.
                        val connectFeatures = serverFeatures.filterTo(LinkedHashSet()) { it in localFeatures }
                        sender.negotiated = Math.min(Math.min(message.arg0, Constants.CURRENT_VERSION), Constants.CURRENT_VERSION)
                        val peerMaxData = message.arg1
                        if (peerMaxData <= 0) {
                            throw IOException("Peer maxdata must be > 0: $peerMaxData")
                        }
                        // The effective payload limit is the smaller of the peer's and this
                        // side's. For example, a peer value of 4096 gives 4096, while a peer value
                        // of twice MAX_DATA is capped at MAX_DATA.
                        val maxData = Math.min(peerMaxData, Constants.MAX_DATA).coerceIn(1, Constants.MAX_DATA)
                        receiver.negotiated = maxData.coerceIn(0, Constants.MAX_DATA)
                        val adbConnection = AdbConnection(
                            receiver,
                            sender,
                            channel,
                            connectFeatures,
                            maxData
                        )
                        // The returned channel is the TLS channel when an STLS upgrade happened,
                        // otherwise the socket transport.
                        return Pair(adbConnection, channel)
                    }
                    Constants.A_STLS -> {
                        if (usbTransport != null) {
                            throw IllegalStateException("TLS upgrade is not supported on USB")
                        }
                        sender.write(Constants.A_STLS, 16777216, 0, 0, null)
                        val sslContext = SharedUtils.createSslContext(key)
                        val engine = if (host != null) {
                            sslContext.createSSLEngine(host, port)
                        } else {
                            sslContext.createSSLEngine()
                        }
                        engine.useClientMode = true
                        // Client-mode engine restricted to TLS 1.3; handshake failures are passed
                        // through ExceptionMapper.
                        engine.enabledProtocols = arrayOf("TLSv1.3")
                        val tlsChannel = TlsChannel(channel, engine)
                        try {
                            tlsChannel.handshake(ioTimeout, TimeUnit.MILLISECONDS)
                        } catch (e: Throwable) {
                            throw ExceptionMapper.map(e)
                        }
                        // The old plaintext streams are closed and new ones are built over the TLS
                        // channel, so the next message is read through TLS.
                        receiver.close()
                        sender.close()
                        channel = tlsChannel
                        receiver = AdbStream(TimedSource(ioTimeout, channel))
                        sender = AdbStream(TimedSink(ioTimeout, channel))
                        response = receiver.read()
                    }
                    else -> throw IOException("Connection failed: $message")
                }
            }
        } catch (e: Throwable) {
            // Each close is attempted separately so that one failing close does not stop the
            // others; the original exception is always rethrown.
            try {
                receiver.close()
            } catch (_: Throwable) {
            }
            try {
                sender.close()
            } catch (_: Throwable) {
            }
            try {
                channel.close()
            } catch (_: Throwable) {
            }
            throw e
        }
    }

    object Constants {
        const val A_CNXN = 0x4e584e43 // CNXN
        const val A_OKAY = 0x59414b4f // OKAY
        const val A_CLSE = 0x45534c43 // CLSE
        const val A_WRTE = 0x45545257 // WRTE
        const val A_AUTH = 0x48545541 // AUTH
        const val A_STLS = 0x534c5453 // STLS

        /** Maximum amount of data in an ADB packet. */
        const val MAX_DATA = 0x100000

        /** Constant representing ADB protocol version. */
        const val CURRENT_VERSION = 0x01000001
    }

    /**
     * Shared instances with fixed kinds, all built through the tag constructor, plus handler and
     * holder objects created once per class load.
     */
    companion object {
        @JvmField
        val DEFAULT_INSTANCE = AdbConnector(0.toByte(), 0)

        @JvmField
        val SHARED_HANDLER_25 = SharedHandler(25)

        @JvmField
        val SHARED_HANDLER_26 = SharedHandler(26)

        @JvmField
        val SHARED_HANDLER_27 = SharedHandler(27)

        @JvmField
        val SHARED_HANDLER_28 = SharedHandler(28)

        @JvmField
        val KIND_2_INSTANCE = AdbConnector(0.toByte(), 2)

        @JvmField
        val STRUCTURAL_EQUALITY_POLICY = AdbConnector(0.toByte(), 3)

        @JvmField
        val KIND_4_INSTANCE = AdbConnector(0.toByte(), 4)

        @JvmField
        val VARIANT_HOLDER_0 = VariantHolder(0)

        @JvmField
        val VARIANT_HOLDER_1 = VariantHolder(1)

        @JvmField
        val KIND_6_INSTANCE = AdbConnector(0.toByte(), 6)

        @JvmField
        val VARIANT_HOLDER_6 = VariantHolder(6)

        @JvmField
        val KIND_8_INSTANCE = AdbConnector(0.toByte(), 8)

        @JvmField
        val SOCKET_MESSAGE = SocketMessage()

        @JvmStatic
        fun handleOkay(msg: AdbMessage, useDelayedAckMode: Boolean): Int {
            if (msg.command != Constants.A_OKAY) {
                Failures.unexpected("Expected OKAY message, got ${msg.command}")
                return 0
            }
            val length = msg.dataLength
            return when (length) {
                0 -> {
                    if (useDelayedAckMode) {
                        val localId = msg.arg1
                        SharedHandler.failProtocol("Delayed ACK stream missing OKAY payload for localId: " + localId.toString(16))
                        0
                    } else 0
                }
                4 -> {
                    if (useDelayedAckMode) {
                        // The payload is copied into a PayloadBuffer and read back as one int, so
                        // its byte order is whatever `PayloadBuffer.readInt` uses.
                        val buffer = PayloadBuffer()
                        val payload = msg.payload
                        buffer.write(payload, 0, payload.size)
                        buffer.readInt()
                    } else {
                        SharedHandler.failProtocol("Unexpected OKAY payload for non-delayed-ack stream: $length")
                        0
                    }
                }
                else -> {
                    SharedHandler.failProtocol("Invalid OKAY payload size: $length")
                    0
                }
            }
        }

        @JvmStatic
        fun computeMontgomeryInverse(a: Int, scale: Int, y: Int): Int {
            var result = 1
            var remaining = y
            while (remaining >= 32) {
                // Masking with 0xFFFFFFFFL reads the wrapped Int product as an unsigned 32-bit
                // value before the Long arithmetic.
                result = (((0xFFFFFFFFL and (scale * result).toLong()) * a + result) ushr 32).toInt()
                remaining -= 32
            }
            if (remaining > 0) {
                // Int shift counts use only their low 5 bits, so `-1 ushr -remaining` keeps the
                // low `remaining` bits. For example, remaining 5 gives a shift of 27 and a mask of
                // 31; the sum is then shifted right by only 5.
                return (((0xFFFFFFFFL and ((scale * result) and (-1 ushr -remaining)).toLong()) * a + result) ushr remaining).toInt()
            }
            return result
        }

        @JvmStatic
        fun parseFeatures(systemIdentityString: String): DeviceFeatures {
            val parts = systemIdentityString.split(":")
            var deviceFeatures: Set<String> = emptySet()
            if (parts.size <= 2) {
                return DeviceFeatures(deviceFeatures)
            }
            // systemIdentityString is <platform>::<properties>, so properties are at index 2.
            // Some platforms don't have properties, which we handle using the size check above.
            val properties = parts[2].split(";")
            for (property in properties) {
                if (property.isEmpty()) {
                    continue
                }
                val idx = property.indexOf('=')
                // Skips entries with an empty key or an empty value, and entries with no '='. If
                // "features" appears more than once, the last occurrence wins.
                if (idx > 0 && idx != property.length - 1) {
                    val key = property.substring(0, idx)
                    val value = property.substring(idx + 1) // +1 to skip '='
                    if (key == "features") {
                        // Feature names are trimmed, and empty ones from doubled or trailing
                        // commas are dropped.
                        deviceFeatures = value.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                    }
                }
            }
            return DeviceFeatures(deviceFeatures)
        }
    }
}
