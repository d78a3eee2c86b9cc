/*
 * Robolectric tests that drive the app's wireless-debugging setup end to end against the AdbDevice
 * program, started as a separate Java process on loopback. They also unit-check delayed-ack
 * parsing, socket transport with timeouts, TLS context caching and client-key alias choice.
 * Service discovery is simulated by calling the listeners the app registered on the shadow
 * NsdManager: first found, then resolved to loopback and the device's port. Outcomes are read from
 * the setup's current step and job, notification 1's title and the lines the device prints.
 */
package unnamed

import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.net.ConnectivityManager
import android.net.nsd.NsdServiceInfo
import android.provider.Settings.Global.putInt
import app.zaltetor.MainActivity
import app.zaltetor.lock.AdminReceiver
import java.io.EOFException
import java.net.*
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit.MILLISECONDS
import javax.security.auth.x500.X500Principal
import kotlin.concurrent.thread
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import unnamed.AdbConnector.Constants.A_OKAY

/**
 * Polls up to 1000 times, 20 ms apart (about 20 s), and fails the test if the value never appears.
 */
fun <T : Any> await(get: () -> T?): T {
    repeat(1000) { get()?.let { return it }; Thread.sleep(20) }
    throw AssertionError()
}

class Device(vararg mode: String) : AutoCloseable {
    /**
     * Ports 0 let the device pick free ones, and 123456 is its pairing code. Its first output line
     * names the connect port and then the pairing port, which the regex pulls out in that order.
     */
    val process = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/adb-device/AdbDevice.java", "0", "0", "123456", *mode).start()
    val out = process.inputStream.bufferedReader()
    val ports = Regex("\\d+").findAll(out.readLine()).map { it.value.toInt() }.toList()

    override fun close() = process.destroy()
}

@Implements(DevicePolicyManager::class) // granted between update()'s two checks
class GrantedMeanwhile : ShadowDevicePolicyManager() {
    @Implementation
    override fun isDeviceOwnerApp(name: String?) = ++checks > 1

    companion object { var checks = Int.MIN_VALUE }
}

@RunWith(RobolectricTestRunner::class)
class WirelessSetupTest {
    val context = RuntimeEnvironment.getApplication()
    val notifications = context.getSystemService(NotificationManager::class.java)!!
    val lo = InetAddress.getLoopbackAddress()

    @Before fun reset() {
        // Cleared so announce waits for the manager the next discovery creates, not one left over
        // from an earlier test.
        NsdFinder.nsdManager = null
        WirelessDebugSetup.disconnect(context)
    }

    fun announce(type: String, port: Int) {
        val info = NsdServiceInfo().apply { serviceName = "${System.nanoTime()}"; serviceType = type }
        await { NsdFinder.nsdManager?.let { shadowOf(it).getDiscoveryListeners(type)?.firstOrNull() } }.onServiceFound(info)
        await { shadowOf(NsdFinder.nsdManager).getResolveListeners(info)?.firstOrNull() }.onServiceResolved(info.apply { host = lo; this.port = port })
    }

    fun pair(code: String) = thread { runBlocking { PairingNotifier(context, code).invoke() } }

    fun title() = shadowOf(notifications).getNotification(1)?.extras?.getString("android.title")

    @Test @Config(shadows = [GrantedMeanwhile::class])
    fun updatePicksTheMissingStep() {
        context.getSharedPreferences("app", 0).edit().putBoolean("welcome_done", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        fun step(developer: Int, wifi: Int): Any? {
            putInt(context.contentResolver, "development_settings_enabled", developer)
            putInt(context.contentResolver, "adb_wifi_enabled", wifi)
            activity.update()
            return WirelessDebugSetup.current
        }
        // Developer options off wins even with wireless debugging on, and idling the looper is
        // expected to bump the update trigger.
        assertEquals(DeveloperOptionsOffState, step(0, 1))
        val updates = activity.updateTriggerState.get()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.updateTriggerState.get() > updates)
        assertEquals(WirelessDebuggingOffState, step(1, 0))
        step(1, 1)
        val job = WirelessDebugSetup.setupJob!!
        step(1, 1)
        // A second update while setup runs keeps the same job.
        assertSame(job, WirelessDebugSetup.setupJob)
        runBlocking { job.job.cancelAndJoin() } // its discovery stops within the test
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        assertEquals(NoWifiState, step(1, 1))
        GrantedMeanwhile.checks = 0
        // With the counter reset, the first device-owner check fails and the second passes, so
        // update ends with no step.
        assertNull(step(1, 1))
    }

