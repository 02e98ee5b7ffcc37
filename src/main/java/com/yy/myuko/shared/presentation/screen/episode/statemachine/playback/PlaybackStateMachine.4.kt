package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSlotVipExemption
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * 播放 UI 状态机：[PlaybackState] + 用户 [PlaybackAction]。
 */
class PlaybackStateMachine(
    val videoId: String,
    private val initialState: PlaybackState = PlaybackState.Idle(),
    private val playbackAccessRevalidationEvents: Flow<Unit> = emptyFlow(),
    private val adSlotVipExemption: AdSlotVipExemption? = null,
    private val wallClockMs: () -> Long = { 0L },
) : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {

    private val decodeCapabilityFailures = DecodeCapabilityFailureMemory()

    // Holds (checkpoint, wall-clock ms when recorded). liveRecoveryCheckpoint matches on first and
    // measures age from second.
    internal val recoveryCheckpointStamp = atomic<Pair<Long, Long>?>(null)
    internal val sourceRejectedDecidedFor = atomic<Pair<String, Long>?>(null)
    // These are atomics so each read-modify-write stays whole across concurrently running
    // handlers.
    internal val decodeRetryLedger = atomic(DecodeRetryLedger())
    private val slowStartDowngradedEpisodes = atomic<Set<String>>(emptySet())
    private val slowStartReturnQuality = atomic<Pair<VideoQualityUi, VideoQualityUi>?>(null)
    private val decodeRetryPendingPreference = atomic<String?>(null)

    /**
     * 清除该线路的解码失败记录，把 [line] 从解码重试链的失败集中移除，并清空待定的重试偏好。
     */
    private fun forgetDecodeFailure(videoDetailId: String, line: String) {
        decodeCapabilityFailures.forget(lineKey(videoDetailId), line)
        decodeRetryLedger.update { ledger -> ledger.withoutFailed(line) }
        // Clears the pending retry preference together with the failure, so no earlier preference
        // outlives the cleared record.
        decodeRetryPendingPreference.value = null
    }

    private fun forgetSlowStartDowngrade(selection: EpisodeSelection) {
        // Removes only this episode's key, so other episodes stay downgraded. The return quality
        // is cleared regardless.
        slowStartDowngradedEpisodes.update { it - decodeRetryKey(selection) }
        slowStartReturnQuality.value = null
    }

    private fun forgetSourceRejectedDecision() {
        sourceRejectedDecidedFor.value = null
    }

    /** 未配置豁免时不豁免；否则仅当片头广告未被请求（被跳过）时视为 VIP 豁免。 */
    private suspend fun isPreRollVipExempt(request: AdRequest): Boolean {
        val exemptions = adSlotVipExemption ?: return false
        var requested = false
        // requestOrSkip sets requested only when it invokes the callback before returning. If the
        // callback never runs, the pre-roll counts as VIP-exempt.
        exemptions.requestOrSkip(request) { requested = true }
        return !requested
    }

    private fun initialStateOf(): PlaybackState = initialState

    /** 任意状态：上报进度；非播放态下的 seek；有选集时的选集 / 上一集 / 下一集。 */
    private fun InStateBuilder<PlaybackState, PlaybackState, PlaybackAction>.anyStateSpec() {
        // This is an effect only and changes no state. A newer progress report cancels an
        // unfinished earlier one.
        onActionEffect<PlaybackAction.ReportProgress>(ExecutionPolicy.CancelPrevious) { action ->
            onReportProgress(action)
        }
        // SeekTo is ignored here while Playing or in a retryable error. Those states only see it
        // through their own specs, such as autoReopenSpec.
        condition({ it !is PlaybackState.Playing && it !is PlaybackState.Error.Retryable }) {
            on<PlaybackAction.SeekTo>(ExecutionPolicy.CancelPrevious) { action -> onSeekTo(action) }
        }
        // Episode navigation needs a current selection. Without one, these actions are dropped.
        condition({ it.selection != null }) {
            on<PlaybackAction.SelectEpisode>(ExecutionPolicy.CancelPrevious) { action -> onSelectEpisode(action) }
            on<PlaybackAction.NextEpisode>(ExecutionPolicy.CancelPrevious) { action -> onNextEpisode(action) }
            on<PlaybackAction.NextEpisodeAfterFinish>(ExecutionPolicy.CancelPrevious) { action ->
                onNextEpisodeAfterFinish(action)
            }
            on<PlaybackAction.PreviousEpisode>(ExecutionPolicy.CancelPrevious) { action -> onPreviousEpisode(action) }
        }
    }

    /** Idle：进入时处理；已有选集时才接受开始播放。 */
    private fun InStateBuilder<PlaybackState.Idle, PlaybackState, PlaybackAction>.idleSpec() {
        onEnter { onEnterIdle() }
        condition({ it.selection != null }) {
            on<PlaybackAction.StartPlayback>(ExecutionPolicy.CancelPrevious) { action -> onStartPlayback(action) }
        }
    }

    private fun <S : PlaybackState> InStateBuilder<S, PlaybackState, PlaybackAction>.replayableSpec() {
        on<PlaybackAction.StartPlayback>(ExecutionPolicy.CancelPrevious) { action -> onStartPlayback(action) }
        on<PlaybackAction.ReplayTrial>(ExecutionPolicy.CancelPrevious) { action -> onReplayTrial(action) }
        on<PlaybackAction.RetryStartPlayback>(ExecutionPolicy.CancelPrevious) { action ->
            onRetryStartPlayback(action)
        }
    }

    /** AccessPending：选集（播放器代码、集名、集号）或解析次数变化时重新进入解析。 */
    private fun InStateBuilder<PlaybackState.AccessPending, PlaybackState, PlaybackAction>.accessPendingSpec() {
        on<PlaybackAction.SetPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action -> onSetPlaybackSpeed(action) }
        on<PlaybackAction.SetAspectRatioMode>(ExecutionPolicy.CancelPrevious) { action ->
            onSetAspectRatioMode(action)
        }
        on<PlaybackAction.StopForBrowse>(ExecutionPolicy.CancelPrevious) { action -> onStopForBrowse(action) }
        on<PlaybackAction.ResolveLineSwitchRejected>(ExecutionPolicy.CancelPrevious) { action ->
            onResolveLineSwitchRejected(action)
        }
        on<PlaybackAction.LineSwitchFallbackFailed>(ExecutionPolicy.CancelPrevious) { action ->
            onLineSwitchFallbackFailed(action)
        }
        // The identity includes resolveAttempt, so bumping it re-runs onEnterAccessPending for the
        // same episode. Changes to other AccessPending fields do not re-enter.
        untilIdentityChanges({
            Triple(it.selection.playerCode, it.selection.episodeName, it.selection.episodeNum) to it.resolveAttempt
        }) {
            onEnter { onEnterAccessPending() }
        }
    }

    private fun <S : PlaybackState> InStateBuilder<S, PlaybackState, PlaybackAction>.autoReopenSpec() {
        on<PlaybackAction.Reset>(ExecutionPolicy.CancelPrevious) { action -> onReset(action) }
        on<PlaybackAction.LineSwitchFallbackFailed>(ExecutionPolicy.CancelPrevious) { action ->
            onLineSwitchFallbackFailed(action)
        }
        onEnter { onEnterAutoReopen() }
        on<PlaybackAction.AutoReopenPlayback>(ExecutionPolicy.CancelPrevious) { action ->
            onAutoReopenPlayback(action)
        }
        on<PlaybackAction.AutoReopenScheduled>(ExecutionPolicy.CancelPrevious) { action ->
            onAutoReopenScheduled(action)
        }
        on<PlaybackAction.SeekTo>(ExecutionPolicy.CancelPrevious) { action -> onSeekTo(action) }
        on<PlaybackAction.StartPlayback>(ExecutionPolicy.CancelPrevious) { action -> onStartPlayback(action) }
        on<PlaybackAction.SelectQuality>(ExecutionPolicy.CancelPrevious) { action -> onSelectQuality(action) }
    }

    private fun <S : PlaybackState> InStateBuilder<S, PlaybackState, PlaybackAction>.watchAdSpec() {
        on<PlaybackAction.SetPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action -> onSetPlaybackSpeed(action) }
        on<PlaybackAction.SetAspectRatioMode>(ExecutionPolicy.CancelPrevious) { action ->
            onSetAspectRatioMode(action)
        }
        on<PlaybackAction.WatchAdToContinue>(ExecutionPolicy.CancelPrevious) { action ->
            onWatchAdToContinue(action)
        }
        // Collection lasts only while in this state and is cancelled on leaving it.
        collectWhileInState(playbackAccessRevalidationEvents) { onAccessRevalidated() }
    }

    private fun <S : PlaybackState> InStateBuilder<S, PlaybackState, PlaybackAction>.revalidationSpec() {
        collectWhileInState(playbackAccessRevalidationEvents) { onAccessRevalidated() }
    }

    private fun <S : PlaybackState> InStateBuilder<S, PlaybackState, PlaybackAction>.playbackSettingsSpec() {
        on<PlaybackAction.SetPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action -> onSetPlaybackSpeed(action) }
        on<PlaybackAction.SetAspectRatioMode>(ExecutionPolicy.CancelPrevious) { action ->
            onSetAspectRatioMode(action)
        }
        onEnter { onEnterPlaybackSettings() }
    }

    // Prefixes the argument with videoId, so the same line name in different videos never shares
    // failure records. Example: videoId "42" and "a" give "42|a".
    private fun lineKey(line: String): String = "$videoId|$line"

    /** 仅当检查点与当前记录一致且记录在 10 分钟内时保留；记录不一致或缺失时原样返回。 */
    private fun liveRecoveryCheckpoint(decisionCheckpoint: Long?): Long? {
        val current = recoveryCheckpointStamp.value ?: return decisionCheckpoint
        if (decisionCheckpoint == null || current.first != decisionCheckpoint) return decisionCheckpoint
        val elapsed = wallClockMs() - current.second
        // Keeps the checkpoint only when 0 <= elapsed < 600000 ms. A negative elapsed (the clock
        // went back) also drops it. Example: stamped at 1000 and now 601000 gives elapsed 600000,
        // so the result is null.
        return decisionCheckpoint.takeIf { elapsed in 0 until 10 * 60 * 1000L }
    }

    // A renew rejection counts if it has no checkpoint. If it has one, that checkpoint must still
    // be live, so a stale or expired one stops it counting.
    private fun liveSourceRejectedAfterRenew(playing: PlaybackState.Playing): Boolean =
        playing.sourceRejectedAfterRenew && (
            playing.sourceRecoveryCheckpointMs == null ||
                liveRecoveryCheckpoint(playing.sourceRecoveryCheckpointMs) != null
            )
}
