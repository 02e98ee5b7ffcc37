/*
 * Fetches engagement data for one video by wrapping its id in a single-element list for the view
 * model's engagement use case, then returns that Either unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.yy.myuko.shared.domain.engagement.error.EngagementError
import com.yy.myuko.shared.domain.engagement.model.VideoEngagement

private class ActiveBusinessVideoEngagementFetch(
    val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        videoId: String,
    ): Either<EngagementError, List<VideoEngagement>> = viewModel.getVideoDetailEngagementUseCase(listOf(videoId))
}