    @Test fun setupPairsAnUnknownKeyThenGrants() = Device().use { device ->
        context.getSharedPreferences("app", 0).edit().putBoolean("welcome_done", true).commit()
        putInt(context.contentResolver, "development_settings_enabled", 1)
        putInt(context.contentResolver, "adb_wifi_enabled", 1)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get() // onResume connects
        fun stays(step: Any) { // the listener's update() neither restarts the setup nor replaces the step
            await { WirelessDebugSetup.current.takeIf { it == step } }
            val job = WirelessDebugSetup.setupJob
            ShadowLooper.idleMainLooper()
            assertEquals(step, WirelessDebugSetup.current)
            assertSame(job, WirelessDebugSetup.setupJob)
        }
        announce("_adb-tls-connect._tcp", device.ports[0])
        // The device closes connections from a key it has not paired, so the setup stays in the
        // pairing step; a second connect attempt must not change that.
        stays(PairingState)
        activity.update() // Check again: one new connect
        announce("_adb-tls-connect._tcp", device.ports[0])
        stays(PairingState)
        val wrong = pair("000000")
        announce("_adb-tls-pairing._tcp", device.ports[1])
        wrong.join()
        stays(StatusError("Pairing didn't work. Check the code and try again."))
        // Spaces around the code are expected to be trimmed.
        val pairing = pair(" 123456 ")
        announce("_adb-tls-pairing._tcp", device.ports[1])
        pairing.join()
        assertEquals("Paired", title())
        ShadowLooper.idleMainLooper()
        announce("_adb-tls-connect._tcp", device.ports[0])
        // After pairing, the connect succeeds and the setup asks the device to make the app device
        // owner; granting that in the shadow clears the notification.
        await { device.out.readLine().takeIf { it == "shell:dpm set-device-owner app.zaltetor/.lock.AdminReceiver" } }
        shadowOf(context.getSystemService(DevicePolicyManager::class.java)).setDeviceOwner(ComponentName(context, AdminReceiver::class.java))
        await { ShadowLooper.idleMainLooper(); Unit.takeIf { title() == null } }
    }

    @Test fun pairingWrongCodeOrNoService() = Device().use { device ->
        val pairing = pair("654321")
        announce("_adb-tls-pairing._tcp", device.ports[1])
        pairing.join()
        assertEquals(StatusError("Pairing didn't work. Check the code and try again."), WirelessDebugSetup.current)
        notifications.cancelAll()
        pair("123456").join()
        // Without a pairing announcement the attempt fails with a could-not-find error.
        assertTrue((WirelessDebugSetup.current as StatusError).message.startsWith("Couldn't find"))
        assertEquals("Pairing failed", title())
    }

    @Test fun connectAuthThenShellOncePaired() = runBlocking {
        Device("auth").use { device ->
            val request = ConnectRequest("127.0.0.1", device.ports[0], ConnectOptions(AckMode.DELAYED))
            // In auth mode the device refuses an unpaired key and closes, so the first fetch ends
            // in EOF.
            assertThrows(EOFException::class.java) { runBlocking { ResourceFetcher(request, 0).fetch() } }
            AdbPairing.pair("127.0.0.1", device.ports[1], "123456", AdbKeyStore.a().b)
            val connection = ResourceFetcher(request, 0).fetch().first as AdbConnection
            assertNull(request.R1)
            // The device also offers abb, which is expected to be missing from the connection's
            // features.
            assertEquals(listOf("shell_v2", "cmd", "stat_v2", "ls_v2", "abb_exec", "delayed_ack"), connection.features.toList())
            assertEquals(0x40000, connection.maxPayload)
            assertEquals("/system/bin/sh: id: inaccessible or not found\n", connection.shell("id"))
        }
    }

    @Test fun delayedAckOkayPayloads() {
        val okay = AdbMessage(A_OKAY, 1, 2, 4, byteArrayOf(4, 3, 2, 1))
        // The four payload bytes are read little-endian, so 04 03 02 01 gives 0x01020304. Without
        // delayed ack, or with no payload, OKAY is a protocol error.
        assertEquals(0x01020304, AdbConnector.handleOkay(okay, true))
        assertThrows(ProtocolException::class.java) { AdbConnector.handleOkay(okay, false) }
        assertThrows(ProtocolException::class.java) { AdbConnector.handleOkay(AdbMessage(A_OKAY, 1, 2, 0, byteArrayOf()), true) }
    }

    @Test fun transportChunksAndTimeouts() = runBlocking {
        ServerSocket(0, 1, lo).use { server ->
            val near = SocketChannelAdapter(Socket(lo, server.localPort))
            val far = SocketChannelAdapter(server.accept())
            val data = ByteArray(200000) { it.toByte() }
            thread { runBlocking { near.write(ByteBuffer.allocateDirect(data.size).put(data).flip(), 0, MILLISECONDS) } }
            // 200,000 bytes sent in one write must arrive whole through repeated reads.
            assertArrayEquals(data, ByteArray(data.size).also { TimedSource(1000, far).readFully(it) })
            assertThrows(SocketTimeoutException::class.java) { runBlocking { far.read(ByteBuffer.allocate(1), 50, MILLISECONDS) } }
            // The per-read timeout is not left set on the socket.
            assertEquals(0, far.socket.soTimeout)
        }
    }

    @Test fun tlsContextAndClientAlias() {
        val keys = AdbKeyStore.a().b
        val tls = getSslContext(keys)
        assertSame(tls, getSslContext(keys))
        // Contexts are cached per credentials: the same keys give the same context, other keys a
        // new one.
        assertNotSame(tls, getSslContext(AdbCredentials(keys.keys + keys.keys)))
        val entries = arrayListOf(ClientKeyEntry("key-0", keys.keys[0], ""), ClientKeyEntry("key-1", keys.keys[0], "AB".repeat(32)))
        fun choose(type: String, hex: String) = chooseClientAlias(arrayOf(type), arrayOf(X500Principal("O=AdbKey-0,CN=$hex")), "key-9", entries)
        assertNull(choose("EC", ""))
        assertEquals("key-1", choose("RSA", "ab".repeat(32)))
        // The issuer's hex is matched against each entry's hex regardless of case. An EC request
        // gets no alias, and an unmatched RSA request gets key-0.
        assertEquals("key-0", choose("RSA", "cd".repeat(32)))
    }
}
