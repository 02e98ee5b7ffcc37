/*
 * Turns effects collected from the screen's effect flow into UI work: the delete effect sets a
 * Compose state flag that drives the confirmation dialog, and navigation effects call the matching
 * host callback with the video id.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class CacheListSideEffectCollector(
    private val onPlayVideo: (Long) -> Unit,
    private val onNavigateToDetail: (Long) -> Unit,
    private val onNavigateToCachingDetail: () -> Unit,
    private val showDeleteDialog: MutableState<Boolean>,
) : FlowCollector<CacheListEffect> {
    override suspend fun emit(value: CacheListEffect) = when (value) {
        is CacheListEffect.ShowDeleteConfirmDialog -> {
            // This only sets the flag to true; the holder of this state must reset it to close the
            // dialog.
            showDeleteDialog.value = true
        }
        is CacheListEffect.NavigateToEpisode -> {
            onPlayVideo(value.videoId)
        }
        is CacheListEffect.NavigateToDownloadedEpisodeDetail -> {
            onNavigateToDetail(value.videoId)
        }
        is CacheListEffect.NavigateToCachingEpisodeDetail -> {
            onNavigateToCachingDetail()
        }
        is CacheListEffect.ShowMessage -> {
            // 消息暂不处理
        }
    }
}
