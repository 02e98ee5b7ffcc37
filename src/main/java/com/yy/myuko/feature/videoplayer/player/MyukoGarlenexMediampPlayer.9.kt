package com.yy.myuko.feature.videoplayer.player

import android.os.Looper
import androidx.annotation.OptIn
import androidx.annotation.VisibleForTesting
import androidx.media3.common.util.UnstableApi
import co.touchlab.kermit.Logger
import com.garlenex.player.PlayOption
import com.garlenex.player.GarlenexPlayer
import com.garlenex.player.config.ConfigManager
import com.garlenex.player.engine.EngineType
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.tallator.mediamp.AbstractMediampPlayer
import org.tallator.mediamp.metadata.MediaProperties
import org.tallator.mediamp.source.MediaData

@OptIn(UnstableApi::class)
internal class MyukoGarlenexMediampPlayer(
    internal val garlenexPlayer: GarlenexPlayer,
) : AbstractMediampPlayer<MyukoGarlenexMediampPlayer.GarlenexData>(), PlayerErrorKindAware, PlayerErrorDetailsAware, PlayerStaleRequestErrorAware, PlayerLoadFailureAware, PlaybackSourceRewriter, PlayerCredentialRefreshAware, PlayerSeamlessQualitySwitchAware, SingleStartupRoundAware, SeekConfirmationPlayer {
    private var enginePinnedByUhd: Boolean = false
    private var requestQualityLabel: String? = null
    @Volatile private var seekClampDurationMs: Long = 0L
    override val lastErrorKind: MutableStateFlow<PlayerErrorKind> = MutableStateFlow(PlayerErrorKind.None)
    override val lastErrorDetails: MutableStateFlow<PlayerErrorDetails?> = MutableStateFlow<PlayerErrorDetails?>(null)
    override val loadFailures: MutableSharedFlow<PlayerLoadFailure> = MutableSharedFlow()
    private val sourceRewriter: AndroidPlaybackSourceRewriter = AndroidPlaybackSourceRewriter()
    @Volatile internal var seamlessSwitchTargetMs: Long = 0L
    internal val firstFrameStallWatch: FirstFrameStallWatch = FirstFrameStallWatch()

    override fun submitSourceRewrites(rewrites: Map<String, String>) {
        sourceRewriter.submitSourceRewrites(rewrites)
    }

    override fun switchQualitySeamlessly(
        mediaUrl: String,
        atElapsedMs: Long,
        opaque: Boolean,
        requestQualityLabel: String?,
    ): Boolean {
        // Blank or kernel-unsafe URLs are declined before any state changes, so a false result
        // leaves the session untouched.
        if (mediaUrl.isBlank()) return false
        if (!GarlenexPlaybackGateway.isKernelSafeUri(mediaUrl)) {
            return false
        }
        // A switch that would change the engine for UHD content cannot reuse the current session.
        if (!enginePinnedByUhd && !shouldForceMedia3ForUhd(mediaUrl)) {
            this.requestQualityLabel = requestQualityLabel
            // Negative offsets clamp to zero, so -500 becomes 0. The clamped value is what gets
            // published and put into the switch URI.
            seamlessSwitchTargetMs = atElapsedMs.coerceAtLeast(0L)
            // Publishing the target before the refresh lets readers see the new position right
            // away instead of the old source's position.
            currentPositionMillis.value = seamlessSwitchTargetMs
            // The old source's first frame no longer counts; the stall watch starts timing the new
            // request from here.
            firstFrameRenderedState.value = false
            firstFrameStallWatch.onNewRequest()
            syncFirstFrameStallTimer()
            garlenexPlayer.refreshSource(
                seamlessSwitchUri(mediaUrl, seamlessSwitchTargetMs),
                atElapsedMs,
                opaque,
                requestQualityLabel,
            )
            return true
        }
        logger.i { "GarlenexPlayer seamless switch declined for uhd engine change: pinned=$enginePinnedByUhd player=${hashCode()}" }
        return false
    }

    companion object {
        val logger: Logger = Logger.withTag("MyukoGarlenexMediampPlayer")
        private val markSeekReasonCall: (GarlenexPlayer) -> Unit by lazy {
            // Resolved by reflection; a no-op when the method is absent.
            val method = GarlenexPlayer::class.java.methods.firstOrNull { it.name == "markSeekSource" && it.parameterCount == 0 }
            // The method is looked up once on first use; when it is missing, the call does
            // nothing.
            val call: (GarlenexPlayer) -> Unit = { player -> method?.invoke(player) }
            call
        }
        private val hostConfigApplied: AtomicBoolean = atomic(false)

        /**
         * Applies the host-wide playback config to garlenex's global ConfigManager once per process.
         */
        private fun ensureHostConfig() {
            // Only the first caller wins the flag and applies the config; later callers return at
            // once, even while that first apply is still running. The flag is set before applying,
            // so a failed apply is never retried in this process.
            if (!hostConfigApplied.compareAndSet(expect = false, update = true)) return
            val currentConfig = ConfigManager.config
            ConfigManager.applyConfig(
                currentConfig.copy(
                    enableStatusEvents = false,
                    allowedEngines = setOf(EngineType.MAO, EngineType.MEDIA3, EngineType.IJK),
            ))
        }

        internal fun syncSoftwareSpeedConfig(useSoftwareSpeed: Boolean) {
            val currentConfig = ConfigManager.config
            // Nothing is reapplied or logged when the setting already matches.
            if (currentConfig.softwareSpeed == useSoftwareSpeed) {
                return
            }
            ConfigManager.applyConfig(currentConfig.copy(softwareSpeed = useSoftwareSpeed))
            logger.i { "GarlenexPlayer event=soft_speed_config enabled=${if (useSoftwareSpeed) 1 else 0}" }
        }
    }

    override val currentPositionMillis = MutableStateFlow(0L)

    override fun getCurrentPositionMillis(): Long {
        // On the main thread the position is read live from the player; other threads get the last
        // value published to currentPositionMillis.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return reportedPositionMs(garlenexPlayer.currentPosition)
        }
        return currentPositionMillis.value
    }

    private fun isDebuggableBuild(): Boolean = false

    internal class SurfaceMount(
        val activePage: Boolean,
        val appForeground: Boolean,
    )

    internal class HeldErrorOwner(
        val qualityLabel: String,
        val firstFrameRendered: Boolean,
    )

    internal val firstFrameRenderedState = MutableStateFlow(false)

    override val mediaProperties = MutableStateFlow<MediaProperties?>(null)

    @VisibleForTesting
    internal fun updateMediaProperties(seekClampDurationMs: Long) {
        /**
         * Stored before mediaProperties is published, so anything reacting to the new duration
         * already sees the matching clamp.
         */
        this.seekClampDurationMs = seekClampDurationMs
        mediaProperties.value = MediaProperties(
            title = null,
            durationMillis = seekClampDurationMs,
        )
    }

    internal class PreparedSwitchGateway(
        val url: String,
        val gateway: GarlenexPlaybackGateway,
        val atElapsedMs: Long,
    )

    override suspend fun startPlayer(data: GarlenexData) {
        data.play()
    }

    /**
     * Session-bound PlayOption: carries the sessionId together with the gateway and data source
     * factories of that session. [sourceUri] keeps the original source URL.
     */
    internal data class SessionPlayOption(
        val option: PlayOption,
        val sessionId: Long,
        val uri: String,
        val gateway: GarlenexPlaybackGateway?,
        val gatewayFactory: androidx.media3.datasource.DataSource.Factory?,
        val cancelUpstream: (Thread) -> Unit,
        val prefetchFactory: androidx.media3.datasource.DataSource.Factory?,
        val lateKeySource: GarlenexPlaybackGateway.LateKeySource?,
        val sourceUri: String,
    )

    internal class GarlenexData(
        mediaData: MediaData,
        releaseResource: () -> Unit,
        val play: suspend () -> Unit,
    ) : AbstractMediampPlayer.Data(
        mediaData,
        releaseResource,
    )
}
