/*
 * Drives the screen that lists the downloaded episodes of one video. It lets the user play an
 * episode, select episodes in an edit mode and delete them. The init block maps each action class
 * to a handler. Handlers read the current state through state.value, change it through
 * updateState, and send one-off navigation or message effects through poseEffect. LoadData fills
 * the list through the load use case, mapping each cached episode with toUi. ConfirmDelete removes
 * the selected episodes from the list first, then calls the delete use case, and puts back any
 * that failed.
 */
package com.yy.myuko.shared.presentation.screen.download

import arrow.core.Either
import com.yy.myuko.core.io.FileSize.Companion.bytes
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.cache.model.DownloadedEpisode
import com.yy.myuko.shared.domain.cache.model.isIncompleteCache
import com.yy.myuko.shared.domain.cache.usecase.DeleteDownloadedEpisodesUseCase
import com.yy.myuko.shared.domain.cache.usecase.LoadDownloadedEpisodeDetailsUseCase
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchStatus
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailViewModelKt.incompleteDurationSubText
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DownloadedEpisodeDetailViewModel : AbsMviViewModel<DownloadedEpisodeDetailState, Any, DownloadedEpisodeDetailEffect>(), KoinComponent {
    /**
     * Both use cases are resolved lazily through Koin's inject delegate, so they are looked up on
     * first use rather than at construction.
     */
    private val loadDownloadedEpisodeDetailsUseCase: LoadDownloadedEpisodeDetailsUseCase by inject()
    internal val deleteDownloadedEpisodesUseCase: DeleteDownloadedEpisodesUseCase by inject()

    override val initialState = DownloadedEpisodeDetailState()
    /**
     * Keeps the incomplete-cache message to at most one per view model instance, even when
     * LoadData is sent again and the list still contains incomplete episodes.
     */
    private var incompletePlaybackTipShown = false

    init {
        actionHandlers[DownloadedEpisodeDetailAction.LoadData::class] =
            { action: DownloadedEpisodeDetailAction.LoadData -> loadData(action.videoId) }

        // The resume position comes only from an InProgress watch status. If the partId is not in
        // the list, or its status is any other kind, resumePositionMs is null.
        actionHandlers[DownloadedEpisodeDetailAction.PlayEpisode::class] =
            { action: DownloadedEpisodeDetailAction.PlayEpisode ->
                val resumePositionMs = state.value.episodes
                    .find { it.partId == action.partId }
                    ?.watchStatus
                    ?.let { (it as? EpisodeWatchStatus.InProgress)?.positionMs }
                poseEffect(
                    DownloadedEpisodeDetailEffect.NavigateToPlayer(
                        partId = action.partId,
                        videoId = action.videoId,
                        episodeNum = action.episodeNum,
                        playerCode = action.playerCode,
                        quality = action.quality,
                        resumePositionMs = resumePositionMs
                    )
                )
            }

        // Entering edit mode starts with an empty selection, so a selection from an earlier edit
        // session does not carry over.
        actionHandlers[DownloadedEpisodeDetailAction.EnterEditMode::class] =
            { _: DownloadedEpisodeDetailAction.EnterEditMode ->
                updateState { state -> state.copy(isEditing = true, selectedEpisodeIds = emptySet()) }
            }

        // Leaving edit mode also clears the selection, so a later ConfirmDelete finds nothing
        // selected and returns early.
        actionHandlers[DownloadedEpisodeDetailAction.ExitEditMode::class] =
            { _: DownloadedEpisodeDetailAction.ExitEditMode ->
                updateState { state -> state.copy(isEditing = false, selectedEpisodeIds = emptySet()) }
            }

        actionHandlers[DownloadedEpisodeDetailAction.ToggleEpisodeSelection::class] =
            { action: DownloadedEpisodeDetailAction.ToggleEpisodeSelection ->
                updateState { state ->
                    val newSelected = if (action.partId in state.selectedEpisodeIds) {
                        // Toggles membership. For example, with selection {3, 5}, toggling 5 gives
                        // {3}, and toggling 7 gives {3, 5, 7}.
                        state.selectedEpisodeIds - action.partId
                    } else {
                        state.selectedEpisodeIds + action.partId
                    }
                    state.copy(selectedEpisodeIds = newSelected)
                }
            }

        // When state.isAllSelected is false, the selection becomes every partId currently in the
        // list. Otherwise it is cleared. This makes a second ToggleSelectAll undo the first.
        actionHandlers[DownloadedEpisodeDetailAction.ToggleSelectAll::class] =
            { _: DownloadedEpisodeDetailAction.ToggleSelectAll ->
                updateState { state ->
                    val allSelected = state.isAllSelected
                    state.copy(
                        selectedEpisodeIds = if (!allSelected) {
                            state.episodes.map { it.partId }.toSet()
                        } else {
                            emptySet()
                        }
                    )
                }
            }

        actionHandlers[DownloadedEpisodeDetailAction.RequestDelete::class] =
            { _: DownloadedEpisodeDetailAction.RequestDelete ->
                poseEffect(DownloadedEpisodeDetailEffect.ShowDeleteConfirmDialog)
            }

        actionHandlers[DownloadedEpisodeDetailAction.ConfirmDelete::class] =
            confirmDelete@{ _: DownloadedEpisodeDetailAction.ConfirmDelete ->
                val selectedIds = state.value.selectedEpisodeIds
                // With nothing selected, the handler returns before any state change or call to
                // the use case.
                if (selectedIds.isEmpty()) return@confirmDelete

                // Snapshots the selected episodes before they are removed from state, because the
                // failed ones must be restored from this copy.
                val deletedEpisodes = state.value.episodes.filter { it.partId in selectedIds }
                // Remove the selected episodes right away; failed ones are put back below
                updateState { state ->
                    state.copy(
                        episodes = state.episodes.filterNot { it.partId in selectedIds },
                        isEditing = false,
                        selectedEpisodeIds = emptySet(),
                        isDeleting = true
                    )
                }
                // The list already shows them gone while this call runs; isDeleting stays
                // true only until it returns.
                val result = deleteDownloadedEpisodesUseCase(selectedIds)
                // isDeleting is reset whatever the result, before failures are handled.
                updateState { state -> state.copy(isDeleting = false) }

                if (result.failedPartIds.isNotEmpty()) {
                    // Failed episodes are added back and the whole list is re-sorted by partId.
                    // The restored order is therefore by partId, not by load order. For example,
                    // list [1, 4] after removing {2, 3}, with 3 failing, becomes [1, 3, 4].
                    updateState { state ->
                        state.copy(
                            episodes = (state.episodes + deletedEpisodes.filter { it.partId in result.failedPartIds })
                                .sortedBy { it.partId }
                        )
                    }
                    // The message receives only the number of failed deletions, not their ids.
                    poseEffect(
                        DownloadedEpisodeDetailEffect.ShowMessage(
                            CacheDeleteCopy.INSTANCE.deleteFailedMessage(result.failedPartIds.size)
                        )
                    )
                }
            }

        actionHandlers[DownloadedEpisodeDetailAction.NavigateToDownloadSelect::class] =
            { _: DownloadedEpisodeDetailAction.NavigateToDownloadSelect ->
                poseEffect(DownloadedEpisodeDetailEffect.NavigateToDownloadSelect)
            }
    }

    /**
     * On success the title, cover and episode list are replaced and loading ends. On failure only
     * isLoading is cleared, so any episodes already shown remain, and the error's message is
     * shown.
     */
    private suspend fun loadData(videoId: Long) {
        when (val result = loadDownloadedEpisodeDetailsUseCase(videoId)) {
            is Either.Right -> {
                val details = result.value
                updateState { state ->
                    state.copy(
                        videoId = details.videoId,
                        videoTitle = details.title,
                        coverUrl = details.coverUrl,
                        episodes = details.episodes.map { episode ->
                            episode.toUi(details.coverUrl)
                        },
                        isLoading = false
                    )
                }
                // This check reads state.value after the update above, so it sees the newly mapped
                // episodes.
                if (!incompletePlaybackTipShown && state.value.episodes.any { it.isIncomplete }) {
                    incompletePlaybackTipShown = true
                    poseEffect(
                        DownloadedEpisodeDetailEffect.ShowMessage(
                            "部分已缓存剧集存在片段缺失，播放时将自动跳过"
                        )
                    )
                }
            }

            is Either.Left -> {
                updateState { state -> state.copy(isLoading = false) }
                poseEffect(DownloadedEpisodeDetailEffect.ShowMessage(result.value.message))
            }
        }
    }

    /**
     * Converts one cached episode into its list item. The video's cover is passed in as the
     * default cover for every episode. The file size text is built from downloadedBytes through
     * the bytes extension.
     */
    private fun DownloadedEpisode.toUi(coverUrl: String?): DownloadedEpisodeUi {
        val isIncompleteCache = cache.isIncompleteCache()

        return DownloadedEpisodeUi(
            partId = cache.partId,
            videoId = cache.videoId,
            episodeNum = cache.episodeNum,
            episodeName = formatCachedEpisodeName(cache.episodeName, cache.episodeNum),
            qualityCode = cache.quality.code,
            qualityLabel = cache.quality.label,
            playerCode = cache.playerCode,
            fileSizeText = cache.downloadedBytes.bytes.toString(),
            watchStatus = watchStatus,
            defaultCoverUrl = coverUrl,
            isIncomplete = isIncompleteCache,
            statusLabel = if (isIncompleteCache) "部分缺失" else "",
            statusHint = if (isIncompleteCache) {
                // For incomplete caches the hint is derived from the cache's errorMessage.
                // Complete caches get an empty label and an empty hint.
                incompleteDurationSubText(cache.errorMessage)
            } else {
                ""
            }
        )
    }
}
