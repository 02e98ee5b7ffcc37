/*
 * Serves episode-level likes through the general interaction API, always sending the same fixed
 * constants alongside the episode ids. Successful results become domain values and failures become
 * LikeError through toLikeError.
 */
package com.yy.myuko.shared.data.episode

import arrow.core.Either
import com.yy.myuko.shared.data.interaction.api.InteractionApi
import com.yy.myuko.shared.data.interaction.model.InteractionOperateResult
import com.yy.myuko.shared.domain.episode.EpisodeLikeRepository
import com.yy.myuko.shared.domain.episode.error.LikeError
import com.yy.myuko.shared.domain.episode.error.toLikeError
import com.yy.myuko.shared.domain.episode.model.LikeStatus

class EpisodeLikeRepositoryImpl(
    private val interactionApi: InteractionApi,
) : EpisodeLikeRepository {

    /**
     * The API's statusMap is returned as is, so its keys are whatever the API sends; a null list
     * is passed through unchanged.
     */
    override suspend fun getLikeStatuses(episodeIds: List<String>?): Either<LikeError, Map<String, Boolean>> =
        interactionApi
            .getLikedStatus(episodeIds, 1)
            .map { it.statusMap }
            .mapLeft { it.toLikeError() }

    override suspend fun toggleLike(episodeId: String?): Either<LikeError, LikeStatus> =
        interactionApi
            .operate(episodeId, 1, 2)
            .map { it.toLikeStatus() }
            .mapLeft { it.toLikeError() }

    /**
     * liked is true only when voteStatus equals 1; any other value, such as 0 or 2, counts as not
     * liked.
     */
    private fun InteractionOperateResult.toLikeStatus(): LikeStatus =
        LikeStatus(state.voteStatus == 1, state.likeCount)
}
