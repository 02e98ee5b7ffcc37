/*
 * Turns a SelectSeason action into a Load action. Non-Active states are ignored, and
 * seasonSwitchLoadOrNull either derives a Load or returns null, in which case an ignored event is
 * logged. On success it logs the switch details and dispatches the Load. Every path returns
 * noChange, so any state change comes only from handling the dispatched Load.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.season.seasonSwitchLoadOrNull

internal class EpisodeSelectSeasonTransition(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState>,
        action: EpisodeAction.SelectSeason,
    ): ChangedState<EpisodeState> {
        // A non-Active state returns without any log line.
        val active = state.snapshot as? EpisodeState.Active ?: return state.noChange()
        val loadAction =
            active.seasonSwitchLoadOrNull(action) ?: run {
                viewModel.logger.i { "event=season_switch_ignored videoId=${active.videoId} target=${action.videoId}" }
                return state.noChange()
            }
        viewModel.logger.i {
            "event=season_switch from=${active.videoId} to=${loadAction.videoId}" +
                " fromFirst=${action.startFromFirstEpisode}" +
                " keepPlay=${loadAction.keepPlayIntent}" +
                " line=${loadAction.initialPlayerCode}"
        }
        // The action.videoId requested may differ from loadAction.videoId; the derived Load
        // decides what actually loads.
        viewModel.dispatchAction(loadAction)
        return state.noChange()
    }
}
