/*
 * Handles the next-episode button by calling the machine's shared next-episode switch with its
 * default argument, unlike the finish-triggered path, which passes true and first checks for stale
 * actions.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/**
 * 按钮触发的下一集。
 * 复用 [PlaybackStateMachine.switchToNextEpisode] 共享逻辑。
 */
internal class SelectNextEpisodeTransition(machine: PlaybackStateMachine) : PlaybackStoreBuilder.Con(machine) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState>,
        action: PlaybackAction.NextEpisode
    ): ChangedState<PlaybackState> =
        with(machine) { state.switchToNextEpisode() }
}
