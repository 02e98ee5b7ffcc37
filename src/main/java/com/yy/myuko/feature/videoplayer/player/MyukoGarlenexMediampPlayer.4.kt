package com.yy.myuko.feature.videoplayer.player

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.ResolvingDataSource
import co.touchlab.kermit.Logger
import com.yy.myuko.feature.videoplayer.data.DecodeLagSignal
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkOperation
import com.garlenex.player.PlayOption
import com.garlenex.player.RequestScopedPlayEvent
import com.garlenex.player.GarlenexError
import com.garlenex.player.GarlenexPlayer
import com.garlenex.player.engine.EngineType
import com.garlenex.player.engine.mao.MaoPlayerNative
import com.garlenex.player.internal.IjkBridge
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.tallator.mediamp.AbstractMediampPlayer
import org.tallator.mediamp.PlaybackState
import org.tallator.mediamp.source.MediaData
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

    private val softwareSpeedEnabled: () -> Boolean
    private val mutableLastError = MutableStateFlow<GarlenexError?>(null)
    internal val networkDiagnostics: ExoPlayerNetworkDiagnostics

    /**
     * A concurrent key set, so adds from the failure recorder and clears in playOption need no
     * extra lock.
     */
    private val sessionFailedHosts: MutableSet<String> =
        java.util.concurrent.ConcurrentHashMap.newKeySet()
    private val playbackSessionTracker: GarlenexPlaybackSessionTracker
    private val sourceRewriter: AndroidPlaybackSourceRewriter
    private val fallbackReportTracker: EngineFallbackReportTracker
    internal val fallbackGuard: EngineFallbackGuard
    internal val fallbackPinTracker: EngineFallbackPinTracker<EngineType>
    internal val firstFrameRenderedState: MutableStateFlow<Boolean>
    private val decodeLagFlow: MutableSharedFlow<DecodeLagSignal>
    internal val garlenexPlayer: GarlenexPlayer
    internal val playbackSpeed: GarlenexPlaybackSpeed

    /**
     * -1 means no seamless switch target is pending; performSeek resets it to this value.
     */
    @Volatile var seamlessSwitchTargetMs: Long = -1L

    internal var playbackGateway: GarlenexPlaybackGateway? = null

    private var preparedSwitchGateway: PreparedSwitchGateway? = null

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
     * 引擎切换后真正就绪时调用：先恢复切换前的播放位置；
     * 引擎已出画面时再处理回退引擎的钉选投票。
     */
    private fun onEngineReadyAfterSwitch(restorePositionPayload: Boolean) {
        /**
         * While stale events are being drained, neither the position restore nor the pin vote
         * runs.
         */
        if (fallbackGuard.isDrainingStaleEvents()) return
        restorePositionAfterEngineSwitch(restorePositionPayload)

        if (restorePositionPayload) {
            // An expired pin is reported before the vote is counted.
            sessionFallbackPin.checkExpiry()?.let { onSessionFallbackPinExpired(it) }
            // Captured before the vote so the "pinned" event is reported only when this vote turns
            // an unpinned session into a pinned one; later votes while already pinned are logged
            // but not reported again.
            val pinnedBeforeVote = sessionFallbackPin.current != null
            fallbackPinTracker.onFallbackEngineRendered()?.let { decision ->
                val newlyPinned = decision.pinned != null && !pinnedBeforeVote
                fallbackReportTracker.onPinVote(
                    votes = decision.votes,
                    newlyPinned = newlyPinned,
                )
                val pinned = decision.pinned
                if (pinned == null) {
                    logger.i {
                        "GarlenexPlayer fallback pin vote ${decision.votes}/2" +
                            ", not pinned yet: engine=${decision.candidate.engine}" +
                            " fallbackReason=${decision.candidate.reason}"
                    }
                } else {
                    logger.i {
                        "GarlenexPlayer fallback engine confirmed, pin for this process: ${pinned.engine}" +
                            " fallbackReason=${pinned.reason} votes=${decision.votes}"
                    }
                    if (!pinnedBeforeVote) {
                        reportFallbackPinEvent("pinned", pinned, "votes=${decision.votes}")
                    }
                }
            }
        }
    }

    private fun onRequestScopedEvent(
        event: RequestScopedPlayEvent,
        isCurrentRequest: Boolean,
    ) {
        // Both error flows are cleared together, and only when the tracker reports it for this
        // event.
        if (playbackSessionTracker.onRequestEvent(event, isCurrentRequest)) {
            lastErrorKind.value = null
            mutableLastError.value = null
        }
    }

    private fun onSessionFallbackPinExpired(expiry: EngineFallbackPinExpiry<EngineType>) {
        logger.i {
            "GarlenexPlayer fallback pin expired: engine=${expiry.pin.engine}" +
                " fallbackReason=${expiry.pin.reason} pinnedFor=${expiry.pinnedForMs}ms" +
                " player=${hashCode()}"
        }
        reportFallbackPinEvent(
            event = "expired",
            pin = expiry.pin,
            detail = "pinnedForMs=${expiry.pinnedForMs}",
        )
        fallbackReportTracker.onPinExpired(
            engine = expiry.pin.engine.name.lowercase(),
            fallbackReason = expiry.pin.reason,
            sourceHost = engineFallbackSourceHost(expiry.pin.sourceKey),
            pinnedForMs = expiry.pinnedForMs,
        )
    }

    private fun performSeek(positionMillis: Long) {
        // 用户主动 seek 取消在途的无缝切换目标。
        seamlessSwitchTargetMs = -1L

        // 先乐观推进本地位置；已播完时 seek 回到 READY。
        currentPositionMillis.value = positionMillis
        if (playbackState.value == PlaybackState.FINISHED) {
            playbackState.value = PlaybackState.READY
        }
        networkDiagnostics.markOperation(PlaybackNetworkOperation.Seek)
        // 首帧出来之前，让网关先按 seek 目标预热。
        if (!firstFrameRenderedState.value) {
            playbackGateway?.warmAt(positionMillis)
        }
        garlenexPlayer.seekTo(positionMillis)
    }

    /**
     * Returns a lambda rather than a pair, so each call reads the engine's current frame counters.
     */
    private fun playFrameCounts() =
        { garlenexPlayer.framesPresentedCount() to garlenexPlayer.framesReleasedToSurface() }

    private fun playOption(
        rawSourceFactory: DataSource.Factory,
        uri: String,
        data: UriMediaData? = null,
        onGatewayThread: (Thread) -> Unit = {},
        lateKeyDataSourceFactory: DataSource.Factory? = null,
        onLateKeyThread: (Thread) -> Unit = {},
    ): SessionPlayOption {
        // A new session starts first. The failed hosts, error details and source rewrites from the
        // previous session are then cleared so they do not carry over.
        val session = playbackSessionTracker.beginSession()
        sessionFailedHosts.clear()
        clearPlaybackErrorDetails()
        sourceRewriter.clear()
        val slowInjector = if (isDebuggableBuild()) {
            // Delay grows linearly once clearCount() passes the start attempt. At or below it the
            // delay is 0; two past it, the delay is 2 × FORM_TRANSITION_SLOW_INJECT_STEP_DELAY_MS.
            DebugSlowInjectDataSourceFactory.Injector(
                uriResolver = { opened -> recoverProxyRequestOrNull(opened)?.originalUri ?: opened },
                delayProvider = {
                    (clearCount() - PLAY_OPTION_SLOW_INJECT_START_ATTEMPT)
                        .coerceAtLeast(0)
                        .toLong() * FORM_TRANSITION_SLOW_INJECT_STEP_DELAY_MS
                },
            )
        } else {
            null
        }
        val dataSourceFactory: DataSource.Factory = if (isDebuggableBuild()) {
            // requireNotNull relies on isDebuggableBuild() giving the same answer as in the
            // slowInjector branch above.
            DebugSlowInjectDataSourceFactory(
                DebugFailingDataSourceFactory(rawSourceFactory),
                requireNotNull(slowInjector),
            )
        } else {
            rawSourceFactory
        }
        val wrappedDataSourceFactory: DataSource.Factory =
            GarlenexLoadFailureRecordingDataSourceFactory(
                upstream = dataSourceFactory,
                session = session,
                networkDiagnostics = networkDiagnostics::snapshot,
                failureRecorder = { failure ->
                    if (playbackSessionTracker.recordLoadFailure(failure)) {
                        val visibleFailure = failure.toPlayerLoadFailure()
                        visibleFailure.resourceUrl
                            ?.let(::hostOfUrl)
                            ?.let(sessionFailedHosts::add)
                        // tryEmit never suspends; whether a failure is kept when no subscriber has
                        // room depends on the flow's buffer.
                        loadFailures.tryEmit(visibleFailure)
                    }
                },
            )
        val resolvedDataSourceFactory = ResolvingDataSource.Factory(
            wrappedDataSourceFactory,
            sourceRewriter,
        )
        // Built on the unwrapped factory, so loads through this chain are never recorded as load
        // failures or emitted on loadFailures.
        val gatewayNetworkDataSourceFactory = ResolvingDataSource.Factory(
            dataSourceFactory,
            sourceRewriter,
        )
        val playbackKeyTarget = if (lateKeyDataSourceFactory != null) {
            GarlenexPlaybackGateway.LateKeySource(
                ResolvingDataSource.Factory(lateKeyDataSourceFactory, sourceRewriter),
                onLateKeyThread,
            )
        } else {
            null
        }
        // A gateway is used only when the uri qualifies and can be proxied. Otherwise playback
        // goes straight to the original or checked uri.
        val selectedGateway = if (usesPlaybackGateway(uri)) {
            val proxyable = GarlenexPlaybackGateway.canProxy(
                uri = uri,
                localUriScheme = Uri.parse(uri).scheme,
            )
            if (!proxyable) {
                logger.w {
                    "GarlenexPlayer media uri is not proxyable, skip gateway: length=${uri.length}"
                }
                null
            } else {
                // Any failure while creating the gateway falls back to playing without it instead
                // of aborting playback.
                try {
                    newPlaybackGateway(
                        uri,
                        resolvedDataSourceFactory,
                        onGatewayThread,
                        gatewayNetworkDataSourceFactory,
                        playbackKeyTarget,
                    )
                } catch (error: Exception) {
                    logger.w {
                        "GarlenexPlayer gateway unavailable, play original uri: ${error::class.simpleName}"
                    }
                    null
                }
            }
        } else {
            null
        }

        // A failed speed-config sync is only logged; the play option is still built.
        runCatching {
            syncSoftwareSpeedConfig(softwareSpeedEnabled = softwareSpeedEnabled())
        }.exceptionOrNull()?.let { error ->
            logger.w { "GarlenexPlayer soft speed config sync failed: ${error.message}" }
        }
        val option = PlayOption.Builder()
            .playbackSpeed(playbackSpeed.value)
        // An empty header map is not passed to the builder.
        data?.headers
            ?.takeIf { it.isNotEmpty() }
            ?.let(option::headers)
        // Only the first subtitle with a uri is handed to the engine.
        data?.extraFiles
            ?.subtitles
            ?.firstOrNull()
            ?.uri
            ?.let(option::subtitleUrl)
        // 网关不可用时退回原始 uri；引擎无法安全处理的 uri 以空串提交，由后续流程报错。
        val safeUri = selectedGateway?.playbackUri
            ?: uri.takeIf { GarlenexPlaybackGateway.isKernelSafeUri(it) }
            ?: run {
                logger.w { "GarlenexPlayer media uri is not safe for engine, submit as invalid: length=${uri.length}" }
                ""
            }
        // Carries both the submitted safeUri and the original uri.
        return SessionPlayOption(
            option.build(),
            session,
            safeUri,
            selectedGateway,
            resolvedDataSourceFactory,
            onGatewayThread,
            gatewayNetworkDataSourceFactory,
            playbackKeyTarget,
            uri,
        )
    }

    private fun preferredEngineType(): EngineType {
        val engine = effectiveEnginePreference()
        val type = engineTypeFor(
            preference = engine,
            nativeAvailable = { MaoPlayerNative.isNativeAvailable() },
            ijkAvailable = { IjkBridge.isNativeAvailable() },
        )
        // engineTypeFor returned AUTO although an engine was preferred. This is logged as a
        // fallback to auto: at warn level for Mao, at info level for Ijk.
        if (engine == PreferredEngine.MAO && type == EngineType.AUTO) {
            logger.w { "GarlenexPlayer forced_mao_unavailable: fall back to auto player=${hashCode()}" }
        }
        if (engine == PreferredEngine.IJK && type == EngineType.AUTO) {
            logger.i { "GarlenexPlayer reason=ijk_unavailable_fallback_auto player=${hashCode()}" }
        }
        return type
    }

    // 仅 Mao 引擎上报解码落后信号。
    private fun publishDecodeLagging(dropRatePct: Int, speed: Float) {
        if (garlenexPlayer.activeEngine != EngineType.MAO) return
        logger.i { "GarlenexPlayer event=decode_lagging dropRatePct=$dropRatePct speed=$speed" }
        // tryEmit does not suspend the caller.
        decodeLagFlow.tryEmit(DecodeLagSignal(dropRatePct, speed))
    }

    companion object {
        private val logger = Logger.withTag("MyukoVideoPlayer")
        /**
         * Held in the companion, so every player instance in the process shares one fallback pin.
         */
        internal val sessionFallbackPin: EngineFallbackSessionPin<EngineType>
    }
}
