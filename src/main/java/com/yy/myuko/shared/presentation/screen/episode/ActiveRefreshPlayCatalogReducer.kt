/*
 * Puts an active episode's play catalog back into loading when a catalog refresh is asked for. It
 * needs a successfully loaded detail and a player code, and leaves the state unchanged if either
 * is missing. It also resets playback to idle for the current selection.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class ActiveRefreshPlayCatalogReducer {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        action: EpisodeAction.RefreshPlayCatalog,
    ): ChangedState<EpisodeState> {
        val detail = (state.snapshot.videoDetail as? VideoDetailState.Success)
            ?.detail
            ?: return state.noChange()
        val selection = state.snapshot.selection
        // The active player code wins and the detail's default is the fallback. With neither,
        // nothing changes.
        val code = state.snapshot.activePlayerCode ?: detail.defaultPlayerCode
            ?: return state.noChange()
        val currentCatalog = state.snapshot.currentCatalog
        // This is kept apart from code. It stays null when no player was active, even when code
        // fell back to the default.
        val keptCode = state.snapshot.activePlayerCode
        return state.mutate {
            withPlayCatalogLoading(
                loading = PlayCatalogState.Loading(
                    detail.id,
                    code,
                    detail.availablePlayerCodes,
                    currentCatalog,
                    keptCode,
                ),
                selection = selection,
                active = this,
            )
        }
    }

    private fun withPlayCatalogLoading(
        loading: PlayCatalogState.Loading,
        selection: EpisodeSelection?,
        active: EpisodeState.Active,
    ): EpisodeState.Active {
        // 目录切回加载中,播放回到所选剧集的空闲态
        return active.copy(
            playCatalog = loading,
            playback = PlaybackState.Idle(selection),
        )
    }
}
