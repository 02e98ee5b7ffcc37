package com.yy.myuko.feature.videoplayer.player

import android.os.Build
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import com.yy.myuko.core.platform.LogRedact
import com.garlenex.player.PlayState
import com.garlenex.player.PlaybackRequestId
import com.garlenex.player.GarlenexError
import com.garlenex.player.GarlenexPlayer
import com.garlenex.player.engine.EngineType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.tallator.mediamp.AbstractMediampPlayer
import org.tallator.mediamp.PlaybackState
import org.tallator.mediamp.source.MediaData

@OptIn(UnstableApi::class)
class MyukoGarlenexMediampPlayer(
    private val forceMedia3ForUhd: () -> Boolean,
) : AbstractMediampPlayer<MyukoGarlenexMediampPlayer.GarlenexData>(),
    PlayerErrorKindAware,
    PlayerErrorDetailsAware,
    PlayerStaleRequestErrorAware,
    PlayerLoadFailureAware,
    PlaybackSourceRewriter,
    PlayerCredentialRefreshAware,
    PlayerSeamlessQualitySwitchAware,
    SingleStartupRoundAware,
    SeekConfirmationPlayer {

    internal var attemptFirstEngine: EngineType? = null
    internal val garlenexPlayer: GarlenexPlayer
    private var sessionGatewayFactory: DataSource.Factory? = null
    private var sessionPrefetchFactory: DataSource.Factory? = null
    private var sessionCancelUpstream: (Thread) -> Unit = {}
    private var sessionLateKeySource: GarlenexPlaybackGateway.LateKeySource? = null
    private var sessionRootGateway: GarlenexPlaybackGateway? = null
    internal var playbackGateway: GarlenexPlaybackGateway? = null
    private val retiredSwitchGateways: MutableList<GarlenexPlaybackGateway> = ArrayList()
    private var lastStartedSourceUri: String? = null
    private var requestQualityLabel: String? = null
    internal val fallbackGuard = EngineFallbackGuard()
    private var heldError: GarlenexError? = null
    private var heldErrorOwner: HeldErrorOwner? = null
    private var heldErrorJob: Job? = null

    class HeldErrorOwner(val qualityLabel: String, val firstFrameRendered: Boolean)

    private val mutableStaleRequestErrors = MutableSharedFlow<StaleRequestError>(extraBufferCapacity = 1)

    internal val firstFrameRenderedState = MutableStateFlow(false)
    internal val playFrameCounts = FrameCountWindow()

    @Volatile
    private var lastDroppedFrames: Pair<Long, Long>? = null

    @Volatile
    private var renderModeSwitchesAtStart = 0L

    @Volatile
    private var renderModePromptShownThisPlay = false

    @Volatile
    private var directOutRenderPath: String? = null

    @Volatile
    private var directOutFallbackCount = 0

    internal val fallbackPinTracker: EngineFallbackPinTracker<EngineType>

    internal val fallbackReportTracker = EngineFallbackReportTracker()

    internal val firstFrameStallWatch = FirstFrameStallWatch()
    private var activeStallCapMs: Long? = null

    @Volatile
    internal var seamlessSwitchTargetMs: Long = -1L

    @Volatile
    private var pendingStartupResumeHint: Pair<String, Long>? = null

    class GarlenexData(
        mediaData: MediaData,
        releaseResource: () -> Unit,
        val play: suspend () -> Unit,
    ) : AbstractMediampPlayer.Data(mediaData, releaseResource)

    private fun isRenderModePromptLoopActive(): Boolean = DirectOutEligibility.isPromptableRenderPath(
        directOutRenderPath,
        Build.VERSION.SDK_INT,
        isDirectOutSwitchable(),
    )

    private fun showRenderModePrompt() {
        renderModePromptShownThisPlay = true
        logger.i {
            "GarlenexPlayer render_mode_prompt " +
                "rp=${directOutRenderPath ?: "-"}"
        }
        RenderModeStore.requestPrompt()
    }

    private fun reportFallbackPinEvent(event: String, pin: EngineFallbackPin<EngineType>, extra: String) {
        logger.i {
            "GarlenexPlayer engine_pin event=$event " +
                "engine=${pin.engine.name.lowercase()} " +
                "reason=${pin.reason} " +
                "host=${LogRedact.host(engineFallbackSourceHost(pin.sourceKey))} " +
                extra
        }
    }

    // While a seamless switch is pending, keep reporting its target until playback gets within 1.5 s of it.
    internal fun reportedPositionMs(positionMs: Long): Long {
        // Read the volatile field once so the check and the return use the same value.
        val seamlessSwitchTargetMs = this.seamlessSwitchTargetMs
        if (seamlessSwitchTargetMs < 0L) {
            return positionMs
        }
        // With a target of 60000 ms, a position of 58500 ms or more clears the target and is
        // reported as is, while 58499 ms still reports 60000.
        if (positionMs >= seamlessSwitchTargetMs - 1500L) {
            this.seamlessSwitchTargetMs = -1L
            return positionMs
        }
        return seamlessSwitchTargetMs
    }

    private fun restorePositionAfterEngineSwitch(force: Boolean) {
        // A null target means there is nothing to restore, so no seek is issued.
        val targetMs = fallbackGuard.consumeRestorePosition(garlenexPlayer.currentPosition, force) ?: return
        logger.i { "GarlenexPlayer restore position after engine switch: target=${targetMs}ms" }
        performSeek(targetMs)
    }

    // Routes a quality switch through a session gateway when one is in use; falls back to the original uri.
    private fun seamlessSwitchUri(uri: String, warmPositionMs: Long): String {
        val sessionGatewayFactory = this.sessionGatewayFactory
        if (sessionGatewayFactory != null && usesPlaybackGateway(uri)) {
            val sessionCancelUpstream = this.sessionCancelUpstream
            val gateway = takePreparedSwitchGateway(uri) ?: runCatching {
                newPlaybackGateway(
                    uri,
                    sessionGatewayFactory,
                    { thread -> if (thread != null) sessionCancelUpstream(thread) },
                    sessionPrefetchFactory,
                    sessionLateKeySource,
                )
            }.getOrElse { e ->
                logger.w { "quality switch gateway failed, using original uri: ${e.message}" }
                // On failure the current playbackGateway and the retired list are left untouched.
                return uri
            }
            // The session root gateway is never closed here, even when it was retired. It stays
            // open until the next prepared playback closes all session gateways.
            val retiredToClose = retiredSwitchGateways.filter { it !== sessionRootGateway }
            for (retired in retiredToClose) {
                retired.close()
            }
            retiredSwitchGateways.clear()
            // The outgoing gateway is only retired, not closed. It is closed on the next quality
            // switch or the next prepared playback.
            val previousGateway = playbackGateway?.takeIf { it !== gateway }
            if (previousGateway != null) {
                previousGateway.retireRangePrefetch()
                retiredSwitchGateways.add(previousGateway)
            }
            playbackGateway = gateway
            // A negative warm position means no warm-up is requested.
            if (warmPositionMs >= 0L) {
                gateway.warmAt(warmPositionMs, timeoutMs = 6000L)
            }
            return gateway.playbackUri
        }
        return uri
    }

    private fun sessionGateways(): List<GarlenexPlaybackGateway> =
        (listOfNotNull(playbackGateway, sessionRootGateway) + retiredSwitchGateways).distinct()

    private fun shouldForceMedia3ForUhd(uri: String): Boolean =
        debugEngineOverride() == null && forceMedia3ForUhd() && UhdSourceRegistry.isUhd(uri)

    // Holds an error for 2.5 s so an engine fallback can recover; afterwards it is reported as stale
    // if it belongs to a superseded quality request, or published otherwise.
    internal fun startErrorHold() {
        // Only one hold runs at a time. A further error during the hold does not restart the 2.5 s
        // timer.
        if (heldErrorJob?.isActive == true) {
            return
        }
        heldErrorJob = backgroundScope.launch(Dispatchers.Main) {
            delay(2500L)
            heldErrorJob = null
            // When the guard reports no expiry, nothing is published and heldError is left as it
            // is.
            if (!fallbackGuard.onHoldExpired()) {
                return@launch
            }
            val error = heldError
            val owner = heldErrorOwner
            heldError = null
            heldErrorOwner = null
            // An error is treated as stale only if both the error and its owner exist and the
            // owner's label differs from the current request. Every other case is published.
            if (error != null && owner != null && owner.qualityLabel != requestQualityLabel) {
                logger.w {
                    "GarlenexPlayer held error belongs to a superseded request, reported as stale: " +
                        "code=${error.code} message=${error.message} owner=${owner.qualityLabel} " +
                        "ownerRendered=${owner.firstFrameRendered} current=$requestQualityLabel"
                }
                mutableStaleRequestErrors.tryEmit(
                    StaleRequestError(
                        error.message,
                        error.toPlayerErrorKind(),
                        owner.qualityLabel,
                        owner.firstFrameRendered,
                    ),
                )
                return@launch
            }
            logger.w { "GarlenexPlayer held error not recovered by engine fallback, publishing" }
            updateBufferingState(PlayState.ERROR)
            if (error != null) {
                publishError(error)
            } else {
                // A hold that expires without a stored error still ends in the ERROR state.
                playbackState.value = PlaybackState.ERROR
            }
        }
    }

    internal fun startPreparedPlayback(option: SessionPlayOption): PlaybackRequestId {
        // Per-request state is reset before play() so that a pending hold or fallback cannot act
        // on the new request.
        cancelErrorHold()
        fallbackGuard.reset()
        requestQualityLabel = null
        fallbackPinTracker.reset(engineFallbackSourceKey(option.sourceUri))
        lastStartedSourceUri = option.sourceUri
        releaseSingleStartupRound()
        activeStallCapMs = null
        // A UHD engine choice takes precedence over the session fallback engine.
        if (!applyUhdEngine(option.sourceUri)) {
            applySessionFallbackEngine()
        }
        applySingleStartupRound(option.sourceUri)
        attemptFirstEngine = null
        firstFrameRenderedState.value = false
        firstFrameStallWatch.onNewRequest()
        syncFirstFrameStallTimer()
        fallbackReportTracker.onRequestStarted()
        syncFallbackReportTimer()
        playFrameCounts.restart()
        lastDroppedFrames = null
        // Baseline for counting render mode switches made during this play. A missing store state
        // counts as zero.
        renderModeSwitchesAtStart = RenderModeStore.state.value?.switches ?: 0L
        directOutFallbackCount = 0
        renderModePromptShownThisPlay = false
        renderModePromptDetector.onNewSession()
        try {
            logger.i {
                "GarlenexPlayer event=play_submit player=${hashCode()} engine=${garlenexPlayer.activeEngine}"
            }
            // play() runs before any session state is swapped. If it throws, the previous gateways
            // and factories stay in place and only the new gateway is closed.
            val requestId = garlenexPlayer.play(option.uri, option.option)
            // Collect the old gateways before the session fields are replaced, and close them only
            // after the new ones are installed. distinct() avoids closing the same gateway twice
            // when playbackGateway is also the root.
            val previousGateways = sessionGateways()
            seamlessSwitchTargetMs = -1L
            playbackGateway = option.gateway
            sessionRootGateway = option.gateway
            retiredSwitchGateways.clear()
            sessionGatewayFactory = option.gatewayFactory
            sessionCancelUpstream = option.cancelUpstream
            sessionPrefetchFactory = option.prefetchFactory
            sessionLateKeySource = option.lateKeySource
            for (previous in previousGateways) {
                previous.close()
            }
            // A resume hint is consumed by the first playback start that sees it. It is dropped
            // when the new gateway does not serve that source.
            val pendingStartupResumeHint = this.pendingStartupResumeHint
            if (pendingStartupResumeHint != null) {
                val (sourceUri, positionMs) = pendingStartupResumeHint
                this.pendingStartupResumeHint = null
                val gateway = option.gateway?.takeIf { it.servesSource(sourceUri) }
                if (gateway != null) {
                    gateway.warmAt(positionMs, true)
                    logger.i { "startup resume hint applied at play pos=$positionMs" }
                }
            }
            return requestId
        } catch (e: Exception) {
            option.gateway?.close()
            throw e
        }
    }
}
