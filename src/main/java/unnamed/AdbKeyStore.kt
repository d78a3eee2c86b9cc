package unnamed

import java.io.File
import java.net.Socket
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Principal
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Date
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.X509ExtendedKeyManager
import javax.net.ssl.X509ExtendedTrustManager
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERNull
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import org.bouncycastle.util.encoders.Hex

/** One ADB identity: an RSA-2048 key pair and the self-signed certificate TLS presents to adbd. */
class AdbKey(
    @JvmField val privateKey: PrivateKey,
    @JvmField val publicKey: RSAPublicKey,
    @JvmField val certificate: X509Certificate,
) {
    /** The key adbd names by its SHA-256 when it asks for a client certificate. */
    val key: PublicKey get() = publicKey

    companion object {
        @JvmStatic
        fun generate(): AdbKey {
            val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            val algorithm = AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE)
            val name = X500Name("CN=adbkey")
            val now = System.currentTimeMillis()
            val tbs = V3TBSCertificateGenerator().apply {
                setSerialNumber(ASN1Integer(now))
                setIssuer(name)
                setSubject(name)
                setStartDate(Time(Date(now - 86_400_000L)))
                setEndDate(Time(Date(now + 3650L * 86_400_000L)))
                setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.public.encoded))
                setSignature(algorithm)
            }.generateTBSCertificate()
            val signature = Signature.getInstance("SHA256withRSA").run {
                initSign(pair.private)
                update(tbs.encoded)
                sign()
            }
            val der = DERSequence(arrayOf(tbs, algorithm, DERBitString(signature))).encoded
            val certificate = CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream())
            return AdbKey(pair.private, pair.public as RSAPublicKey, certificate as X509Certificate)
        }

        /** The key kept in dir, made and kept there the first time. */
        @JvmStatic
        fun load(dir: File): AdbKey {
            val keyFile = File(dir, "adbkey")
            val certificateFile = File(dir, "adbkey.crt")
            if (!keyFile.exists()) {
                return generate().also {
                    certificateFile.writeBytes(it.certificate.encoded)
                    keyFile.writeBytes(it.privateKey.encoded)
                }
            }
            val certificate =
                CertificateFactory.getInstance("X.509").generateCertificate(certificateFile.readBytes().inputStream()) as X509Certificate
            val privateKey = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(keyFile.readBytes()))
            return AdbKey(privateKey, certificate.publicKey as RSAPublicKey, certificate)
        }
    }
}

/** The app's ADB keys: AUTH signs with them in order, TLS offers them; the first one's public key is sent last. */
class AdbCredentials(@JvmField val signingKeys: List<AdbKey>) {
    val keys: List<AdbKey> get() = signingKeys
    val publicKey: RSAPublicKey get() = signingKeys[0].publicKey
}

typealias AdbKeySet = AdbCredentials

/** The key store, made on first use from the key kept in dir (the app's files); a is the lock its readers hold. */
class AdbKeyStore private constructor(@JvmField val b: AdbCredentials) {
    companion object {
        @JvmField
        val a = Any()
        private var store: AdbKeyStore? = null

        @JvmField
        @Volatile
        var dir: File? = null

        @JvmStatic
        fun a(): AdbKeyStore =
            synchronized(a) { store ?: AdbKeyStore(AdbCredentials(listOf(dir?.let(AdbKey::load) ?: AdbKey.generate()))).also { store = it } }
    }
}

/** A connection to adbd to be made: host c, port d, options q; R1 is the channel while it connects, under y. */
class ConnectRequest(@JvmField val c: String, @JvmField val d: Int, @JvmField val q: ConnectOptions) {
    @JvmField
    val y = Any()
    @JvmField
    var R1: AsyncByteChannel? = null
}

/** Records the connected channel in the request, where a cancel can close it. */
class ChannelRecorder(private val request: ConnectRequest, private val index: Int) : ChannelListener {
    override fun invoke(channel: AsyncByteChannel) {
        synchronized(request.y) {
            request.R1 = channel
        }
    }
}

object SharedUtils {
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = objectsEqual(first, second)

    @JvmStatic
    fun createSslContext(key: AdbCredentials): SSLContext = getSslContext(key)
}

/** An ADB key's cache tag, the hex SHA-256 of its public key; variant is unused. */
class AdbKeyTag(private val variant: Int) : (Any?) -> String {
    override fun invoke(item: Any?): String =
        Hex.toHexString(MessageDigest.getInstance("SHA-256").digest((item as AdbKey).key.encoded))
}

data class ClientKeyEntry(val alias: String, val key: AdbKey, val fingerprint: String)

data class CachedSslContext(val tag: String, val context: SSLContext, val conscrypt: Boolean)

/** Offers the ADB keys as TLS client certificates, picking the one adbd names (chooseClientAlias). */
class ClientKeyManager(
    private val entries: ArrayList<ClientKeyEntry>,
    private val defaultAlias: String,
    private val byAlias: LinkedHashMap<String, ClientKeyEntry>,
) : X509ExtendedKeyManager() {
    @Suppress("UNCHECKED_CAST")
    private fun choose(keyTypes: Array<out String>?, issuers: Array<out Principal>?): String? =
        chooseClientAlias(keyTypes as Array<String?>?, issuers as Array<Principal>?, defaultAlias, entries)

    override fun chooseClientAlias(keyType: Array<out String>?, issuers: Array<out Principal>?, socket: Socket?) =
        choose(keyType, issuers)

    override fun chooseEngineClientAlias(keyType: Array<out String>?, issuers: Array<out Principal>?, engine: SSLEngine?) =
        choose(keyType, issuers)

    override fun getClientAliases(keyType: String?, issuers: Array<out Principal>?): Array<String> =
        entries.map { it.alias }.toTypedArray()

    override fun getServerAliases(keyType: String?, issuers: Array<out Principal>?): Array<String>? = null

    override fun chooseServerAlias(keyType: String?, issuers: Array<out Principal>?, socket: Socket?): String? = null

    override fun getCertificateChain(alias: String?): Array<X509Certificate>? =
        byAlias[alias]?.let { arrayOf(it.key.certificate) }

    override fun getPrivateKey(alias: String?): PrivateKey? = byAlias[alias]?.key?.privateKey
}

/** Accepts any server: adbd's certificate is self-signed, and the pairing is what vouches for it. */
class TrustAllManager : X509ExtendedTrustManager() {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) {
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) {
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) {
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) {
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
}
