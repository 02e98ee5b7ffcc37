/*
 * Clears the stored skip configuration for a series key and turns any repository failure into a
 * playback config error.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.shared.domain.playback.SkipConfigurationRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError

class ClearSkipConfigurationUseCase(private val repository: SkipConfigurationRepository) {
    /**
     * On failure, the generic-error message of the throwable becomes the ClearFailed text; success
     * passes Unit through.
     */
    suspend operator fun invoke(seriesKey: String): Either<PlaybackError, Unit> =
        repository.clear(seriesKey).mapLeft { throwable ->
            PlaybackError.Config.ClearFailed(throwable.toGenericError().message)
        }
}
