package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The wireless-debugging setup's shared state: the step shown to the user, the running setup job, the listener
 * told of changes (MainActivity.update while it is resumed) and the step waiting to run. PairingNotifier knows it
 * as SetupStatus.
 */
object WirelessDebugSetup {
    /** The step waiting to run, or null. */
    @JvmField
    @Volatile
    var setupState: SetupAction? = null

    @JvmField
    @Volatile
    var setupJob: SetupJob? = null

    @JvmField
    @Volatile
    var updateListener: Function0<*>? = null

    /** The setup step shown to the user (NoWifiState, StatusProgress, StatusError, ...), or null. */
    @Volatile
    var current: Any? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val main = Handler(Looper.getMainLooper())

    /** True while the listener hears of a step: the setup job counts as active, so update() only refreshes. */
    @Volatile
    internal var notifying = false

    /**
     * Publishes a new step; the listener hears of it on the main thread, only when it differs. A step the setup ends
     * on (PairingState, a StatusError) stays shown until the user acts or comes back to the app.
     */
    @JvmStatic
    fun setState(state: Any?) {
        if (current == state) return
        current = state
        main.post {
            notifying = true
            try { updateListener?.invoke() } finally { notifying = false }
        }
    }

    @JvmStatic
    fun update(state: Any?) = setState(state)

    /** Runs block as the setup job, in place of any running one. */
    @JvmStatic
    fun startSetup(context: Context, block: SetupBlock) {
        setupJob?.job?.cancel()
        setupJob = SetupJob(scope.launch { block.invoke(this) })
    }

    /** Continues the setup once the phone is paired: connect and grant, as the pending step on the main thread. */
    @JvmStatic
    fun proceed(context: Context) {
        setupState = SetupAction {
            setupState = null
            startSetup(context, SetupBlock(context, null, 0))
        }
        main.post(TaskRunnable(1))
    }

    /** Ends the setup: the job stops and no step is shown. */
    @JvmStatic
    fun disconnect(context: Context) {
        setupJob?.job?.cancel()
        setupJob = null
        setupState = null
        setState(null)
    }
}

typealias SetupStatus = WirelessDebugSetup

/** The running setup coroutine's Job. */
class SetupJob(@JvmField val job: Job) {
    fun isActive(): Boolean = job.isActive || WirelessDebugSetup.notifying
}
