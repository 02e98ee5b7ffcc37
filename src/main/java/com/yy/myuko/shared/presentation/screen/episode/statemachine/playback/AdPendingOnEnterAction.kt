/*
 * Runs on entering AdPending: it may first sleep out a wait measured from the machine's last gate
 * request mark, then gets a gate result, then overrides the state with Preparing. A pre-granted
 * gate wins; otherwise a switch-episode deadline, when one is obtained, picks the deadline-bound
 * request, and every other case uses the pre-roll request. Because the handler suspends during the
 * delay and the request, the state read at entry and the state seen at override time can differ.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import kotlinx.coroutines.delay

/**
 * AdPending 下获取广告门禁,然后转入 Preparing。
 */
class AdPendingOnEnterAction(
    private val machine: PlaybackStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AdPending>,
    ): ChangedState<PlaybackState> {
        val pending = state.snapshot
        // 4031:跳过广告后的门禁需等到距上次门禁请求满 15 秒(签名锁定窗口);已有预授权门禁或无上次请求记录时不等
        if (pending.afterSkippedAdGate && pending.preGrantedAdGate == null) {
            val elapsedMs = machine.lastAdGateRequestMark.value?.elapsedNow()?.inWholeMilliseconds
            // Example: 6,000 ms elapsed gives a 9,000 ms wait; 20,000 ms elapsed gives a negative
            // value and no delay; no recorded mark gives 0.
            val waitMs = if (elapsedMs == null) 0L else 15_000L - elapsedMs
            if (waitMs > 0) {
                PlaybackStateMachine.Logger.i { "AdPending: 4031 after skipped gate, wait ${waitMs}ms for signature lock window" }
                delay(waitMs)
            }
        }
        // 切集且尚未重试门禁时,取切集广告的截止时间标记
        val switchAdDeadlineMark = if (pending.cause == ResolveCause.SwitchEpisode && !pending.adGateRetried) {
            // Only asked for on a switch whose gate has not been retried; a null mark falls
            // through to the pre-roll request below.
            machine.takeSwitchAdDeadline()
        } else {
            null
        }
        // 有预授权门禁时直接使用;否则按是否有截止时间选择门禁请求方式
        val result = pending.preGrantedAdGate?.let { PlaybackStateMachine.GateResult(it.adToken, it.adSignature) }
            ?: if (switchAdDeadlineMark != null) {
                // Only the first component of the deadline request's return value becomes the gate
                // result.
                machine.requestSwitchGateWithinDeadline(
                    pending.selection,
                    pending.cause.adSlot,
                    switchAdDeadlineMark,
                ).first
            } else {
                // Without a pre-granted gate, a retried gate always lands here, because the
                // deadline branch is skipped once adGateRetried is set.
                machine.requestPreRollGate(
                    pending.selection,
                    pending.adGateRetried,
                    pending.cause.adSlot,
                )
            }
        // override runs after the possible delay and the gate request. Its receiver can therefore
        // hold speed or aspect ratio changes made by AdPendingSetSpeedTransition or AdPendingAspectRatioTransition while this handler was
        // suspended.
        return state.override { toPreparing(pending, result, this) }
    }

    companion object {
        // 倍速与画面比例取覆盖时的最新快照,其余取请求门禁前的状态
        private fun toPreparing(pending: PlaybackState.AdPending, result: PlaybackStateMachine.GateResult, snapshot: PlaybackState.AdPending): PlaybackState.Preparing {
            // AdPending's targetQuality becomes currentQuality in Preparing, and the gate result
            // supplies only adToken and adSignature.
            return PlaybackState.Preparing(
                selection = pending.selection,
                preparation = pending.preparation,
                startWith = pending.startWith,
                currentQuality = pending.targetQuality,
                playbackSpeed = snapshot.playbackSpeed,
                aspectRatioMode = snapshot.aspectRatioMode,
                forceResolve = pending.forceResolve,
                skipLocal = pending.skipLocal,
                allowServerPlaylist = pending.allowServerPlaylist,
                adToken = result.adToken,
                adSignature = result.adSignature,
                adGateRetried = pending.adGateRetried,
                exchangeTokenRefreshed = pending.exchangeTokenRefreshed,
                sourceRecoveryCheckpointMs = pending.sourceRecoveryCheckpointMs,
                loginRetryRequest = pending.loginRetryRequest,
                cause = pending.cause,
                historyLookupSelection = pending.historyLookupSelection,
                resumePaused = pending.resumePaused,
            )
        }
    }
}
