/*
 * Switches an active episode to a cached player line after the network drops. The invoke step
 * ignores a switch to the line already active. Otherwise it shows a tip, releases all pooled
 * players without waiting and applies applyOfflineSwitch through mutate. That function builds the
 * new Loading catalog state from the old catalog and line.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.system.launchInBackground
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import kotlinx.coroutines.Dispatchers

internal class ActiveBusinessOfflineSwitch(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        player: EpisodeAction.InternalOfflineSwitchToCachedPlayer,
    ): ChangedState<EpisodeState> {
        // Unlike the codec line switch, a null detail does not block this switch.
        val detail = state.snapshot.videoDetail.takeIf { it is VideoDetailState.Success }
            ?.let { (it as VideoDetailState.Success).detail }
        val currentPlayerCode = getActivePlayerCode(state.snapshot)
        val currentCatalog = getCurrentCatalog(state.snapshot)
        // When the line is unchanged, no tip is shown and no players are released.
        if (player.playerCode == currentPlayerCode) return state.noChange()
        viewModel.playerTips.show("\u7f51\u7edc\u5df2\u65ad\u5f00\uff0c\u5df2\u4e3a\u4f60\u64ad\u653e\u672c\u5730\u7f13\u5b58")

        viewModel.launchInBackground(Dispatchers.Main.immediate) {
            playerPool.releaseAll()
        }

        return state.mutate { applyOfflineSwitch(player, detail, currentCatalog, currentPlayerCode, this) }
    }

    companion object {
        /**
         * Gives the new line an empty list of available codes when detail is null, marks loading
         * as started and not user-initiated, and clears lineSwitchInProgress.
         */
        internal fun applyOfflineSwitch(
            player: EpisodeAction.InternalOfflineSwitchToCachedPlayer,
            detail: VideoDetailUiModel?,
            currentCatalog: PlayCatalogUiModel?,
            currentPlayerCode: String?,
            state: EpisodeState.Active,
        ): EpisodeState.Active = state.copy(
            playCatalogState = PlayCatalogState.Loading(
                videoId = state.videoId,
                selectedPlayerCode = player.playerCode,
                availablePlayerCodes = detail?.availablePlayerCodes.orEmpty(),
                previousCatalog = currentCatalog,
                previousActivePlayerCode = currentPlayerCode,
                started = true,
                userInitiated = false,
            ),
            lineSwitchInProgress = false,
        )
    }
}
