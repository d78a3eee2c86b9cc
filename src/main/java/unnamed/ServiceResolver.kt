/*
 * Holds one of two suspend jobs, picked through state by the constructor used. State 0 sets the
 * animator's target from the node, policy and timeout, then runs the animator with a step and a
 * check built from them. State 1 looks up a packed size for the name on the lookup's context and
 * scales both halves. If the scaled size differs from the current one, it posts the resized
 * content.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class ServiceResolver {
    private val state: Int
    private lateinit var scope: SizeLookup
    private lateinit var name: String
    private val timeoutMillis: Long
    private lateinit var current: PackedSize
    private lateinit var endpoint: ContentState
    private lateinit var lookup: Scaler
    private lateinit var animator: ScrollAnimator
    private lateinit var node: ScrollNode
    private lateinit var policy: ScrollPolicy
    private lateinit var job: Job

    constructor(
        scope: SizeLookup,
        name: String,
        timeoutMillis: Long,
        current: PackedSize,
        endpoint: ContentState,
        lookup: Scaler,
    ) {
        state = 1
        this.scope = scope
        this.name = name
        this.timeoutMillis = timeoutMillis
        this.current = current
        this.endpoint = endpoint
        this.lookup = lookup
    }

    constructor(
        animator: ScrollAnimator,
        node: ScrollNode,
        policy: ScrollPolicy,
        timeoutMillis: Long,
        job: Job,
    ) {
        state = 0
        this.animator = animator
        this.node = node
        this.policy = policy
        this.timeoutMillis = timeoutMillis
        this.job = job
    }

	suspend fun invoke(argument: Any?) {
		when (state) {
			0 -> {
				val handle = argument as ScrollHandle
				animator.target = node.computeTarget(policy, timeoutMillis)
				animator.run(ScrollStep(node, animator, job, handle), ScrollCheck(node, animator, policy, 2))
			}
			else -> {
				val sizeLookup = scope
				// Nothing is looked up when the name is empty or when PackedSize.isUnset reports
				// timeoutMillis as unset.
				if (name.isEmpty() || PackedSize.isUnset(timeoutMillis)) {
					return
				}
				val task = SizeLookupTask(timeoutMillis, null, sizeLookup, name)
				@Suppress("UNCHECKED_CAST")
				val found = withContext(
					sizeLookup.scope,
					DispatchTask(sizeLookup, task, null, 6) as suspend CoroutineScope.() -> PackedSize?,
				) ?: return
				// The packed value holds two 32-bit halves, each scaled separately.
				val packed = found.packed
				// For example, a high half of 10 and a low half of 20 become map(10) and map(20),
				// packed back in the same order.
				val scaled = SpanPacking.pack(lookup.map((packed shr 32).toInt()), lookup.map((packed and 0xFFFFFFFFL).toInt()))
				// An unchanged size leaves the content state untouched.
				if (PackedSize.samePacked(scaled, current)) {
					return
				}
				// The lookup suspended, so the update is skipped unless the shown text still
				// equals the name and the same scaler is still the offset mapping.
				if (endpoint.current().content.text == name && lookup === endpoint.offsetMapping) {
					endpoint.output.post(ContentState.withSize(endpoint.current().content, scaled))
					endpoint.selection = PackedSize(scaled)
				}
			}
		}
	}
}
