// Stands in for adb's pairing client (SPAKE2 over TLS 1.3, in no served package): over TLS with the app's key, each
// side proves the code by an HMAC-SHA256 keyed with it over the other's certificate (where SPAKE2 derives a key from
// the code), then the client sends its PeerInfo (type 0, its public key) and reads the phone's (stubs/adb-device).
package unnamed

import java.io.DataInputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.cert.Certificate
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLSocket

object AdbPairing {
    @JvmStatic
    fun pair(host: String, port: Int, code: String, key: AdbCredentials) {
        (getSslContext(key).socketFactory.createSocket(host, port) as SSLSocket).use { socket ->
            val input = DataInputStream(socket.inputStream)
            val session = socket.session.apply { invalidate() } // a resumed session has no certificates: none is kept
            send(socket.outputStream, 0, proof(code, "adb pair client", session.peerCertificates[0]))
            if (!MessageDigest.isEqual(read(input, 0), proof(code, "adb pair server", session.localCertificates[0]))) {
                throw GeneralSecurityException("The phone did not prove the pairing code")
            }
            send(socket.outputStream, 1, ByteArray(8192).also { KeyEncoding.encodePublicKey(key.publicKey).copyInto(it, 1) })
            read(input, 1)
        }
    }

    private fun proof(code: String, label: String, certificate: Certificate): ByteArray = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(code.toByteArray(), "HmacSHA256"))
        update(label.toByteArray())
        doFinal(certificate.encoded)
    }

    private fun send(out: OutputStream, type: Int, payload: ByteArray) =
        out.write(ByteBuffer.allocate(6 + payload.size).put(1).put(type.toByte()).putInt(payload.size).put(payload).array())

    private fun read(input: DataInputStream, type: Int): ByteArray {
        if (input.readByte().toInt() != 1 || input.readByte().toInt() != type) throw GeneralSecurityException("Unexpected packet")
        return ByteArray(input.readInt()).also { input.readFully(it) }
    }
}
