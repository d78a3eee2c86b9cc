// Stand-in for the phone's ADB daemon with wireless debugging on (a peer, not part of the app's build):
// `java AdbDevice.java CONNECT_PORT PAIRING_PORT CODE [auth]` (0: a free port) listens on loopback, prints its ports.
// Connect port: CNXN, then STLS (TLS 1.3 with a paired client key) or, with `auth`, AUTH (a token signed by a paired
// key, or a paired public key), CNXN with its features, and shell: services, whose command it prints and answers as
// the phone would. Pairing port (TLS): pairs the client's key when it proves the code (unnamed.AdbPairing).
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.*;
import java.security.*;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;

public class AdbDevice {
    static final int CNXN = 0x4e584e43, OKAY = 0x59414b4f, CLSE = 0x45534c43, WRTE = 0x45545257, AUTH = 0x48545541,
            STLS = 0x534c5453, OPEN = 0x4e45504f, MAX_DATA = 0x40000;
    static final Map<BigInteger, BigInteger> paired = new ConcurrentHashMap<>(); // modulus -> exponent
    static String code;
    static volatile String deviceOwner; // set by the first dpm set-device-owner, as on a phone
    static SSLContext tls;

    record Msg(int cmd, int arg0, int arg1, byte[] data) {}

    interface Handler { void handle(Socket socket) throws Exception; }

