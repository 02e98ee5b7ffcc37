package com.yy.myuko.feature.videoplayer.player

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import co.touchlab.kermit.Logger
import com.garlenex.player.GarlenexError
import com.garlenex.player.GarlenexPlayer
import com.garlenex.player.engine.EngineSelector
import java.io.IOException
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.tallator.mediamp.AbstractMediampPlayer
import org.tallator.mediamp.source.MediaData

@OptIn(UnstableApi::class)
class MyukoGarlenexMediampPlayer(
    context: Context,
    private val directOutEnabled: () -> Boolean,
    private val directOutDenyRules: () -> String?,
    directOutDeviceInfo: () -> DirectOutDeviceInfo,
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
    /**
     * Keep only the application context so the player does not hold on to a caller's Activity.
     */
    private val context = context.applicationContext

    /** 每个渲染 surface 的挂载状态：是否为活跃页、应用是否在前台。 */
    class SurfaceMount(val activePage: Boolean, val appForeground: Boolean)

    /** Surface key → mount 状态。 */
    private val surfaceMounts = HashMap<Any, SurfaceMount>()

    private val garlenexPlayer: GarlenexPlayer = GarlenexPlayer(this.context)

    private val playbackSpeed: GarlenexPlaybackSpeed = GarlenexPlaybackSpeed(domain().garlenexSettings) { scope }

    private var requestQualityLabel: String? = null

    private var sessionGatewayFactory: DataSource.Factory? = null
    private var sessionPrefetchFactory: DataSource.Factory? = null
    private var sessionLateKeySource: GarlenexPlaybackGateway.LateKeySource? = null
    private var sessionCancelUpstream: (Thread) -> Unit = { _ -> }

    private var heldError: GarlenexError? = null

    /** 持有错误时的画质标签，以及当时是否已出首帧。 */
    class HeldErrorOwner(val qualityLabel: String, val firstFrameRendered: Boolean)

    private var heldErrorOwner: HeldErrorOwner? = null
    private var heldErrorJob: Job? = null

    /** 预建的切档 gateway：对应的 url 与建立时刻（elapsedRealtime）。 */
    class PreparedSwitchGateway(
        val url: String,
        val gateway: GarlenexPlaybackGateway,
        val atElapsedMs: Long,
    )

    private var preparedSwitchGateway: PreparedSwitchGateway? = null

    @Volatile
    private var engineActive = false

    /**
     * Same visibility rule as engineActive, for the isEngineLoading callback.
     */
    @Volatile
    private var engineLoading = false

    private val directOutSocList: List<String> by lazy { directOutDeviceInfo().socList }
    private val directOutSocLabel: String by lazy { directOutDeviceInfo().socLabel }

    private val firstFrameRenderedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Dedicated thread, started eagerly, for the prepared-gateway expiry timers.
     */
    private val staleDrainHandler: Handler = run {
        HandlerThread("GarlenexStaleDrain").apply { start() }
            .let { Handler(it.looper) }
    }

    private val renderModePromptDetector: RenderModePromptDetector by lazy {
        RenderModePromptDetector(onPromptAction = { firePromptAction(it) })
    }
    private val renderModePromptLoop: RenderModePromptLoop by lazy {
        RenderModePromptLoop(
            frameSample = { getFrameSample(garlenexPlayer) },
            isActive = { hasActiveForegroundMount() },
            detector = renderModePromptDetector,
            loopScope = backgroundScope,
        )
    }

    class GarlenexData(
        mediaData: MediaData,
        releaseResource: () -> Unit,
        val play: suspend () -> Unit,
    ) : AbstractMediampPlayer.Data(mediaData, releaseResource)

    /**
     * An empty mount map gives false.
     */
    private fun hasActiveForegroundMount(): Boolean =
        surfaceMounts.values.any { it.activePage && it.appForeground }

    /** 持有错误以便引擎回退；已有进行中的持有且有 owner 时保留原 owner，只记日志。 */
    private fun holdErrorForFallback(heldError: GarlenexError) {
        val heldErrorJob = heldErrorJob
        // The owner is kept only while a hold job is still active and has an owner. Otherwise the
        // error and owner are overwritten and the hold restarts.
        if (heldErrorJob != null && heldErrorJob.isActive && heldErrorOwner != null) {
            logger.w {
                "GarlenexPlayer error while held keeps owner: code=${heldError.code} message=${heldError.message}" +
                    " owner=${heldErrorOwner?.qualityLabel} current=$requestQualityLabel"
            }
            return
        }
        this.heldError = heldError
        // When no quality label is requested, the owner is null.
        heldErrorOwner = requestQualityLabel?.let { HeldErrorOwner(it, firstFrameRenderedState.value) }
        startErrorHold()
        logger.w {
            "GarlenexPlayer error held for possible engine fallback: code=${heldError.code} message=${heldError.message}" +
                " engine=${garlenexPlayer.activeEngine} quality=$requestQualityLabel"
        }
    }

    /**
     * Any exception from the suppliers or rule matching yields false.
     */
    private fun isDirectOutSwitchable(): Boolean = runCatching {
        directOutEnabled() && debugLongProperty("") <= 0L &&
            !DirectOutDenyRule.matches(directOutDenyRules(), currentDirectOutDeviceTraits()) &&
            !directOutHealth.isDenied()
    }.getOrDefault(false)

    /**
     * If the device tier cannot be determined, the device counts as not low tier.
     */
    private fun isEngineLowTier(): Boolean = runCatching {
        EngineSelector.getDeviceTier(context) == EngineSelector.DeviceTier.LOW
    }.getOrDefault(false)

    /** 经 gateway 取分片时长（秒）；没有时读本地 manifest，单变体则再读一次变体 manifest 后重取。 */
    private fun loadTimelineThroughGateway(gateway: GarlenexPlaybackGateway): List<Double>? {
        // Durations are converted from ms to seconds, so 6000 becomes 6.0. An empty list is
        // treated like a missing one.
        gateway.mediaSegmentDurationsMs()?.takeIf { it.isNotEmpty() }?.let { durations ->
            return durations.map { it / 1000.0 }
        }
        val manifest = readLocalManifest(gateway.playbackUri) ?: return null
        // If durations are still missing, only a single-variant manifest gets one more read. Any
        // other manifest returns null.
        if (gateway.mediaSegmentDurationsMs().isNullOrEmpty()) {
            val variant = GarlenexPlaybackGateway.singleVariantUriOrNull(manifest) ?: return null
            // The variant is resolved relative to the playback URI, so "/a/master.m3u8" with
            // "v/index.m3u8" gives "/a/v/index.m3u8".
            val variantUri = URI(gateway.playbackUri).resolve(variant).toString()
            // The variant read is only checked for null. Durations are then fetched again from the
            // gateway.
            if (readLocalManifest(variantUri) == null) return null
        }
        return gateway.mediaSegmentDurationsMs()?.takeIf { it.isNotEmpty() }?.map { it / 1000.0 }
    }

    @Throws(IOException::class)
    private fun newPlaybackGateway(
        url: String,
        upstreamFactory: DataSource.Factory,
        cancelUpstream: (Thread?) -> Unit,
        prefetchFactory: DataSource.Factory?,
        lateKeySource: GarlenexPlaybackGateway.LateKeySource?,
    ): GarlenexPlaybackGateway {
        var gateway: GarlenexPlaybackGateway? = null
        val trickleMode = debugGatewayHlsTrickleMode()
        // Mode "0" gives (false, false), "1" gives (true, true), and any other value gives (true,
        // false).
        val trickleConfig = HlsTrickleConfig(trickleMode != "0", trickleMode == "1")
        val created = GarlenexPlaybackGateway(
            url,
            upstreamFactory,
            cancelUpstream,
            { error: IOException ->
                backgroundScope.launch(Dispatchers.Main) { onPlaybackGatewayError(gateway, error) }
            },
            prefetchFactory = prefetchFactory,
            playbackSpeed = { playbackSpeed.value },
            isEngineActive = { engineActive },
            isEngineLoading = { engineLoading },
            hlsTrickleConfig = trickleConfig,
            rangePrefetchEnabled = !debugGatewayRangePrefetchOff(),
            openRetryEnabled = !debugGatewayOpenRetryOff(),
            onSeekPointsUpdated = this::onGatewaySeekPointsUpdated,
            onReadinessChanged = this::onGatewayReadinessChanged,
            onMetadataLoaded = this::onGatewayMetadataLoaded,
            retryBudget = this::gatewayRetryBudget,
            onHttpError = this::onGatewayHttpError,
            onManifestStale = this::onGatewayManifestStale,
            prefetchWorkers = debugPrefetchWorkers(),
            lateKeySource = lateKeySource,
        )
        gateway = created
        return created
    }

    private fun obtainPreparedSwitchGateway(url: String): GarlenexPlaybackGateway? {
        val sessionGatewayFactory = sessionGatewayFactory
        if (sessionGatewayFactory != null && usesPlaybackGateway(url) &&
            GarlenexPlaybackGateway.isKernelSafeUri(url)
        ) {
            // The elapsedRealtime clock is monotonic, so the reuse age (now - atElapsedMs) is
            // unaffected by wall-clock changes.
            val now = SystemClock.elapsedRealtime()
            val prepared = preparedSwitchGateway
            if (prepared != null &&
                preparedSwitchGatewayReusable(prepared.url, url, now - prepared.atElapsedMs)
            ) {
                return prepared.gateway
            }
            // The old entry is discarded before building a new one, so at most one prepared
            // gateway is held.
            discardPreparedSwitchGateway()
            // Capture the session's current cancel callback so later changes to the session field
            // do not reach this gateway. The wrapper drops null threads because the session
            // callback takes a non-null Thread.
            val cancelUpstream = sessionCancelUpstream
            runCatching {
                newPlaybackGateway(
                    url,
                    sessionGatewayFactory,
                    { thread -> if (thread != null) cancelUpstream(thread) },
                    sessionPrefetchFactory,
                    sessionLateKeySource,
                )
            }.fold(
                onSuccess = { gateway ->
                    val newPrepared = PreparedSwitchGateway(url, gateway, now)
                    preparedSwitchGateway = newPrepared
                    // 预建的 gateway 10 秒后若仍未被取用则丢弃
                    staleDrainHandler.postDelayed({
                        // This identity check stops a timer left by an older prepared gateway from
                        // discarding a newer one that has replaced it.
                        if (preparedSwitchGateway === newPrepared) discardPreparedSwitchGateway()
                    }, 10_000L)
                    return gateway
                },
                onFailure = { e ->
                    logger.w { "quality timeline prepare gateway failed: ${e.message}" }
                },
            )
        }
        return null
    }

    companion object {
        private val logger = Logger.withTag("MyukoGarlenexMediampPlayer")

        /** 反射取 markNextSeekReason(QUALITY_SWITCH)；引擎没有该方法时为 null。 */
        private val markSeekReasonCall: ((GarlenexPlayer) -> Unit)? by lazy {
            // Computed once. A missing method or a non-enum parameter throws, and the resulting
            // null tells callers the call is unavailable.
            runCatching {
                val method = GarlenexPlayer::class.java.methods
                    .first { it.name == "markNextSeekReason" && it.parameterTypes.size == 1 }
                val reason = method.parameterTypes[0].enumConstants.first {
                    (it as Enum<*>).name == "QUALITY_SWITCH"
                }
                val call: (GarlenexPlayer) -> Unit = { player -> method.invoke(player, reason) }
                call
            }.getOrNull()
        }
    }
}
