/*
 * Saves the player code picked for a video through the repository, turning any save failure into a
 * playback config error that carries the generic error's message.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.shared.domain.playback.PlayerSelectionRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError

class RememberPlayerSelectionUseCase(private val repository: PlayerSelectionRepository) {

    suspend operator fun invoke(videoId: String, playerCode: String): Either<PlaybackError, Unit> {
        // Only failures are remapped; success returns Unit unchanged.
        return repository.savePreferredPlayerCode(videoId, playerCode)
            .mapLeft { error -> PlaybackError.Config.SaveFailed(error.toGenericError().message) }
    }
}
