/*
 * Resumes the clicked episode's download by logging a debug trace with its partId and then passing
 * that partId to the view model's resume use case.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.download.downloadTraceLogger

private class ResumeCachingEpisodeHandler(
    private val viewModel: CachingEpisodeDetailViewModel,
    private val action: CachingEpisodeDetailAction.EpisodeClicked,
) {
    suspend operator fun invoke() {
        downloadTraceLogger.d {
            "resume dispatch partId=${action.partId}"
        }
        viewModel.resumeCachingEpisodeUseCase(action.partId)
    }
}
