/*
 * Runs rewarded ad requests through a queued Compose overlay and returns each outcome as an Either
 * of AdError or AdSuccess. request() registers a slot trace and, when the request carries a
 * timeout signature, an optional signature sink, both keyed by correlation id, then hands the base
 * queue request to AdSessionDetacher. The detacher may settle early, cap the load phase or fall
 * back to timeoutResult. The composable looks those entries up, marks the load as started and
 * wires AdSdkRenderHost callbacks into the notify methods, which feed the shared flows and state
 * the detacher and early-release lambdas wait on. Per-id entries are removed in finally blocks,
 * compare-by-identity updates, or onDispose.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

import arrow.core.Either
import arrow.core.left

import com.yy.myuko.core.ui.foundation.overlay.QueueOverlay
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdIssuedSignatureSink
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSlotTrace
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.Splash
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update

/**
 * Each queued event is an AdRequest, and its result is either an AdError or an AdSuccess.
 */
internal open class RewardedAdOverlay(
    private val sessionUseCase: AdSessionUseCase,
    private val adClient: AdClient,
    private val reportEventUseCase: ReportAdSdkEventUseCase,
    private val stuckWatchdogReporter: AdStuckWatchdogReporter,
    private val stuckAdOverlayGuard: StuckAdOverlayGuard,
    internal val hostOrientationLock: AdHostOrientationLock,
) : QueueOverlay<AdRequest, Either<AdError, AdSuccess>>(), PreRollAdGate {

    override val zIndex: Int
        get() = 20

    /**
     * Passed to the detacher as its fallback result; when a signature sink exists, the timeout
     * lambda signs this value before returning it.
     */
    override val timeoutResult: Either<AdError, AdSuccess> = AdError.Timeout.left()

    /**
     * 1,800,000 ms equals 30 minutes.
     */
    override val timeoutMs: Long = 1_800_000L

    /**
     * SupervisorJob keeps one failed session coroutine from cancelling the others launched by the
     * detacher.
     */
    private val sessionScope = CoroutineScope(SupervisorJob())
    /**
     * The foreground lambdas are passed as functions, so the guard is queried when the detacher
     * needs the value rather than once at construction.
     */
    private val detacher = AdSessionDetacher(
        sessionScope,
        PRE_ROLL_LOAD_PHASE_CAP_MS,
        { stuckAdOverlayGuard.foregroundState() },
        { stuckAdOverlayGuard.tracksForeground() },
    )

    // Per correlation id, the signature sink of requests that carry a timeout signature.
    private val _issuedSignatures = MutableStateFlow<Map<String, AdIssuedSignatureSink>>(emptyMap())
    // Per correlation id, the trace of the running slot request.
    private val _slotTraces = MutableStateFlow<Map<String, AdSlotTrace>>(emptyMap())
    /** Correlation ids whose overlay content has entered the composition. */
    private val _loadStartedIds = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Correlation ids for which an early release asked the overlay to abandon its load,
     * and the subset the overlay has acknowledged via [notifyLoadAbandoned].
     */
    private val _loadAbandonRequests = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Only notifyLoadAbandoned adds to this set, and only for ids already present in
     * _loadAbandonRequests, so acks are always a subset of requests.
     */
    private val _loadAbandonAcks = MutableStateFlow<Set<String>>(emptySet())
    /** Correlation ids granted a show clearance by [requestShow]. */
    private val _showClearances = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Read-only view handed to the render host, which can observe but not grant clearances.
     */
    private val showClearances: StateFlow<Set<String>> = _showClearances.asStateFlow()
    /**
     * No replay, so only collectors already subscribed see an emission; the extra buffer with
     * DROP_OLDEST means tryEmit never fails, and a fifth unread emission drops the oldest.
     */
    private val _adShownEvents = MutableSharedFlow<String>(extraBufferCapacity = 4, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /** Emitted with the correlation id when [notifyAdShown] fires. */
    val adShownEvents: SharedFlow<String> = _adShownEvents.asSharedFlow()
    /**
     * Replay of one lets a collector that subscribes after the page appeared still see the latest
     * id, but only the most recent one.
     */
    private val _adPageShownEvents = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 4, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /** Emitted with the correlation id when [notifyAdPageShown] fires; replays the latest one. */
    val adPageShownEvents: SharedFlow<String> = _adPageShownEvents.asSharedFlow()
    private val _adContainerShownEvents = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 4, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /** Emitted with the correlation id when [notifyAdContainerShown] fires; replays the latest one. */
    val adContainerShownEvents: SharedFlow<String> = _adContainerShownEvents.asSharedFlow()
    /**
     * Holds at most one id; a newer container-shown notification replaces it.
     */
    private val _onScreenAdCorrelationId = MutableStateFlow<String?>(null)

    /**
     * The correlation id of the ad whose container is currently on screen (set by
     * [notifyAdContainerShown], cleared by [notifyAdLeftScreen]), or `null` if none is.
     */
    val onScreenAdCorrelationId: StateFlow<String?> = _onScreenAdCorrelationId.asStateFlow()
    private val _adLoadedEvents = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 4, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /** Emitted with the correlation id when [notifyAdLoaded] fires; replays the latest one. */
    val adLoadedEvents: SharedFlow<String> = _adLoadedEvents.asSharedFlow()

    /**
     * Builds the per-id early release, load cap and optional sink before calling into the
     * detacher, so the composable can find the trace and sink when the base request composes it.
     */
    override suspend fun request(event: AdRequest): Either<AdError, AdSuccess> {
        val earlyRelease = earlyReleaseOf(event)
        val loadPhaseCap = loadPhaseCapOf(event)
        val sink = if (carriesTimeoutSignature(event)) {
            AdIssuedSignatureSink(event.slot.code, event.correlationId)
        } else {
            null
        }
        if (sink != null) {
            // A second request with the same correlation id replaces the earlier sink in the map;
            // the identity check in finally keeps the older request from removing the newer entry.
            _issuedSignatures.update { it + (event.correlationId to sink) }
        }
        val trace = AdSlotTrace(event.slot.code, event.correlationId)
        _slotTraces.update { it + (event.correlationId to trace) }
        try {
            return detacher.run(
                event.correlationId,
                if (event.holdForShowTrigger) {
                    // With holdForShowTrigger, either a container-shown or a loaded event for the
                    // session counts as the trigger; otherwise only container-shown counts.
                    merge(adContainerShownEvents, adLoadedEvents)
                } else {
                    adContainerShownEvents
                },
                timeoutResult,
                earlyRelease,
                loadPhaseCap,
                { sink?.signTimeout(timeoutResult) ?: timeoutResult },
                { result ->
                    trace.finish(result)
                    // Removes the trace only if it is still this request's instance, so a newer
                    // request reusing the id keeps its own trace.
                    _slotTraces.update { current ->
                        if (current[event.correlationId] === trace) current - event.correlationId else current
                    }
                },
            ) { baseRequest(event) }
        } finally {
            // Per-slot state is cleaned up on normal and exceptional completion alike.
            if (earlyRelease != null) {
                // Abandon entries can only be added through the AdEarlyRelease lambdas, so cleanup
                // is needed only when one was built.
                clearLoadAbandon(event.correlationId)
            }
            if (sink != null) {
                _issuedSignatures.update { current ->
                    if (current[event.correlationId] === sink) current - event.correlationId else current
                }
            }
        }
    }

    /**
     * Runs the inherited queue request, which is what actually composes the overlay; the detacher
     * receives it as its body lambda.
     */
    private suspend fun baseRequest(event: AdRequest): Either<AdError, AdSuccess> = super.request(event)

    private fun earlyReleaseOf(event: AdRequest): AdEarlyRelease? {
        // A null delay from the helper means the request gets no early release at all.
        val releaseAfterMs = earlyReleaseAfterMsOf(event, PRE_ROLL_LOAD_PHASE_CAP_MS) ?: return null
        val correlationId = event.correlationId
        // In order: the release delay, a wait for this id's container-shown or loaded event, a
        // lambda that asks the overlay to abandon its load, and a wait for the overlay's
        // acknowledgement.
        return AdEarlyRelease(
            releaseAfterMs,
            { merge(adContainerShownEvents, adLoadedEvents).first { it == correlationId } },
            { _loadAbandonRequests.update { it + correlationId } },
            { _loadAbandonAcks.first { correlationId in it } },
        )
    }

    private fun loadPhaseCapOf(event: AdRequest): AdLoadPhaseCap? {
        val phaseCapMs = loadPhaseCapMsOf(event, PRE_ROLL_LOAD_PHASE_CAP_MS)
        val totalCapMs = switchGateTotalCapMsOf(event)
        // Either cap alone is enough; for example, a null phase cap with a total cap of 60,000 ms
        // yields a phase cap of 30,000 ms plus that total.
        if (phaseCapMs == null && totalCapMs == null) {
            return null
        }
        val correlationId = event.correlationId
        return AdLoadPhaseCap(
            phaseCapMs ?: PRE_ROLL_LOAD_PHASE_CAP_MS,
            { _loadStartedIds.first { correlationId in it } },
            { merge(adContainerShownEvents, adLoadedEvents).first { it == correlationId } },
            totalCapMs,
        )
    }

    private fun clearLoadAbandon(correlationId: String) {
        _loadAbandonRequests.update { it - correlationId }
        _loadAbandonAcks.update { it - correlationId }
    }

    private fun clearShowClearance(correlationId: String) {
        _showClearances.update { it - correlationId }
    }

    // Acknowledges an abandon only if one was requested for this correlation id.
    private fun notifyLoadAbandoned(correlationId: String) {
        // A late or unsolicited abandon notification is ignored, so the ack-wait lambda in
        // earlyReleaseOf only resumes after its own request.
        if (correlationId in _loadAbandonRequests.value) {
            _loadAbandonAcks.update { it + correlationId }
        }
    }

    private fun onSplashShowCommitted(event: AdRequest) {
        // Only Splash slots publish a session to the guard; other slots are ignored.
        if (event.slot == Splash) {
            stuckAdOverlayGuard.publishSplashSession(event.correlationId)
        }
    }

    private fun onSplashSessionEnded(event: AdRequest) {
        if (event.slot == Splash) {
            stuckAdOverlayGuard.clearSplashSession(event.correlationId)
        }
    }

    /**
     * Grants clearance for the id through showClearances; onResult removes it again.
     */
    fun requestShow(correlationId: String) {
        _showClearances.update { it + correlationId }
    }

    internal fun notifyShowCommitted(correlationId: String) {
        detacher.markShowCommitted(correlationId)
    }

    internal fun notifyAdShown(correlationId: String) {
        _adShownEvents.tryEmit(correlationId)
    }

    internal fun notifyAdPageShown(correlationId: String) {
        _adPageShownEvents.tryEmit(correlationId)
    }

    internal fun notifyAdContainerShown(correlationId: String) {
        _onScreenAdCorrelationId.value = correlationId
        _adContainerShownEvents.tryEmit(correlationId)
    }

    internal fun notifyAdLeftScreen(correlationId: String) {
        // compareAndSet clears only when the leaving id is still on screen: if A leaves after B's
        // container appeared, B stays.
        _onScreenAdCorrelationId.compareAndSet(correlationId, null)
    }

    internal fun notifyAdLoaded(correlationId: String) {
        _adLoadedEvents.tryEmit(correlationId)
    }

    @Composable
    override fun Overlay(
        event: AdRequest,
        onComplete: (Either<AdError, AdSuccess>) -> Unit,
    ) {
        // A new onComplete (a new queue item) restarts OverlayContent, discarding all remembered
        // values and effects of the previous item.
        key(onComplete) {
            OverlayContent(event, onComplete)
        }
    }

    @Composable
    private fun OverlayContent(
        request: AdRequest,
        onComplete: (Either<AdError, AdSuccess>) -> Unit,
    ) {
        // Keyed by correlation id, so these are computed once per session and survive
        // recomposition.
        val preRollLoadedDelayMs = remember(request.correlationId) { preRollLoadedDelayMsOf(request) }
        val preRollForceTimeout = remember(request.correlationId) { preRollForceTimeoutOf(request) }
        // onDispose removes the load-start mark and ends the splash session even if the content
        // leaves composition without onResult firing.
        DisposableEffect(request.correlationId) {
            _loadStartedIds.update { it + request.correlationId }
            onDispose {
                _loadStartedIds.update { it - request.correlationId }
                onSplashSessionEnded(request)
            }
        }
        val orientation = currentWindowAdOrientation()
        // Read once per id from the snapshot that request() filled; a null means the request had
        // no entry.
        val slotTrace = remember(request.correlationId) { _slotTraces.value[request.correlationId] }
        val issuedSignature = remember(request.correlationId) {
            _issuedSignatures.value[request.correlationId]
        }
        AdSdkRenderHost(
            request,
            sessionUseCase,
            adClient,
            reportEventUseCase,
            {
                // Marks the commit in the detacher first, then publishes a Splash session to the
                // guard.
                notifyShowCommitted(request.correlationId)
                onSplashShowCommitted(request)
            },
            { notifyAdContainerShown(request.correlationId) },
            { notifyAdShown(request.correlationId) },
            { notifyAdLoaded(request.correlationId) },
            {
                // Leaving the screen clears the on-screen id only if it still matches and ends any
                // Splash session.
                notifyAdLeftScreen(request.correlationId)
                onSplashSessionEnded(request)
            },
            showClearances,
            orientation,
            probeClosable = stuckAdOverlayGuard::probeClosable,
            onFinishStuckFullscreenAd = stuckAdOverlayGuard::finishStuckFullscreenAd,
            onReportStuckWatchdogFired = stuckWatchdogReporter::report,
            foregroundState = stuckAdOverlayGuard::foregroundState,
            tracksForeground = stuckAdOverlayGuard::tracksForeground,
            loadAbandonRequests = _loadAbandonRequests,
            onLoadAbandoned = { notifyLoadAbandoned(request.correlationId) },
            publishRewardWatch = stuckAdOverlayGuard::publishRewardWatch,
            clearRewardWatch = stuckAdOverlayGuard::clearRewardWatch,
            preRollLoadedDelayMs = preRollLoadedDelayMs,
            preRollForceTimeout = preRollForceTimeout,
            slotTrace = slotTrace,
            issuedSignature = issuedSignature,
            onAdPageShown = { notifyAdPageShown(request.correlationId) },
            onResult = { result ->
                clearShowClearance(request.correlationId)
                notifyAdLeftScreen(request.correlationId)
                onSplashSessionEnded(request)
                onComplete(result)
            },
        )
    }

    private companion object {
        /**
         * 30,000 ms (30 seconds) is the default load-phase cap and the base value for the
         * early-release and load-cap helpers.
         */
        private const val PRE_ROLL_LOAD_PHASE_CAP_MS = 30_000L
    }
}
