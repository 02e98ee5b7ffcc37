/*
 * Saves a skip configuration under a series key through SkipConfigurationRepository, returning
 * PlaybackError.Config.SaveFailed when the save fails.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.shared.domain.playback.SkipConfigurationRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration

/**
 * Holds no state beyond the repository, and each call is one save.
 */
class SaveSkipConfigurationUseCase(private val repository: SkipConfigurationRepository) {
    /** A repository failure becomes SaveFailed with its generic-error message. */
    suspend operator fun invoke(seriesKey: String, configuration: SkipConfiguration): Either<PlaybackError, Unit> =
        repository.save(seriesKey, configuration).mapLeft { error ->
            PlaybackError.Config.SaveFailed(error.toGenericError().message)
        }
}
