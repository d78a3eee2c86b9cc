/*
 * Pairs with a device using a typed code. It posts a progress status and waits up to 10 seconds
 * for a service of type "_adb-tls-pairing._tcp" to be found. It then pairs with that service's
 * host and port on the IO dispatcher. On success it posts a high-priority "Paired" notification
 * that opens the main activity and advances the setup status. If no service is found or pairing
 * throws, it reports failure feedback, posts an error status and returns without notifying.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import app.zaltetor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class PairingNotifier(
    private val context: Context,
    private val pairingCode: String,
) {
	suspend fun invoke() {
		SetupStatus.update(StatusProgress("Pairing…"))
		@Suppress("UNCHECKED_CAST")
		val pairing = withTimeoutOrNull(
			10000L,
			SetupTask(context, "_adb-tls-pairing._tcp", null, 21) as suspend CoroutineScope.() -> ServiceAddress?,
		)
		if (pairing == null) {
			SetupFeedback.onFailure(context)
			SetupStatus.update(StatusError("Couldn't find the pairing screen. Open it again, then enter the new code."))
			return
		}
		try {
			// Trimming drops spaces around the typed code, so " 123456 " is sent as "123456".
			val task = SetupTask(pairing.host, pairing.port, pairingCode.trim(), null)
			@Suppress("UNCHECKED_CAST")
			withContext(Dispatchers.IO, task as suspend CoroutineScope.() -> Any?)
		} catch (e: Throwable) {
			Log.w("PhoneSetup", "Pairing with ${pairing.host}:${pairing.port} failed", e)
			SetupFeedback.onFailure(context)
			SetupStatus.update(StatusError("Pairing didn't work. Check the code and try again."))
			return
		}
		val notifications = context.getSystemService(NotificationManager::class.java)!!
		// Importance 4 is NotificationManager.IMPORTANCE_HIGH, so the alert can appear as a
		// heads-up notification.
		notifications.createNotificationChannel(NotificationChannel("setup", "Setup", 4))
		val notification = Notification.Builder(context, "setup")
			.setSmallIcon(R.drawable.ic_notification)
			.setContentTitle("Paired")
			.setContentText("Tap to continue in ZalteTor.")
			.setContentIntent(Common.mainActivityIntent(context))
			.setAutoCancel(true)
			.build()
		notifications.notify(1, notification)
		SetupStatus.proceed(context)
	}
}
