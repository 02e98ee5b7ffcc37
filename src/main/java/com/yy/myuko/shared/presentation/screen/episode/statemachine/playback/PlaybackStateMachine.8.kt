package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import co.touchlab.kermit.Logger
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.ad.FullScreenAdSlot
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.PreGrantedAdGate
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import org.tallator.mediamp.features.AspectRatioMode
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * 视频播放状态机（基于 FlowRedux）。
 */
class PlaybackStateMachine(
    /** 预加载开关是否开启。 */
    private val isPreloadEnabled: () -> Boolean,

    /** 详情是否已由远端确认（恢复决策用）。 */
    private val isDetailRemoteConfirmed: () -> Boolean,

    /**
     * 取已加载的 Playable（预加载命中判定用）。
     */
    private val getLoadedPlayable: (String, Int) -> Playable?,

    /** 是否已切到 codec 线路。 */
    private val isCodecLineSwitched: () -> Boolean,

    /** 下一条线路的 code。 */
    private val nextLineCode: () -> String,

    /**
     * 网络是否在线（解析失败时判定用）。
     */
    private val isNetworkOnline: suspend () -> Boolean,

    /**
     * 失败切线自动恢复开关。
     */
    private val isResolveLineRecoveryEnabled: () -> Boolean,
) : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {

    /**
     * 在切集总上限内请求广告闸门。已到上限时不再请求，直接放行；
     * 返回闸门结果与是否因上限而放行。
     */
    private suspend fun requestSwitchGateWithinDeadline(
        selection: EpisodeSelection,
        slot: FullScreenAdSlot,
        deadline: TimeMark?,
    ): Pair<GateResult, Boolean> {
        if (deadline != null) {
            // The deadline mark lies in the future, so elapsedNow() is negative until it passes.
            // Negating it gives the time left: 300 ms before the deadline, elapsedNow() is -300 ms
            // and remainingMs is 300.
            val remainingMs = -deadline.elapsedNow().inWholeMilliseconds
            // At or past the deadline, the gate is never requested. The result is CapTimedOut with
            // the capped flag set to true.
            if (remainingMs <= 0L) {
                Logger.w {
                    "SwitchAdCap 问闸前已到总上限,不问闸直接放行 slot=${slot.code} overMs=${-remainingMs}"
                }
                return GateResult.CapTimedOut to true
            }
            return coroutineScope {
                // A null result from withTimeoutOrNull counts as hitting the cap, the same as an
                // expired deadline.
                val gate = withTimeoutOrNull(remainingMs) { requestPreRollGate(selection, false, slot) }
                if (gate != null) gate to false else GateResult.CapTimedOut to true
            }
        }
        // Without a deadline, the gate wait is unbounded and capped is always false.
        return requestPreRollGate(selection, false, slot) to false
    }

    /**
     * 预读 resolve 决策所需的线路上下文（网络在线态为异步获取）。
     */
    private suspend fun resolveLineContext(
        selection: EpisodeSelection,
        cause: ResolveCause,
    ) = ResolveLineContext(
        nextLineCode(),// 下一条线路
        isCodecLineSwitched(),// 是否已切到 codec 线路
        resolveRetriedThisVisit(selection),// 本次访问是否已重试过
        isNetworkOnline(),// 异步在线态
        cause == ResolveCause.SwitchSource,// 是否为切换播放源入口
        isResolveLineRecoveryEnabled(),// 失败切线自动恢复开关
    )

    /** 线路切换被拒时的失败决策。 */
    private fun resolveLineSwitchRejectedFailure(
        e: PlaybackError,
    ): RecoveryDecision.Fail {
        // 按 Resolve 失败走恢复策略；决策不是 Fail 时兜底为 Source 失败。
        val decide = decidePlaybackRecovery(
            PlaybackFailure.Resolve(e),
            RecoveryContext(isLineSwitchRejected = true, userAuthedVip = isDetailRemoteConfirmed()),
        )
        // Any decision other than Fail falls back to a Source failure carrying the error message.
        return decide as? RecoveryDecision.Fail ?: RecoveryDecision.Fail.Source(e.message)
    }

    /**
     * AccessPending 的预取闸门：先在切集总上限内取广告闸门，再按剧集与目标清晰度判定是否复用预取的源。
     * 命中返回 [PrefetchGate.Reuse]，否则带本次广告凭据返回 [PrefetchGate.Refetch]。
     */
    private suspend fun resolvePrefetchedGate(
        pending: PlaybackState.AccessPending,
    ): PrefetchGate {
        val selection = pending.selection
        val episodeName = selection.episodeName
        val code = selection.episodeNum
        // The mark is taken before the gate request, so gateElapsedMs includes any wait up to the
        // cap. It is used only for logging.
        val gateStart = TimeSource.Monotonic.markNow()
        // 切集广告闸门受总上限约束
        val result = requestSwitchGateWithinDeadline(
            selection, ResolveCause.SwitchEpisode.adSlot, takeSwitchAdDeadline(),
        )
        val (gate, capped) = result
        // This holds the gate outcome, not a duration.
        val gateMs = gate.outcome
        val gateElapsedMs = gateStart.elapsedNow().inWholeMilliseconds
        // It is built from this gate's token and signature so the Refetch branch carries them.
        val preGranted = PreGrantedAdGate(gate.adToken, gate.adSignature)
        val (decision, candidate) = decidePrefetch(
            episodeName, code, selection, pending.targetQuality, gate.outcome,
        )
        SwitchRaceLogger.d {
            "PlaybackSM: AccessPending → prefetch gate for $episodeName outcome=$gateMs" +
                " gateMs=$gateElapsedMs capped=$capped reuse=${decision == PrefetchReuseDecision.Reuse}${
                    (decision as? PrefetchReuseDecision.Refetch)?.let { " miss=${it.reason}" } ?: ""
                }"
        }
        // Reuse also needs a non-null candidate; a Reuse decision without one falls through to
        // Refetch.
        if (decision == PrefetchReuseDecision.Reuse && candidate != null) {
            Logger.i {
                "PlaybackSM: AccessPending → prefetch reuse for $episodeName (skip qualities + exchange; gate $gateMs in ${gateElapsedMs}ms)"
            }
            // 复用时按播放器与目标清晰度重算切集清晰度
            val reused = episodeSwitchQuality(selection.playerCode, pending.targetQuality)
            return PrefetchGate.Reuse(candidate, reused)
        }
        return PrefetchGate.Refetch(preGranted)
    }

    /**
     * 预加载切集分流：目标集已加载时先做 miss 判定，否则在协程作用域内继续处理；
     * 预加载关闭时只做预取预检，未通过即 miss，否则作为预取候选。
     */
    private suspend fun resolvePreloadedSwitch(
        code: String,
        episodeIndex: Int,
        selection: EpisodeSelection,
        defaultQuality: VideoQualityUi,
        startPosition: Float,
        aspectRatioMode: AspectRatioMode,
        episodeName: String,
        preApprovedLine: () -> Boolean,
    ): PreloadSwitch {
        if (isPreloadEnabled()) {
            val loaded = getLoadedPlayable(code, episodeIndex)
            if (loaded != null) {
                // The miss check runs only when a loaded Playable exists. A non-null reason
                // returns a miss right away, and a null loaded Playable is still passed on to the
                // block.
                resolvePreloadedSwitchMissReasonFor(this, code, episodeIndex, selection, defaultQuality, loaded)
                    ?.let { return resolvePreloadedSwitchMiss(episodeName, code, it) }
            }
            return coroutineScope {
                preloadSwitchBlock(loaded, this@coroutineScope, code, episodeIndex, preApprovedLine, selection,
                    startPosition,
                    aspectRatioMode,
                    episodeName,
                    defaultQuality)
            }
        }
        // With preload off, a non-null precheck reason becomes a miss; otherwise the episode is a
        // prefetch candidate.
        return prefetchPrecheck(code, episodeIndex, selection, defaultQuality)
            ?.let { resolvePreloadedSwitchMiss(episodeName, code, it) }
            ?: PreloadSwitch.PrefetchCandidate
    }

    companion object {
        private val Logger: Logger = logger(LogTag.Playback)
        private val SwitchRaceLogger: Logger = logger(LogTag.SwitchRace)

        /** 切换清晰度失败的提示文案，末尾带上保持的清晰度。 */
        internal fun qualitySwitchFailedToast(keptQualityLabel: String): String {
            return "\u5207\u6362\u5931\u8d25\uff0c\u5df2\u4fdd\u6301" + keptQualityLabel
        }
    }
}
