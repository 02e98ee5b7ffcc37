package com.yy.myuko.feature.videoplayer.player

import android.os.Build
import androidx.annotation.OptIn
import androidx.annotation.VisibleForTesting
import androidx.media3.common.util.UnstableApi
import co.touchlab.kermit.Logger
import com.yy.myuko.feature.mediacrypto.MediaCrypto
import com.garlenex.player.GarlenexPlayer
import com.garlenex.player.engine.EngineType
import java.io.File
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.atomicfu.AtomicLong
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.tallator.mediamp.AbstractMediampPlayer
import org.tallator.mediamp.PlaybackState
import org.tallator.mediamp.source.MediaData

/**
 * By default background coroutines run on the main thread under a SupervisorJob, so one failing
 * child does not cancel the others. Failures are only logged.
 */
@OptIn(UnstableApi::class)
class MyukoGarlenexMediampPlayer(
    private val garlenexPlayer: GarlenexPlayer,
    private val httpService: HttpService,
    private val bridgeUrlProvider: () -> String?,
    private val mutedProvider: () -> Boolean,
    private val globalBlockWeightProvider: () -> Int,
    private val bilibiliBlockWeightProvider: () -> Int,
    private val engineSelectionProvider: () -> String,
    private val preferLocalAudioTrackProvider: () -> Boolean,
    private val posterAutoDetectProvider: () -> Boolean,
    private val twoFrameIframeInsertProvider: () -> Boolean,
    private val forceCustomAv1Provider: () -> Boolean,
    private val directOutEnabled: () -> Boolean,
    private val directOutAllowModels: () -> String,
    private val directOutAllowSocs: () -> String,
    private val directOutDenyRules: () -> String,
    private val onEngineFallbackReport: (fromLabel: String, toLabel: String, reason: String) -> Unit = { _, _, _ -> },
    private val onEngineSetupPolicy: (
        allowHardware: Boolean,
        lowLatencyDecoder: Boolean,
        hevcTwoFormat: Boolean,
        skipHdrIdentification: Boolean,
        fastHlsStart: Boolean,
        programLocked: Boolean,
    ) -> Unit = { _, _, _, _, _, _ -> },
    private val onCreditExpired: (statusCode: Long) -> Unit = {},
    private val onSingleStartupAudioLocked: (source: String) -> Unit = {},
    private val onSeamlessQualitySwitch: (targetMs: Long) -> Unit = {},
    private val isImmersiveProvider: () -> Boolean = { false },
    private val posterUrlProvider: (mediaUrl: String) -> String? = { null },
    private val onPosterAutoDetectReport: (path: String) -> Unit = {},
    private val onVideoViewReport: (action: String) -> Boolean = { false },
    private val posterAutoDetectDecider: PosterAutoDetectDecider = SystemPosterAutoDetectDecider,
    parentCoroutineContext: CoroutineContext =
        SupervisorJob() +
            Dispatchers.Main.immediate +
            CoroutineExceptionHandler { _, throwable ->
                logger.w(throwable) { "GarlenexPlayer background coroutine failed" }
            },
) : AbstractMediampPlayer<MyukoGarlenexMediampPlayer.GarlenexData>(parentCoroutineContext), PlayerErrorKindAware, PlayerErrorDetailsAware, PlayerStaleRequestErrorAware, PlayerLoadFailureAware, PlaybackSourceRewriter, PlayerCredentialRefreshAware, PlayerSeamlessQualitySwitchAware, SingleStartupRoundAware, SeekConfirmationPlayer {

    private var attachedVideoViewCount: Int = 0

    @Volatile
    private var directOutRenderPath: String? = null

    @Volatile
    private var directOutFallbackCount: Int = 0

    @Volatile
    private var directOutEligibleNow: Boolean? = null

    @Volatile
    private var seekClampDurationMs: Long = 0L

    @Volatile
    private var seamlessSwitchTargetMs: Long = -1L

    private val fallbackGuard = EngineFallbackGuard()
    private val fallbackPinTracker = EngineFallbackPinTracker<EngineType>()
    private val firstFrameRenderedState = MutableStateFlow(false)
    private val firstFrameStallWatch = FirstFrameStallWatch()
    private val fallbackReportTracker = EngineFallbackReportTracker()

    // 各画面挂载点当前的页面激活 / 前台状态。
    private val surfaceMounts = HashMap<Any, SurfaceMount>()
    private val seekRequestGeneration: AtomicLong = atomic(0L)

    class SurfaceMount(
        val activePage: Boolean,
        val appForeground: Boolean,
    )

    class GarlenexData(
        mediaData: MediaData,
        releaseResource: () -> Unit,
        val play: suspend () -> Unit,
    ) : AbstractMediampPlayer.Data(mediaData, releaseResource)

    internal fun isDirectOutAllowed(): Boolean {
        val sdk = Build.VERSION.SDK_INT
        val lowTier = isEngineLowTier()
        val socs = directOutSocs()
        val debugForce = debugLongProperty("") > 0L
        // 远端白名单是否命中本机；读取失败按未命中处理。
        val remoteAllowedForIndicator = runCatching {
            DirectOutEligibility.isRemoteAllowed(
                modelsCsv = directOutAllowModels(),
                socsCsv = directOutAllowSocs(),
                model = Build.MODEL.orEmpty(),
                socs = currentDirectOutDeviceTraits().socs,
            )
        }.getOrDefault(false)
        val ineligibleReason = DirectOutEligibility.ineligibleReason(
            sdkInt = sdk,
            lowTier = lowTier,
            socs = socs,
            debugForce = debugForce,
            remoteAllowed = remoteAllowedForIndicator,
        )
        // Records eligibility from SDK, tier, SoC, debug force and whitelist only. The remote
        // switch, deny rules and local health checked below do not affect it.
        directOutEligibleNow = ineligibleReason == null
        // True only when the remote whitelist is what made this device eligible: the same checks
        // without remoteAllowed reject it. It is reported as supportedDevice.
        val remoteAllowedButTierRejected = remoteAllowedForIndicator &&
            ineligibleReason == null &&
            DirectOutEligibility.ineligibleReason(
                sdkInt = sdk,
                lowTier = lowTier,
                socs = socs,
                debugForce = debugForce,
            ) != null
        // 记默认渲染态：本机合资格 → DIRECT，否则 GL
        RenderModeStore.reportDefault(
            default = if (ineligibleReason == null) RenderMode.DIRECT else RenderMode.GL,
            supportedDevice = remoteAllowedButTierRejected,
        )
        // 用户选择取自 RenderModeStore 当前值。
        val userChoice = RenderModeStore.state.value?.user
        val desc = DirectOutEligibility.renderModeReason(
            userChoiceMode = userChoice,
            ineligibleReason = ineligibleReason,
        )
        // The first matching reason wins, so the remote switch outranks the debug property, the
        // render-mode reason, remote deny rules and local health. Only when none match does this
        // return true, and then nothing is reported.
        val reason: String = when {
            !directOutEnabled() -> // 远端开关关闭
                "remote_off"
            debugLongProperty("") > 0L -> // 调试属性关闭直出
                "debug_off"
            desc != null ->
                desc
            DirectOutDenyRule.matches(directOutDenyRules(), currentDirectOutDeviceTraits()) ->
                "remote_deny"
            directOutHealth.isDenied() ->
                "local_deny"
            else ->
                return true
        }
        // 未放行时按 GL 路径上报原因。
        onDirectOutReport("gl", reason)
        return false
    }

    /**
     * 当前是否处于暂停态。
     */
    internal fun isPausedForDirectOut(): Boolean = playbackState.value == PlaybackState.PAUSED

    /**
     * 当前是否处于播放态。
     */
    internal fun isPlayingForDirectOut(): Boolean = playbackState.value == PlaybackState.PLAYING

    /**
     * 把下一次 seek 标记为换档 seek；引擎缺少该方法时只记日志。
     */
    override fun markNextSeekAsQualitySwitch() {
        val resolver = markSeekReasonCall
        if (resolver == null) {
            logger.w { "GarlenexPlayer markNextSeekReason unavailable, quality switch seek not marked" }
            return
        }
        // Failures thrown by the reflective call are logged by class name only and not rethrown.
        runCatching { resolver(garlenexPlayer) }
            .onSuccess {
                logger.i { "GarlenexPlayer markNextSeekReason QUALITY_SWITCH" }
            }.onFailure { err ->
                logger.w { "markNextSeekReason failed: ${err::class.java.simpleName}" }
            }
    }

    internal fun onDirectOutReport(
        path: String,
        reason: String?,
        fallbackCount: Int? = null,
    ) {
        // Stored as "path" or "path:reason", for example "gl:remote_off".
        directOutRenderPath = if (reason == null) path else "$path:$reason"
        // Adds one whenever a count is passed. The passed value itself is only logged.
        if (fallbackCount != null) {
            directOutFallbackCount += 1
        }
        renderModePromptDetector.resetBaseline()
        logger.i {
            val tier = engineTierLabel()
            "GarlenexPlayer direct_out path=$path reason=${reason ?: "-"} fails=${fallbackCount ?: "-"} " +
                "model=${Build.MODEL} soc=${directOutSocLabel ?: "-"} sdk=${Build.VERSION.SDK_INT} tier=$tier"
        }
    }

    internal fun onSurfaceMountChanged(
        mount: Any,
        live: Boolean,
        everPresented: Boolean,
    ) {
        // A later call for the same mount replaces its earlier state.
        surfaceMounts[mount] = SurfaceMount(live, everPresented)
    }

    internal fun onSurfaceMountRemoved(mount: Any) {
        surfaceMounts.remove(mount)
    }

    internal fun onVideoViewAttached() {
        attachedVideoViewCount++
    }

    internal fun onVideoViewDetached() {
        // The count never drops below zero; a detach without a matching attach is ignored.
        if (attachedVideoViewCount > 0) {
            attachedVideoViewCount--
        }
    }

    override fun pause() {
        garlenexPlayer.pause()
    }

    suspend fun playLocal(
        path: File,
        mediaCrypto: MediaCrypto?,
        autoPlay: Boolean,
    ) {
        // Main.immediate runs the block without redispatch when the caller is already on the main
        // thread.
        withContext(Dispatchers.Main.immediate) {
            playLocalBlock(path, mediaCrypto, autoPlay)
        }
    }

    /**
     * 无缝换档取时间轴：先在主线程取得预备好的换档网关，再在 IO 线程经网关读取时间轴；
     * 取不到网关时返回 null。
     */
    override suspend fun prepareSeamlessSwitchTimeline(mediaUrl: String): List<Double>? {
        // The gateway is obtained on the main thread. If none is available this returns null
        // before any IO work starts.
        val gateway = withContext(Dispatchers.Main.immediate) { obtainPreparedSwitchGateway(mediaUrl) } ?: return null
        // Timeline reading runs on IO in backgroundScope, and the caller suspends until it
        // finishes.
        return backgroundScope.async(Dispatchers.IO) { loadTimelineThroughGateway(gateway) }.await()
    }

    override fun refreshSource(mediaUrl: String) {
        // A blank URL is ignored before any engine call.
        if (mediaUrl.isBlank()) return
        // URL 含凭证，日志只记长度；引擎不能安全打开的地址直接跳过。
        val refreshUri = credentialRefreshUri(mediaUrl)
        if (!GarlenexPlaybackGateway.isKernelSafeUri(refreshUri)) {
            logger.w {
                "credential refresh uri is not safe for engine, skipped: length=${mediaUrl.length}"
            }
            return
        }
        garlenexPlayer.refreshSource(refreshUri)
    }

    @VisibleForTesting
    internal fun resetSeekClampForNewMedia() {
        seekClampDurationMs = 0L
    }

    override fun resume() {
        // A finished playback is not resumed; it needs a seek or new media.
        if (playbackState.value == PlaybackState.FINISHED) return
        garlenexPlayer.resume()
    }

    override fun seekTo(positionMillis: Long) {
        // Clamping happens first, so the guard, stall watch and engine all see the same target.
        val target = clampedSeekTarget(positionMillis)
        // Bumped before the seek is issued, so every earlier request has a smaller generation.
        seekRequestGeneration.incrementAndGet()
        // 通知回退守卫与首帧卡死监测发生了 seek。
        fallbackGuard.onExplicitSeek()
        firstFrameStallWatch.onSeek()
        syncFirstFrameStallTimer()
        performSeek(target)
    }

    override suspend fun seekToAndAwaitConfirmation(positionMillis: Long): SeekConfirmationResult {
        val target = clampedSeekTarget(positionMillis)
        return awaitSeekConfirmation(target)
    }

    public override suspend fun setDataImpl(data: MediaData): GarlenexData {
        // 新媒体开始前清掉旧媒体的 seek 夹紧边界。
        resetSeekClampForNewMedia()
        return garlenexDataFor(data)
    }

    // The gateway is closed before the engine stops. Position and state are reset last, leaving
    // READY at 0 with no pending switch target (-1).
    public override fun stopPlaybackImpl() {
        cancelErrorHold()
        fallbackGuard.reset()
        fallbackPinTracker.reset()
        closePlaybackGateway()
        garlenexPlayer.stop()
        resetSeekClampForNewMedia()
        firstFrameRenderedState.value = false
        firstFrameStallWatch.onNewRequest()
        syncFirstFrameStallTimer()
        fallbackReportTracker.onStopped()
        syncFallbackReportTimer()
        seamlessSwitchTargetMs = -1L
        currentPositionMillis.value = 0L
        playbackState.value = PlaybackState.READY
    }

    companion object {
        private val logger: Logger = logger()

        // GarlenexPlayer 未公开 markNextSeekReason，经反射调用；找不到该方法时为 null。
        val markSeekReasonCall: ((GarlenexPlayer) -> Unit)? = runCatching {
            // getDeclaredMethod finds only a no-argument method declared on GarlenexPlayer itself,
            // not an inherited one. isAccessible lets a non-public method be invoked. The lookup
            // runs once, when the companion is initialised.
            val method = GarlenexPlayer::class.java.getDeclaredMethod("markNextSeekReason")
            method.isAccessible = true
            val call: (GarlenexPlayer) -> Unit = { player -> method.invoke(player) }
            call
        }.getOrNull()
    }
}
