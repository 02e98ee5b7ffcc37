/*
 * Fetches one play source's episodes into state. Both success and failure are discarded if the
 * selected source changed while the request was running.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun DownloadSelectViewModel.reloadEpisodes(code: String) {
    viewModelScope.launch {
        getDownloadEpisodesUseCase(videoId, code)
            .onRight { result ->
                // 仅在所选线路未变时更新
                if (state.value.selectedSourceCode != code) return@onRight
                updateState {
                    copy(
                        isLoading = false,
                        isError = false,
                        episodes = result.episodes,
                        videoTitle = result.videoTitle.ifBlank { videoTitle },
                        playSourceEpisodeCounts = playSourceEpisodeCounts + (code to result.episodes.size)
                    )
                }
            }
            .onLeft { error ->
                if (state.value.selectedSourceCode != code) return@onLeft
                // Failure clears loading, sets the error flag and also sends the error message to
                // the screen as a one-off effect.
                updateState { copy(isLoading = false, isError = true) }
                poseEffect(DownloadSelectEffect.ShowMessage(error.message))
            }
    }
}
