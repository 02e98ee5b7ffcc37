/*
 * Applies a bulk pause or resume to the given episodes through the shared runner, using this view
 * model's single-episode use cases for each item.
 */
package com.yy.myuko.shared.presentation.screen.download

internal suspend fun CachingEpisodeDetailViewModel.runBulkAction(
    bulkAction: CachingBulkAction,
    episodes: List<CachingEpisodeUi>,
) {
    runCachingBulkAction(
        bulkAction = bulkAction,
        episodes = episodes,
        pauseOne = { pauseCachingEpisodeUseCase.invoke(it) },
        resumeOne = { resumeCachingEpisodeUseCase.invoke(it) },
    )
}
