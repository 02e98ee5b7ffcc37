package com.yy.myuko.feature.videoplayer.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi

import co.touchlab.kermit.Logger
import com.yy.myuko.feature.videoplayer.data.PlaybackEngineSwitch
import com.garlenex.player.GarlenexAnalyticsListener
import com.garlenex.player.GarlenexError
import com.garlenex.player.GarlenexPlayer
import com.garlenex.player.engine.EngineType
import com.garlenex.player.engine.mao.MaoPlayerNative
import kotlin.coroutines.resume
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import org.tallator.mediamp.AbstractMediampPlayer
import org.tallator.mediamp.source.MediaData

@OptIn(UnstableApi::class)
class MyukoGarlenexMediampPlayer(
    private val garlenexPlayer: GarlenexPlayer,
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

    class GarlenexData(
        mediaData: MediaData,
        releaseResource: () -> Unit,
        val play: suspend () -> Unit,
    ) : AbstractMediampPlayer.Data(mediaData, releaseResource)

    companion object {
        val Logger: Logger = co.touchlab.kermit.Logger.withTag("GarlenexPlayer")

        /**
         * Held in the companion object, so one pin is shared by every player instance in the
         * process. Expiry is measured against wall-clock milliseconds.
         */
        private val sessionFallbackPin = EngineFallbackSessionPin<EngineType> { System.currentTimeMillis() }
    }

    private var activeStallCapMs: Long? = null
    private var attemptFirstEngine: EngineType? = null
    private var enginePinnedByFallback = false
    private var enginePinnedByUhd = false

    @Volatile
    private var engineSwitchCount = 0
    private var heldError: GarlenexError? = null
    private var heldErrorJob: Job? = null
    private var heldErrorOwner: HeldErrorOwner? = null

    @Volatile
    private var lastEngineSwitch: PlaybackEngineSwitch? = null
    private var lastRenderedEngine: EngineType? = null

    @Volatile
    private var pendingStartupResumeHint: Pair<String, Long>? = null
    private var playbackGateway: GarlenexPlaybackGateway? = null

    @Volatile
    private var seekClampDurationMs = 0L
    private var sessionRootGateway: GarlenexPlaybackGateway? = null

    // Engine pinned for a single startup round, paired with the preference it replaced.
    private var singleRoundEnginePin: Pair<EngineType, EngineType>? = null
    private var singleStartupRoundPinRendered = false
    private var singleStartupRoundStallCapMs: Long? = null
    private var singleStartupRoundUri: String? = null

    private val mutableLastError = MutableStateFlow<GarlenexError?>(null)
    private val retiredSwitchGateways = mutableListOf<GarlenexPlaybackGateway>()
    private val fallbackGuard = EngineFallbackGuard()
    private val firstFrameRenderedState = MutableStateFlow(false)
    private val seekRequestGeneration = atomic(0L)

    private fun applySessionFallbackEngine() {
        val sessionFallbackPin = sessionFallbackPin
        val expiry = sessionFallbackPin.checkExpiry()
        if (expiry != null) {
            onSessionFallbackPinExpired(expiry)
        }
        val current = sessionFallbackPin.current
        if (current == null) {
            releaseSessionFallbackEngine()
            return
        }
        if (effectiveEnginePreference() == PreferredEngine.AUTO) {
            val settingsManager = garlenexPlayer.settingsManager
            val value = settingsManager.enginePreference.value
            // Overrides only an AUTO preference. If this player already pinned the same fallback
            // engine, it only logs and leaves the preference as set.
            if (value == EngineType.AUTO || enginePinnedByFallback && value == current.engine) {
                Logger.i {
                    "GarlenexPlayer engine pinned by process fallback: engine=${current.engine} " +
                        "fallbackReason=${current.reason} player=${hashCode()}"
                }
                if (value == EngineType.AUTO) {
                    settingsManager.setEnginePreference(current.engine)
                    enginePinnedByFallback = true
                }
            }
        }
    }

    private fun applySingleStartupRound(uri: String) {
        val singleStartupRoundUri = this.singleStartupRoundUri ?: return
        val stallCapMs = singleStartupRoundStallCapMs
        val pinRendered = singleStartupRoundPinRendered
        // The round is consumed before the URI check, so a mismatched URI discards it rather than
        // leaving it for a later start.
        this.singleStartupRoundUri = null
        singleStartupRoundStallCapMs = null
        singleStartupRoundPinRendered = false
        if (singleStartupRoundUri != uri) {
            Logger.i { "GarlenexPlayer single startup round skipped: uri mismatch player=${hashCode()}" }
            return
        }
        activeStallCapMs = stallCapMs
        val settingsManager = garlenexPlayer.settingsManager
        val value = settingsManager.enginePreference.value
        val engine = startupRoundEngine(value, pinRendered, lastRenderedEngine, attemptFirstEngine) {
            MaoPlayerNative.isNativeAvailable()
        }
        Logger.i {
            "GarlenexPlayer single_startup_round: engine=${engine ?: value} stallCapMs=$stallCapMs " +
                "pinRendered=$pinRendered lastRendered=$lastRenderedEngine " +
                "failedRoundEngine=$attemptFirstEngine player=${hashCode()}"
        }
        if (engine != null) {
            settingsManager.setEnginePreference(engine)
            // Keeps the preference that was replaced, next to the engine pinned for this round.
            singleRoundEnginePin = engine to value
        }
    }

    // Warms the gateway at the resume position, or keeps the hint until the gateway serves this source.
    private fun applyStartupResumeHint(uri: String, positionMillis: Long) {
        // Zero or negative positions do nothing and leave any pending hint in place.
        if (positionMillis > 0L) {
            val playbackGateway = this.playbackGateway
            // The hint is stored instead of applied when there is no gateway, the gateway serves
            // another source, or a first frame has already rendered.
            if (playbackGateway == null || !playbackGateway.servesSource(uri) || firstFrameRenderedState.value) {
                pendingStartupResumeHint = uri to positionMillis
                return
            }
            pendingStartupResumeHint = null
            playbackGateway.warmAt(positionMillis, true)
            Logger.i { "startup resume hint applied pos=$positionMillis" }
        }
    }

    private fun applyUhdEngine(uri: String): Boolean {
        val settingsManager = garlenexPlayer.settingsManager
        if (shouldForceMedia3ForUhd(uri)) {
            Logger.i { "GarlenexPlayer engine forced media3 for uhd source: player=${hashCode()}" }
            if (settingsManager.enginePreference.value != EngineType.MEDIA3) {
                settingsManager.setEnginePreference(EngineType.MEDIA3)
            }
            enginePinnedByUhd = true
            return true
        }
        // Releasing the UHD pin also drops any fallback pin and resets the preference to
        // preferredEngineType().
        if (enginePinnedByUhd) {
            enginePinnedByUhd = false
            enginePinnedByFallback = false
            settingsManager.setEnginePreference(preferredEngineType())
            Logger.i { "GarlenexPlayer uhd engine pin released: player=${hashCode()}" }
        }
        return false
    }

    // Suspends until the engine reports where the seek landed, fails, or a newer seek supersedes it.
    private suspend fun awaitSeekConfirmation(positionMillis: Long): SeekConfirmationResult =
        suspendCancellableCoroutine { continuation ->
            val expectedSeekGeneration = seekRequestGeneration.incrementAndGet()
            // The generation is bumped once per call, so a listener left over from an earlier seek
            // sees a newer value and resolves as Superseded instead of reporting a landing that
            // belongs to a later seek.
            val listener = object : GarlenexAnalyticsListener {
                override fun onSeekProcessed(eventTime: GarlenexAnalyticsListener.EventTime) {
                    val result = if (seekRequestGeneration.value != expectedSeekGeneration) {
                        SeekConfirmationResult.Superseded
                    } else {
                        // A landing that is not confirmed returns without removing the listener,
                        // so the call keeps waiting for a later seek event or an error.
                        if (!isSeekLandingConfirmed(positionMillis, eventTime.positionMs)) {
                            return
                        }
                        SeekConfirmationResult.Confirmed
                    }
                    Logger.i {
                        "seek confirmed target=$positionMillis landed=${eventTime.positionMs} " +
                            "diff=${eventTime.positionMs - positionMillis} result=$result"
                    }
                    garlenexPlayer.removeAnalyticsListener(this)
                    if (continuation.isActive) {
                        continuation.resume(result)
                    }
                }

                override fun onPlayerError(eventTime: GarlenexAnalyticsListener.EventTime, error: GarlenexError) {
                    garlenexPlayer.removeAnalyticsListener(this)
                    if (continuation.isActive) {
                        // An error while a newer seek is outstanding resolves this call as
                        // Superseded, so only the newest seek reports Failed.
                        val result = if (seekRequestGeneration.value == expectedSeekGeneration) {
                            SeekConfirmationResult.Failed
                        } else {
                            SeekConfirmationResult.Superseded
                        }
                        continuation.resume(result)
                    }
                }
            }
            continuation.invokeOnCancellation {
                garlenexPlayer.removeAnalyticsListener(listener)
            }
            // The listener is registered before the seek is issued, so an event raised during
            // performSeek is not missed.
            garlenexPlayer.addAnalyticsListener(listener)
            fallbackGuard.onExplicitSeek()
            performSeek(positionMillis)
        }

    /**
     * Fallback is possible only while the preference is AUTO and the active engine is not already
     * MEDIA3.
     */
    private fun canEngineFallBack(): Boolean =
        garlenexPlayer.settingsManager.enginePreference.value == EngineType.AUTO &&
            garlenexPlayer.activeEngine != EngineType.MEDIA3

    /**
     * The pending job is cancelled before the held error and its owner are cleared.
     */
    private fun cancelErrorHold() {
        heldErrorJob?.cancel()
        heldErrorJob = null
        heldError = null
        heldErrorOwner = null
    }

    private fun clampedSeekTarget(positionMillis: Long): Long {
        val durationMs = seekClampDurationMs
        val target = clampSeekTarget(positionMillis, durationMs)
        // Logs only when the target had to be clamped to the stored duration.
        if (target != positionMillis) {
            Logger.i { "GarlenexPlayer event=seek_clamped from=$positionMillis to=$target duration=$durationMs" }
        }
        return target
    }

    private fun clearPlaybackErrorDetails() {
        lastErrorKind.value = null
        mutableLastError.value = null
        lastErrorDetails.value = null
        lastEngineSwitch = null
        // Resets the switch count along with the error details, so a new error starts counting
        // from zero.
        engineSwitchCount = 0
    }

    private fun closePlaybackGateway() {
        discardPreparedSwitchGateway()
        // Gateways are collected before the fields are cleared and closed only afterwards, so no
        // field still refers to a closed gateway.
        val gatewaysToClose = sessionGateways()
        playbackGateway = null
        sessionRootGateway = null
        retiredSwitchGateways.clear()
        gatewaysToClose.forEach { gateway ->
            gateway.close()
        }
    }
}
