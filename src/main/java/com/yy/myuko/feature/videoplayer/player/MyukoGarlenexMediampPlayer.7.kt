package com.yy.myuko.feature.videoplayer.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkOperation
import com.yy.myuko.feature.videoplayer.prefetch.PlaybackCacheBinding
import com.garlenex.player.PlayState
import com.garlenex.player.GarlenexPlayer
import com.garlenex.player.engine.EngineType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.atomicfu.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.tallator.mediamp.AbstractMediampPlayer
import org.tallator.mediamp.PlaybackState
import org.tallator.mediamp.features.PlayerFeatures
import org.tallator.mediamp.source.MediaData
import org.tallator.mediamp.source.SeekableInputMediaData
import org.tallator.mediamp.source.UriMediaData

@OptIn(UnstableApi::class)
class MyukoGarlenexMediampPlayer : AbstractMediampPlayer<MyukoGarlenexMediampPlayer.GarlenexData>(),
    PlayerErrorKindAware,
    PlayerErrorDetailsAware,
    PlayerStaleRequestErrorAware,
    PlayerLoadFailureAware,
    PlaybackSourceRewriter,
    PlayerCredentialRefreshAware,
    PlayerSeamlessQualitySwitchAware,
    SingleStartupRoundAware,
    SeekConfirmationPlayer {

    private var activeStallCapMs: Long? = null
    private var fallbackReportJob: Job? = null
    private var firstFrameStallJob: Job? = null
    private var lastStartedSourceUri: String? = null
    private var playbackGateway: GarlenexPlaybackGateway? = null
    private var preparedSwitchGateway: PreparedSwitchGateway? = null
    private var singleStartupRoundPinRendered: Boolean = false
    private var singleStartupRoundStallCapMs: Long? = null
    private var singleStartupRoundUri: String? = null
    private var slowStartHostCheck: SlowStartHostCheck? = null
    val context: Context
    private val directOutWatchdogMs: () -> Long
    private val fallbackGuard: EngineFallbackGuard
    private val mutableStaleRequestErrors: MutableSharedFlow<StaleRequestError>
    private val fallbackPinTracker: EngineFallbackPinTracker<EngineType>
    private val sessionFailedHosts: MutableSet<String>
    private val firstFrameStallWatch: FirstFrameStallWatch
    private val fallbackReportTracker: EngineFallbackReportTracker
    private val staleDrainHandler: Handler
    private val seekRequestGeneration: AtomicLong
    private val garlenexPlayer: GarlenexPlayer
    private val buffering: GarlenexBuffering
    private val playTakeoverGate: GarlenexPlayTakeoverGate
    private val networkDiagnostics: ExoPlayerNetworkDiagnostics
    override val features: PlayerFeatures
    private val garlenexListener: GarlenexListener
    internal val directOutHealth: DirectOutHealthStore by lazy { DirectOutHealthStore(context) }
    private val playbackCacheBindings = ConcurrentHashMap.newKeySet<PlaybackCacheBinding>()

    override val staleRequestErrors: SharedFlow<StaleRequestError> get() = mutableStaleRequestErrors

    override val impl: GarlenexPlayer get() = garlenexPlayer

    class PreparedSwitchGateway(
        val url: String,
        val gateway: GarlenexPlaybackGateway,
        val atElapsedMs: Long,
    )

    class GarlenexData(
        mediaData: MediaData,
        releaseResource: () -> Unit,
        val play: suspend () -> Unit,
    ) : AbstractMediampPlayer.Data(mediaData, releaseResource)

    /**
     * Single use: the field is cleared before the reuse check, so a prepared gateway is handed out
     * at most once, and one that cannot be reused is closed here rather than left open.
     */
    private fun takePreparedSwitchGateway(sourceUrl: String): GarlenexPlaybackGateway? {
        val prepared = preparedSwitchGateway ?: return null
        preparedSwitchGateway = null
        return if (preparedSwitchGatewayReusable(
                prepared.url,
                sourceUrl,
                SystemClock.elapsedRealtime() - prepared.atElapsedMs,
            )
        ) {
            prepared.gateway
        } else {
            prepared.gateway.close()
            null
        }
    }

    private fun syncFallbackReportTimer() {
        fallbackReportJob?.cancel()
        fallbackReportJob = null
        // With no deadline from the tracker no job is armed, so any earlier timer simply stays
        // cancelled.
        fallbackReportTracker.deadlineMs?.let { deadline ->
            fallbackReportJob = backgroundScope.launch(Dispatchers.Main) {
                // A deadline already in the past gives a zero delay, so an overdue report fires at
                // once instead of being skipped.
                delay((deadline - SystemClock.elapsedRealtime()).coerceAtLeast(0L))
                val report = fallbackReportTracker.expire()
                // Re-armed before reporting so a new deadline the tracker holds after expiring is
                // scheduled.
                syncFallbackReportTimer()
                if (report != null) {
                    GarlenexEngineRuntimeReporter.report(garlenexPlayer, report.failed, report.opened)
                }
            }
        }
    }

    private fun syncFirstFrameStallTimer() {
        firstFrameStallJob?.cancel()
        firstFrameStallJob = null
        firstFrameStallWatch.deadlineMs?.let { deadline ->
            firstFrameStallJob = backgroundScope.launch(Dispatchers.Main) {
                // Same overdue handling as the fallback timer: a past deadline fires immediately.
                delay((deadline - SystemClock.elapsedRealtime()).coerceAtLeast(0L))
                if (firstFrameStallWatch.expire()) {
                    onFirstFrameStallDetected()
                }
            }
        }
    }

    override val currentPlaybackState: PlaybackState get() = playbackState.value

    private fun updateBufferingState(state: PlayState) {
        val diagnostics = networkDiagnostics
        val buffering = state == PlayState.BUFFERING
        val bufferDurationMs = garlenexPlayer.getBufferDurationMs()
        // Buffer duration is reported as null in idle and error states and as the player's value
        // in every other state.
        val bufferDuration = if (state == PlayState.IDLE || state == PlayState.ERROR) {
            null
        } else {
            bufferDurationMs
        }
        diagnostics.bufferingChanged(
            buffering,
            bufferDuration,
            null,
        )
        this.buffering.isBuffering.value = buffering
    }

    /**
     * Only the schemes rtmp, rtsp, zqmf and zqmfs bypass the gateway; any other URL, including one
     * with no scheme, goes through it.
     */
    private fun usesPlaybackGateway(url: String): Boolean =
        Uri.parse(url).scheme !in setOf("rtmp", "rtsp", "zqmf", "zqmfs")

    private suspend fun garlenexDataFor(data: MediaData): GarlenexData = when (data) {
        is UriMediaData -> {
            // getAndSet(null) on release frees the binding only once, even if the resource is
            // released twice.
            val cacheBindings = AtomicReference<PlaybackCacheBinding?>()
            GarlenexData(
                mediaData = data,
                releaseResource = {
                    releasePlaybackCacheBinding(cacheBindings.getAndSet(null))
                    data.close()
                },
                play = {
                    val binding = loadVideoCaches(
                        data = data,
                        player = this,
                        lifecycleScope = backgroundScope,
                    )
                    cacheBindings.set(binding)
                    withContext(Dispatchers.Main.immediate) {
                        // Player calls are made on the main thread, after the cache binding has
                        // been loaded off it.
                        setCurrentVideoPlayer(this@MyukoGarlenexMediampPlayer)
                        impl.setMediaSource(binding.source, /* resetPosition = */ false)
                        impl.play()
                    }
                },
            )
        }

        is SeekableInputMediaData -> {
            val sources = ConcurrentHashMap.newKeySet<DataSource>()
            fun createDataSource(): DataSource {
                // DataSource.Factory is synchronous, so opening the input blocks the calling
                // thread on the IO dispatcher.
                val input = runBlocking(Dispatchers.IO) { data.openSeekableInput() }
                val source = SeekableInputDataSource(data, input)
                // Tracked so that releasing the media data closes every data source still open.
                val trackedSource = object : DataSource by source {
                    // The finally block removes the source and closes its input even when closing
                    // the wrapped source throws.
                    override fun close() {
                        try {
                            source.close()
                        } finally {
                            sources.remove(this)
                            input.close()
                        }
                    }
                }
                sources.add(trackedSource)
                return trackedSource
            }
            GarlenexData(
                mediaData = data,
                releaseResource = {
                    for (source in sources.toList()) {
                        source.close()
                    }
                    data.close()
                },
                play = {
                    seekRequestGeneration.incrementAndGet()
                    networkDiagnostics.resetSource(PlaybackNetworkOperation.SourceSwitch)
                    if (data.uri.startsWith("file://")) {
                        withContext(Dispatchers.Main.immediate) {
                            impl.startPrepared(uri = data.uri)
                        }
                    } else {
                        val dataSourceFactory = DataSource.Factory { createDataSource() }
                        withContext(Dispatchers.Main.immediate) {
                            startPrepared(dataSource = dataSourceFactory, uri = data.uri)
                        }
                    }
                },
            )
        }
    }

    override fun armSingleStartupRound(
        sourceUri: String,
        singleStartupRoundStallCapMs: Long?,
        singleStartupRoundPinRendered: Boolean,
    ) {
        singleStartupRoundUri = sourceUri
        this.singleStartupRoundStallCapMs = singleStartupRoundStallCapMs
        this.singleStartupRoundPinRendered = singleStartupRoundPinRendered
    }

    override fun armSlowStartHostCheck(sourceUri: String) {
        slowStartHostCheck = SlowStartHostCheck(
            sourceUri,
            sessionFailedHosts.toSet(),
            lastStartedSourceUri,
        )
    }

    override fun beginSourceRenewal() {
        playbackGateway?.beginSourceRenewal()
    }

    override fun endSourceRenewal(renewed: Boolean) {
        playbackGateway?.endSourceRenewal(renewed)
    }

    /**
     * Teardown order: the listener is removed before the timers, gateway and player are torn down,
     * so no player callbacks arrive while teardown runs.
     */
    override fun closeImpl() {
        singleStartupRoundUri = null
        singleStartupRoundStallCapMs = null
        singleStartupRoundPinRendered = false
        activeStallCapMs = null
        releaseSingleStartupRound()
        playTakeoverGate.close()
        impl.removeListener(garlenexListener)
        cancelErrorHold()
        // Clearing the watch before the sync means the sync cancels the pending stall job without
        // arming a new one, unless the watch still reports a deadline.
        firstFrameStallWatch.onNewRequest()
        syncFirstFrameStallTimer()
        fallbackReportTracker.onStopped()
        syncFallbackReportTimer()
        fallbackGuard.reset()
        fallbackPinTracker.reset()
        // A null token removes every pending callback and message on this handler.
        staleDrainHandler.removeCallbacksAndMessages(null)
        closePlaybackGateway()
        impl.release()
        // The bindings are copied so the set can change while they are being released.
        val playbackBindings = playbackCacheBindings.toList()
        for (binding in playbackBindings) releasePlaybackCacheBinding(binding)
    }

    override fun currentSegmentDurationsSec(mediaUrl: String): List<Double>? {
        // Returns null when no gateway serves this URL or it has no segment durations; for example
        // 4000 and 6006 ms become 4.0 and 6.006 seconds.
        val gateway = playbackGateway?.takeIf { it.servesSource(mediaUrl) } ?: return null
        val segments = gateway.mediaSegmentDurationsMs()?.takeIf { it.isNotEmpty() } ?: return null
        return segments.map { durationMs -> durationMs / 1_000.0 }
    }

    internal fun directOutWatchdogMs(): Long = directOutWatchdogMs.invoke()
}
