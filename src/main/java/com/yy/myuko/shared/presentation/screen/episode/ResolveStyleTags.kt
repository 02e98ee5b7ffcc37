/*
 * Resolves a pending style tag detail into UI tags. If the video detail is loaded, it stores those
 * tags in that detail. Otherwise it only drops the pending detail.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeTagUiModel

internal suspend fun EpisodeViewModel.resolveStyleTags(
    state: ChangeableState<EpisodeState.Active>,
): ChangedState<EpisodeState> {
    // With nothing pending, no state change is emitted.
    val detail = state.snapshot.pendingStyleTagDetail ?: return state.noChange()
    val resolved = resolveVideoStyleTagsUseCase(detail)
    val tags = resolved.toUiModel().tags
    // Tags are written only into a Success detail. Any other videoDetail state gets no tags.
    return (state.snapshot.videoDetail as? VideoDetailState.Success)?.let { success ->
        state.mutate {
            withStyleTags(success, tags, this)
        }
    } ?: state.mutate {
        clearPendingStyleTag()
    }
}

// Puts the resolved tags into the loaded detail and clears the pending detail in one step.
private fun withStyleTags(
    success: VideoDetailState.Success,
    list: List<EpisodeTagUiModel>,
    active: EpisodeState.Active,
): EpisodeState.Active =
    active.copy(
        videoDetail = success.copy(
            detail = success.detail.copy(tags = list),
        ),
        pendingStyleTagDetail = null,
    )

private fun EpisodeState.Active.clearPendingStyleTag(): EpisodeState.Active =
    copy(pendingStyleTagDetail = null)
