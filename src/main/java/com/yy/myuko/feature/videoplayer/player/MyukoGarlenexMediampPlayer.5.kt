package com.yy.myuko.feature.videoplayer.player

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.LogRedact
import com.yy.myuko.feature.videoplayer.data.SpeedClampSignal
import com.yy.myuko.feature.videoplayer.prefetch.PlaybackCacheBinding
import com.garlenex.player.PlayState
import com.garlenex.player.GarlenexError
import com.garlenex.player.GarlenexPlayer
import com.garlenex.player.engine.EngineType
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.tallator.mediamp.AbstractMediampPlayer
import org.tallator.mediamp.PlaybackState
import org.tallator.mediamp.source.MediaData

@OptIn(UnstableApi::class)
class MyukoGarlenexMediampPlayer(
    private val context: Context,
) : AbstractMediampPlayer<MyukoGarlenexMediampPlayer.GarlenexData>(), PlayerErrorKindAware,
    PlayerErrorDetailsAware, PlayerStaleRequestErrorAware, PlayerLoadFailureAware,
    PlaybackSourceRewriter,
    PlayerCredentialRefreshAware,
    PlayerSeamlessQualitySwitchAware,
    SingleStartupRoundAware, SeekConfirmationPlayer {

    class GarlenexData(
        mediaData: MediaData,
        releaseResource: () -> Unit,
        val play: suspend () -> Unit,
    ) : Data(mediaData, releaseResource)

    /**
     * A concurrent key set, so adds and removals from different threads need no external lock.
     */
    internal val playbackCacheBindings = ConcurrentHashMap.newKeySet<PlaybackCacheBinding>()

    // Startup resume hint for the current load: source uri and resume position in ms.
    @Volatile
    private var pendingStartupResumeHint: Pair<String, Long>? = null

    internal var enginePinnedByFallback: Boolean = false

    // (pinned, previous) engine preference held for a single startup round.
    private var singleRoundEnginePin: Pair<EngineType, EngineType>? = null

    private var singleStartupRoundUri: String? = null

    private var slowStartHostCheck: SlowStartHostCheck? = null

    internal val garlenexPlayer: GarlenexPlayer
    internal val playTakeoverGate: GarlenexPlayTakeoverGate
    internal val playbackSpeed: GarlenexPlaybackSpeed
    internal val playFrameCounts = FrameCountWindow()
    internal val fallbackReportTracker: EngineFallbackReportTracker
    private val playbackSessionTracker: GarlenexPlaybackSessionTracker
    private val speedClampFlow: MutableSharedFlow<SpeedClampSignal>

    private val mutableLastError = MutableStateFlow<GarlenexError?>(null)

    private val renderModePromptDetector by lazy {
        RenderModePromptDetector(RenderModePromptPrefsStore(context), System::currentTimeMillis)
    }

    private val renderModePromptLoop by lazy {
        RenderModePromptLoop(
            backgroundScope,
            renderModePromptDetector,
            {
                val published = playFrameCounts.current()
                val kernel = KernelJankReader.droppedOfTotal(garlenexPlayer)
                // Either pair may be null; the matching FrameSample fields are then null.
                FrameSample(published?.first, published?.second, kernel?.first, kernel?.second)
            },
            { playbackState.value == PlaybackState.PLAYING },
            { garlenexPlayer.activeEngine },
        )
    }

    internal fun publishError(error: GarlenexError) {
        // Kind and details are written before playbackState turns ERROR, so observers reacting to
        // ERROR read matching values.
        lastErrorKind.value = error.toPlayerErrorKind()
        mutableLastError.value = error
        val details = playbackSessionTracker.currentFailure()
            ?.toPlayerErrorDetails()
            ?: PlayerErrorDetails(failedResourceKind = PlayerFailedResourceKind.Other)
        lastErrorDetails.value = details.copy(
            playerErrorCode = "ZQ_${error.code}",
            playerMessage = error.message,
        )
        playbackState.value = PlaybackState.ERROR
        playTakeoverGate.onError()
        fallbackReportTracker.onError()
        syncFallbackReportTimer()
        logger.e { "GarlenexPlayer error: code=${error.code} message=${error.message} kind=${lastErrorKind.value}" }
    }

    /**
     * Re-syncs the wrapper's playback speed to the rate the engine actually applied and emits
     * a [SpeedClampSignal] for observers.
     */
    internal fun publishSpeedClamped(requested: Float, appliedRate: Float, reason: String) {
        logger.i {
            "GarlenexPlayer event=speed_clamped requested=$requested applied=$appliedRate " +
                "reason=$reason engine=${garlenexPlayer.activeEngine}"
        }
        // The speed is synced before the signal is emitted, so observers reading the speed see the
        // applied rate.
        playbackSpeed.syncFromEngine(appliedRate)
        speedClampFlow.tryEmit(SpeedClampSignal(requested, appliedRate, reason))
    }

    /**
     * Blocking manifest GET with 3s connect/read timeouts and a 2 MiB body cap. Null on a
     * non-200 response, an oversized body or any failure.
     */
    private fun readLocalManifest(uri: String): String? = try {
        val conn = java.net.URL(uri).openConnection() as java.net.HttpURLConnection
        conn.connectTimeout = 3000
        conn.readTimeout = 3000
        try {
            // Reading responseCode opens the connection. Any status but 200, redirects included,
            // yields null.
            if (conn.responseCode != 200) return null
            conn.inputStream.use { input ->
                val out = java.io.ByteArrayOutputStream()
                val buf = ByteArray(8192)
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    // The size check runs before each write, so a body of exactly 2 MiB (2,097,152
                    // bytes) is returned, and one byte more gives null. Returning here still runs
                    // the finally block, so the connection is always disconnected.
                    if (out.size() + n > 2 * 1024 * 1024) return null
                    out.write(buf, 0, n)
                }
                out.toString(Charsets.UTF_8.name())
            }
        } finally {
            conn.disconnect()
        }
    } catch (_: Throwable) {
        null
    }

    /**
     * Consumes the armed slow-start host check for [option]. When the hosts the next startup
     * would use are the same as the hosts that failed in the previous round, closes the gateway,
     * publishes a NetworkTimeout error and returns true; otherwise returns false.
     */
    internal suspend fun rejectSlowStartSameHost(option: SessionPlayOption): Boolean {
        val armed = slowStartHostCheck ?: return false
        // The arm is cleared before the URI comparison, so a check armed for another source is
        // dropped, not kept for later.
        slowStartHostCheck = null // each arm is consumed once
        if (armed.armedUri != option.sourceUri) {
            return false
        }
        // The resume hint applies only when it belongs to this source. Otherwise segment hosts are
        // looked up from position 0.
        val resumeMs = pendingStartupResumeHint?.takeIf { it.first == option.sourceUri }?.second ?: 0L
        val gateway = option.gateway
        val gatewayHlsTarget = gateway?.takeIf { isHlsPlaylistUri(option.sourceUri) }
        // For HLS through a gateway, all failed hosts count. For a single file they are narrowed
        // using the previous source URI.
        val failedHosts = armed.failedHosts.let { breaker ->
            if (gatewayHlsTarget != null) breaker else singleFileFailedHosts(breaker, armed.previousSourceUri)
        }
        // With no failed hosts there is nothing to compare, so startup proceeds.
        if (failedHosts.isEmpty()) return false
        // Single-file sources use the source host; HLS asks the gateway for the hosts of the
        // upcoming segments, waiting at most 3s on the background scope.
        val upcomingHosts = if (gatewayHlsTarget == null) {
            hostOfUrl(option.sourceUri)?.let { setOf(it) }
        } else {
            backgroundScope.awaitDetachedWithin(3000L) {
                loadTimelineThroughGateway(gatewayHlsTarget)
                // Asks for the hosts of the next 3 segments from the resume position.
                gatewayHlsTarget.upcomingSegmentHosts(resumeMs, 3)
            }
        }
        val changed = slowStartHostsChanged(failedHosts, upcomingHosts)
        logger.i {
            "GarlenexPlayer event=slow_start_host_check same=${!changed} failed=${LogRedact.hosts(failedHosts)} " +
                "upcoming=${LogRedact.hosts(upcomingHosts)} player=${hashCode()}"
        }
        if (changed) return false
        // The round URI and gateway are cleared before the error is published, so the failed round
        // leaves neither behind.
        singleStartupRoundUri = null
        gateway?.close()
        updateBufferingState(PlayState.ERROR)
        publishError(GarlenexError.NetworkTimeout("slow_start_same_host: upcoming=$upcomingHosts"))
        return true
    }

    internal fun releasePlaybackCacheBinding(binding: PlaybackCacheBinding?) {
        if (binding == null) return
        // The binding leaves the set before it is released. A null binding is a no-op.
        playbackCacheBindings.remove(binding)
        binding.release()
    }

    /**
     * Releases the engine pin set by the fallback, if one is held. Restores AUTO only when the
     * effective engine preference is AUTO.
     */
    private fun releaseSessionFallbackEngine() {
        if (!enginePinnedByFallback) return
        // The flag is cleared first, so later calls return early. A non-AUTO preference leaves the
        // settings untouched.
        enginePinnedByFallback = false
        if (effectiveEnginePreference() == PreferredEngine.AUTO) {
            garlenexPlayer.settingsManager.setEnginePreference(EngineType.AUTO)
            logger.i { "GarlenexPlayer engine pin released, back to auto: player=${hashCode()}" }
        }
    }

    /**
     * Releases the single startup round engine pin, if one is held. Restores the previous
     * preference only when the settings still hold the pinned engine.
     */
    private fun releaseSingleStartupRound() {
        singleRoundEnginePin?.let { (pinned, previous) ->
            singleRoundEnginePin = null
            val sm = garlenexPlayer.settingsManager
            // If the preference changed after pinning, the newer value is kept.
            if (sm.enginePreference.value == pinned) {
                sm.setEnginePreference(previous)
                logger.i { "GarlenexPlayer single startup round released: back to $previous player=${hashCode()}" }
            }
        }
    }

    companion object {
        private val logger = Logger.withTag("MyukoGarlenexMediampPlayer")
    }
}
