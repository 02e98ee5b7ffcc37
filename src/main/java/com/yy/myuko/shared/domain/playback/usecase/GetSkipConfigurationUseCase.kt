/*
 * Loads the skip configuration for a series key and turns a repository failure into a playback
 * config error.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.shared.domain.playback.SkipConfigurationRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration

class GetSkipConfigurationUseCase(private val repository: SkipConfigurationRepository) {
    /**
     * The right value passes through unchanged, including null; only the left throwable is mapped,
     * to LoadFailed with its generic-error message.
     */
    suspend operator fun invoke(seriesKey: String): Either<PlaybackError, SkipConfiguration?> =
        repository.get(seriesKey).mapLeft { throwable ->
            PlaybackError.Config.LoadFailed(throwable.toGenericError().message)
        }
}