    public static void main(String[] args) throws Exception {
        code = args[2];
        File store = File.createTempFile("adbdevice", ".p12");
        store.delete();
        store.deleteOnExit();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "adbd",
                "-dname", "CN=adbd", "-storepass", "adbdevice", "-keystore", store.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(store, "adbdevice".toCharArray()), "adbdevice".toCharArray());
        tls = SSLContext.getInstance("TLSv1.3");
        tls.init(keys.getKeyManagers(), new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) {}
            public void checkServerTrusted(X509Certificate[] chain, String type) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        InetAddress lo = InetAddress.getLoopbackAddress();
        ServerSocket connect = new ServerSocket(Integer.parseInt(args[0]), 50, lo);
        ServerSocket pairing = tls.getServerSocketFactory().createServerSocket(Integer.parseInt(args[1]), 50, lo);
        ((SSLServerSocket) pairing).setNeedClientAuth(true);
        System.out.println("ADB device on loopback: connect " + connect.getLocalPort() + ", pairing " + pairing.getLocalPort());
        serve(pairing, AdbDevice::pair);
        serve(connect, socket -> connect(socket, args.length > 3));
    }

    static void serve(ServerSocket server, Handler handler) {
        new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> {
                        try (socket) { handler.handle(socket); } catch (Exception e) { System.out.println("closed: " + e); }
                    }).start();
                } catch (IOException e) { return; }
            }
        }).start();
    }

    static void connect(Socket socket, boolean auth) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        Msg hello = read(in);
        if (hello.cmd != CNXN) throw new ProtocolException("Expected CNXN");
        if (!auth) {
            write(out, STLS, 0x01000000, 0, new byte[0]);
            read(in); // STLS
            SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
            s.setUseClientMode(false);
            s.setNeedClientAuth(true);
            if (!paired.containsKey(((RSAPublicKey) s.getSession().getPeerCertificates()[0].getPublicKey()).getModulus())) return;
            in = new DataInputStream(s.getInputStream());
            out = s.getOutputStream();
        } else {
            while (true) {
                byte[] token = new byte[20];
                new SecureRandom().nextBytes(token);
                write(out, AUTH, 1, 0, token);
                Msg m = read(in);
                if (m.arg0 == 2 && signed(token, m.data) || m.arg0 == 3 && paired.containsKey(key(m.data)[0])) break;
                // On an unknown public key this stub closes the connection, unlike adbd, which
                // asks the user on the device whether to allow the key.
                if (m.arg0 == 3) return;
            }
        }
        boolean delayed = new String(hello.data).contains("delayed_ack");
        write(out, CNXN, 0x01000001, MAX_DATA, "device::ro.product.name=adbdevice;features=shell_v2,cmd,stat_v2,ls_v2,abb,abb_exec,delayed_ack".getBytes());
        for (int local = 1; ; local++) {
            Msg m = read(in);
            if (m.cmd != OPEN) continue;
            String service = new String(m.data).trim(), command = service.substring(service.indexOf(':') + 1);
            System.out.println(service);
            write(out, OKAY, local, m.arg0, delayed ? ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(MAX_DATA).array() : new byte[0]);
            String owner = command.startsWith("dpm set-device-owner ") ? command.substring(21) : null;
            // No command runs here: every shell service gets fixed text, unlike adbd, which runs
            // the command in the device's shell.
            write(out, WRTE, local, m.arg0, (owner == null ? "/system/bin/sh: " + command.split(" ")[0] + ": inaccessible or not found"
                    : deviceOwner == null ? "Success: Device owner set to package " + (deviceOwner = owner)
                    : "java.lang.IllegalStateException: Trying to set the device owner (" + owner + "), but device owner ("
                    + deviceOwner + ") is already set.").concat("\n").getBytes());
            write(out, CLSE, local, m.arg0, new byte[0]);
        }
    }

    // AUTH type 2: the token in a PKCS#1 v1.5 SHA-1 block, raw-signed by a paired key.
    static boolean signed(byte[] token, byte[] signature) {
        BigInteger block = new BigInteger("1" + "ff".repeat(218) + "003021300906052b0e03021a05000414" + HexFormat.of().formatHex(token), 16);
        return paired.entrySet().stream().anyMatch(k -> new BigInteger(1, signature).modPow(k.getValue(), k.getKey()).equals(block));
    }

    // The adb public-key line (Base64 of {len, n0inv, modulus LE, rr, exponent}, a name): {modulus, exponent}.
    static BigInteger[] key(byte[] line) {
        ByteBuffer b = ByteBuffer.wrap(Base64.getDecoder().decode(new String(line).trim().split(" ")[0])).order(ByteOrder.LITTLE_ENDIAN);
        byte[] n = new byte[256];
        for (int i = 0; i < 256; i++) n[255 - i] = b.get(8 + i);
        return new BigInteger[] {new BigInteger(1, n), BigInteger.valueOf(b.getInt(520))};
    }

    // Each side proves the code (HMAC-SHA256 keyed with it over the other's certificate), then PeerInfo: key in, GUID out.
    static void pair(Socket socket) throws Exception {
        SSLSession session = ((SSLSocket) socket).getSession();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // The proofs here are HMACs keyed with the code, unlike adb's own pairing, which derives
        // its keys from the code with SPAKE2.
        if (!MessageDigest.isEqual(packet(in, 0), proof("adb pair client", session.getLocalCertificates()[0]))) return;
        packet(socket.getOutputStream(), 0, proof("adb pair server", session.getPeerCertificates()[0]));
        byte[] info = packet(in, 1);
        BigInteger[] key = key(Arrays.copyOfRange(info, 1, info.length));
        paired.put(key[0], key[1]);
        System.out.println("paired");
        packet(socket.getOutputStream(), 1, Arrays.copyOf(new byte[] {1}, 8192));
    }

    static byte[] proof(String label, java.security.cert.Certificate certificate) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(code.getBytes(), "HmacSHA256"));
        mac.update(label.getBytes());
        return mac.doFinal(certificate.getEncoded());
    }

    static byte[] packet(DataInputStream in, int type) throws IOException {
        if (in.readByte() != 1 || in.readByte() != type) throw new ProtocolException("Unexpected pairing packet");
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        return payload;
    }

    static void packet(OutputStream out, int type, byte[] payload) throws IOException {
        out.write(ByteBuffer.allocate(6 + payload.length).put((byte) 1).put((byte) type).putInt(payload.length).put(payload).array());
    }

    static Msg read(DataInputStream in) throws IOException {
        byte[] header = new byte[24];
        in.readFully(header);
        ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        byte[] data = new byte[b.getInt(12)];
        in.readFully(data);
        return new Msg(b.getInt(0), b.getInt(4), b.getInt(8), data);
    }

    static void write(OutputStream out, int cmd, int arg0, int arg1, byte[] data) throws IOException {
        out.write(ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN)  // no data check from version 0x01000001
                .putInt(cmd).putInt(arg0).putInt(arg1).putInt(data.length).putInt(0).putInt(~cmd).put(data).array());
    }
}
