/*
 * Builds one episode's like status by fetching its like count first. Only when the user is logged
 * in does it then ask whether that user liked the episode. A count failure ends the call with that
 * error. Otherwise the result is always Right, and a logged-out user gets isLiked false.
 */
package com.yy.myuko.shared.domain.episode.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.episode.EpisodeItemLikeRepository
import com.yy.myuko.shared.domain.episode.error.LikeError
import com.yy.myuko.shared.domain.episode.model.EpisodeItemLikeStatus

class GetEpisodeItemEngagementUseCase(
    private val episodeItemLikeRepository: EpisodeItemLikeRepository,
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke(videoId: String, episodeNum: Int): Either<LikeError, EpisodeItemLikeStatus> {
        val countResult = episodeItemLikeRepository.getLikeCount(videoId, episodeNum)
        // Returning early here means the liked-status lookup is never made when the count fails.
        if (countResult is Either.Left) return countResult
        val count = (countResult as Either.Right).value

        // A failed liked-status lookup is ignored and counts as not liked
        val isLoggedIn = authRepository.loginState.value is LoginState.LoggedIn
        val isLiked = if (isLoggedIn) {
            (episodeItemLikeRepository.getLikedStatus(videoId, episodeNum) as? Either.Right)?.value ?: false
        } else false

        return Either.Right(EpisodeItemLikeStatus(episodeNum = episodeNum, isLiked = isLiked, likeCount = count))
    }
}
