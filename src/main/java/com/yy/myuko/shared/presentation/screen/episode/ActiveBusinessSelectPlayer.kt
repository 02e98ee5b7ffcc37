/*
 * Handles switching playback to another line. It ignores a request for the line already in use,
 * clears the slow-start ledger, shows the optional switch tip and samples a resume position. It
 * then moves the catalog into a loading state for the new player code. That loading state keeps
 * the previous catalog and active code next to the available codes and marks the choice to be
 * remembered.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.system.launchInBackground
import com.yy.myuko.shared.presentation.screen.episode.component.showLineSwitchTip
import kotlinx.coroutines.Dispatchers

internal class ActiveBusinessSelectPlayer(
    val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        player: EpisodeAction.SelectPlayer,
    ): ChangedState<EpisodeState> {
        val videoDetail = state.snapshot.videoDetail
        val videoDetailState = videoDetail as? VideoDetailState.Success
        val videoDetailModel = videoDetailState?.detail
        val activePlayerCode = state.snapshot.activePlayerCode
        val currentCatalog = state.snapshot.currentCatalog

        // Reselecting the current line does nothing here: no ledger clear, no tip, no reload.
        if (player.playerCode == activePlayerCode) {
            return state.noChange()
        }

        viewModel.slowStartStepLedger.clearAll()

        showLineSwitchTip(viewModel.playerTips, player.switchedTip)

        // Sampled from the snapshot before the mutation, so the new catalog can resume near the
        // current playback position.
        val resumePositionMs = viewModel.sampleLineSwitchResumePositionMs(state.snapshot)

        viewModel.launchInBackground(Dispatchers.Main.immediate) {
        }

        return state.mutate {
            copy(
                playCatalog = PlayCatalogState.Loading(
                    videoId,
                    player.playerCode,
                    videoDetailModel?.availablePlayerCodes ?: emptyList(),
                    currentCatalog,
                    activePlayerCode,
                    rememberPlayerSelection = true,
                    resumePositionMs = resumePositionMs,
                ),
                // A switch that comes with a tip records the line being left as failed.
                errorLineRound = if (player.switchedTip != null) {
                    // The failure is recorded against the selection's player code when there is
                    // one, otherwise against the active player code.
                    errorLineRound.recordFailed(
                        errorLineRoundEpisode,
                        selection?.playerCode ?: activePlayerCode,
                    )
                } else {
                    errorLineRound
                },
            )
        }
    }
}
