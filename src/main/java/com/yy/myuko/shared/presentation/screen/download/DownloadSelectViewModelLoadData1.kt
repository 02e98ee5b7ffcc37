/*
 * Loads the video detail with its play sources, then chooses a source and loads its episodes. On
 * success, the title, source list and chosen source are written to state before any episode
 * request starts. On failure, it falls back to a source that was already selected, or else shows
 * the error state.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.lifecycle.viewModelScope
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import kotlinx.coroutines.launch

// ===== 剧集加载 =====
internal fun DownloadSelectViewModel.loadData() {
    viewModelScope.launch {
        // The refresh is launched as a child of this coroutine, so the cache count loads alongside
        // the detail request rather than before it.
        if (state.value.isLoggedIn) refreshQuotaAndCacheList(this)
        val result = loadVideoDetailWithPlayersUseCase.loadResolved(videoId.toString())
        result
            .onLeft {
                // 已选线路时直接加载该线路的剧集
                val existingSource = state.value.selectedSourceCode.orEmpty()
                if (existingSource.isNotEmpty()) {
                    loadEpisodes(existingSource)
                } else {
                    updateState { copy(isLoading = false, isError = true) }
                }
            }
            .onRight { result ->
                val playerItems = result.players.map { play ->
                    VerticalPlaySourcePanelItem(
                        value = play.code,
                        name = play.name
                    )
                }
                // 优先使用已选线路，否则用默认线路
                val currentPlay = state.value.selectedSourceCode ?: result.defaultPlayerCode
                updateState {
                    copy(
                        videoTitle = result.title,
                        sources = playerItems,
                        selectedSourceCode = currentPlay
                    )
                }
                // With no saved selection and no default code there is nothing to load, so only
                // the loading flag is cleared.
                if (currentPlay != null) {
                    loadEpisodes(currentPlay)
                    loadOtherSourceEpisodeCounts(playerItems, currentPlay)
                } else {
                    updateState { copy(isLoading = false) }
                }
            }
    }
}
