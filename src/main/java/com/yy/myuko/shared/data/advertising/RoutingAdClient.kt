/*
 * Puts several ad backends behind one AdClient. Backend clients are created on first use and
 * cached, capabilities are the union over all backends, and initialize runs on each. A reward
 * session tries the backends in selection order and stops at the first load that ends in anything
 * but no-fill, then delegates show, close, state and events to that backend's session.
 */
package com.yy.myuko.shared.data.advertising

import android.content.Context
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.adapter.advertising.createAdvertisingAdClient
import com.yy.myuko.feature.ad.adapter.honey.createHoneyAdClient
import com.yy.myuko.feature.ad.facade.AdCapabilityMatrix
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.feature.ad.facade.AdClientConfig
import com.yy.myuko.feature.ad.facade.AdError
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.feature.ad.facade.AdResult
import com.yy.myuko.feature.ad.facade.AdSessionState
import com.yy.myuko.feature.ad.facade.AdTypeCapabilities
import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.feature.ad.facade.RewardAdRequest
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest

/** The WindMill code for "no ad to fill this request". */
internal const val NO_FILL_CODE = "600100"

/** True when a backend answered that it has no ad for the request. */
fun AdError.isNoFill(): Boolean = this is AdError.Load && code == NO_FILL_CODE

/**
 * An AdClient that routes to the process's backends in [selection] order. Each backend's client is
 * created on first use; a session whose load answers no-fill (or a backend that cannot create one)
 * moves on to the next backend.
 */
class RuntimeRoutingAdClient(
    private val selection: ProcessAdBackendSelection,
    private val create: (AdBackend) -> AdClient,
) : AdClient {
    /**
     * Only reached through the synchronized clientFor, so concurrent callers create each backend's
     * client once.
     */
    private val clients = mutableMapOf<AdBackend, AdClient>()
    private var initConfig: AdClientConfig? = null

    @Synchronized
    internal fun clientFor(backend: AdBackend): AdClient = clients.getOrPut(backend) { create(backend) }

    override val capabilities: AdCapabilityMatrix
        get() {
            // Reading capabilities creates every backend's client. Example: reward {a} from one
            // and reward {b} plus interstitial {c} from the other give reward {a, b} and
            // interstitial {c}.
            val matrices = selection.order.map { clientFor(it).capabilities }
            val types = matrices.flatMap { it.types.keys }.toSet()
            return AdCapabilityMatrix(
                types.associateWith { type -> AdTypeCapabilities(matrices.flatMap { it.types[type]?.features.orEmpty() }.toSet()) },
            )
        }

    /** Initializes every backend; succeeds when at least one does, else answers the first failure. */
    override suspend fun initialize(config: AdClientConfig): Result<Unit> {
        initConfig = config
        // Every backend is initialized, even after one succeeds. Results [failure, success] give
        // success; [failure, failure] give the first backend's failure.
        val results = selection.order.map { clientFor(it).initialize(config) }
        return results.firstOrNull { it.isSuccess } ?: results.first()
    }

    /**
     * Always succeeds because no backend is touched yet; creation failures surface in load.
     */
    override fun createReward(request: RewardAdRequest): AdResult<FullscreenAdSession> =
        AdResult.Success(RoutingSession(request, selection.order))

    @OptIn(ExperimentalCoroutinesApi::class)
    private inner class RoutingSession(
        private val request: RewardAdRequest,
        private val backends: List<AdBackend>,
    ) : FullscreenAdSession {
        // current is the backend session in use; idleState stands in for state while there is
        // none.
        private val current = MutableStateFlow<FullscreenAdSession?>(null)
        private val idleState = MutableStateFlow(AdSessionState.Created)
        override val nonce: String = request.extra("nonce").orEmpty()
        // expiresAt and state are read from current at access time, falling back to 0 and
        // idleState.
        override val expiresAt: Long get() = current.value?.expiresAt ?: 0L
        override val state: StateFlow<AdSessionState> get() = current.value?.state ?: idleState
        // flatMapLatest switches collectors to the new backend session's events each time load
        // moves on.
        override val events: Flow<AdEvent> = current.flatMapLatest { it?.events ?: kotlinx.coroutines.flow.emptyFlow() }

        override suspend fun load(): AdResult<Unit> {
            // This default is returned only when the backend list is empty.
            var last: AdResult<Unit> = AdResult.Failure(AdError.Backend(null, "no ad backend"))
            for (backend in backends) {
                // A backend that cannot create a session records its failure and is skipped
                // without loading.
                val session = when (val created = clientFor(backend).createReward(request)) {
                    is AdResult.Success -> created.value
                    is AdResult.Failure -> {
                        last = created
                        continue
                    }
                }
                // The previous backend's session is destroyed before it is replaced, so only one
                // stays alive.
                current.value?.destroy()
                current.value = session
                last = session.load()
                // Only no-fill moves on: success or any other failure returns at once. Example:
                // Honey no-fill then ToBid success returns success with current holding ToBid's
                // session.
                if (last is AdResult.Failure && last.error.isNoFill()) {
                    adRoutingLogger.d { "no fill from $backend, placementId=${request.placementId}, trying next backend" }
                    continue
                }
                return last
            }
            // Reached when every backend failed to create a session or answered no-fill; the last
            // failure is returned.
            if (last is AdResult.Failure) idleState.value = AdSessionState.Failed
            return last
        }

        // Acts on the session load kept last; before any, show fails with "ad not loaded".
        override suspend fun show(): AdResult<Unit> =
            current.value?.show() ?: AdResult.Failure(AdError.Show(null, "ad not loaded"))

        override suspend fun close() {
            current.value?.close()
        }

        override fun destroy() {
            current.value?.destroy()
            // Marks the idle state destroyed as well, so state reads Destroyed while no backend
            // session was ever set.
            idleState.value = AdSessionState.Destroyed
        }
    }
}

/** Creates the client of one [backend]. */
fun createAdClientForBackend(context: Context, probe: AdPagePresenceProbe, backend: AdBackend): AdClient =
    when (backend) {
        AdBackend.Honey -> createHoneyAdClient(context)
        AdBackend.ToBid -> createAdvertisingAdClient(context, probe)
    }
