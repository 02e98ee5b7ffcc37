/*
 * Moves playback to the episode before the current one in the same player's episode list, or shows
 * a short tip and keeps the state when there is none.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.component.showShortPlayerTip

/** 上一集。 */
internal class PreviousEpisodeTransition(machine: PlaybackStateMachine) : PlaybackStoreBuilder.Con(machine) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState>,
        action: PlaybackAction.PreviousEpisode
    ): ChangedState<PlaybackState> {
        val selection = checkNotNull(state.snapshot.selection)
        val episodes = machine.uiCatalog.getEpisodes(selection.playerCode)
        val current = findEpisodeIndex(episodes, selection.episodeName, selection.episodeNum)
        // Example: current index 0 gives -1, which fails the check below, so the tip is shown
        // instead of a switch.
        val previousIndex = current - 1
        if (previousIndex < 0 || previousIndex >= episodes.size) {
            machine.toaster.showShortPlayerTip("当前已是第一集")
            return state.noChange()
        }
        val prev = episodes[previousIndex]
        // Delegates to the machine's common switch path with the SwitchEpisode cause, the same
        // cause used when a different episode is picked from the list.
        return machine.performEpisodeSwitch(state, prev.episodeName, prev.episodeNum, ResolveCause.SwitchEpisode, operation = "PreviousEpisode")
    }
}
