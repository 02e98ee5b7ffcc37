/*
 * Offers two ways to get video modules for a height from HomeRepository: a live fetch that wraps
 * failures as GenericError, and a cached read that returns the result directly.
 */
package com.yy.myuko.shared.domain.home.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.home.model.VideoModulesResult
import com.yy.myuko.shared.domain.home.repository.HomeRepository

class GetVideoModulesUseCase(
    private val homeRepository: HomeRepository,
) {
    /**
     * sinceHours defaults to 1 and limit to 20. The repository's Either is passed straight
     * through, and only its left side is mapped.
     */
    suspend operator fun invoke(
        height: String,
        sinceHours: Int = 1,
        limit: Int = 20,
    ): Either<GenericError, VideoModulesResult> = homeRepository.getVideoModules(
        height, sinceHours, limit,
    ).mapLeftGenericError()

    /**
     * No Either here, so callers of the cached read have no error case to handle.
     */
    suspend fun cached(height: String): VideoModulesResult? =
        homeRepository.getCachedVideoModules(height)
}
