/*
 * Handles the auto-advance raised when an episode finishes. It drops the action if the finished
 * episode no longer matches where playback is. Otherwise it continues through the machine's shared
 * next-episode switch with the flag set to true, reading the in-flight switch without changing it.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/**
 * 播放完成触发的自动连播（isAuto=true）。
 *
 * finishedEpisodeName/Num 携带"触发完成的那集编号"快照。Handler 体内校验是否陈旧：
 *  - 陈旧（finishedEp 不是当前集 / 或不是某个未完成的 switchInFlight 目标）→ 吞掉
 *  - 未陈旧 → 同 NextEpisode 共享 [PlaybackStateMachine.switchToNextEpisode]
 *
 * 注意：本方法不修改 switchInFlight。
 */
internal class NextEpisodeAfterFinishTransition(machine: PlaybackStateMachine) : PlaybackStoreBuilder.Con(machine) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState>,
        action: PlaybackAction.NextEpisodeAfterFinish
    ): ChangedState<PlaybackState> {
        val selection = checkNotNull(state.snapshot.selection)
        // 陈旧校验快照：触发完成的集 vs 当前 state 所处的"权威连播目标"
        val triggeringEpisode = action.finishedEpisodeName to action.finishedEpisodeNum
        // Only the target half of the in-flight pair is compared; null means no switch is pending.
        val inFlightTarget = machine.episodeSwitchInFlight?.second
        val isStale = selection.episodeName != triggeringEpisode.first ||
                selection.episodeNum != triggeringEpisode.second
        // Example: episode 3 finishes while a switch to episode 4 is pending, so the target
        // differs from episode 3 and the action is dropped even if the selection still shows
        // episode 3.
        val isSupersededByInFlight = inFlightTarget != null && inFlightTarget != triggeringEpisode
        if (isStale || isSupersededByInFlight) {
            PlaybackStateMachine.SwitchRaceLogger.d {
                "PlaybackSM: NextEpisode after finish of ${triggeringEpisode.first} → stale, ignored " +
                        "(current=${selection.episodeName} switchingTo=${inFlightTarget?.first})"
            }
            return state.noChange()
        }
        return with(machine) { state.switchToNextEpisode(true) }
    }
}
