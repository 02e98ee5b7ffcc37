/*
 * Fetches one page of recommendations for a height from HomeRepository and returns them as
 * Either<GenericError, RecommendationResult>. The page defaults to 1, the limit to 20, and the
 * seed is optional.
 */
package com.yy.myuko.shared.domain.home.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.home.model.RecommendationResult
import com.yy.myuko.shared.domain.home.repository.HomeRepository

class GetRecommendationsUseCase(
    private val repository: HomeRepository,
) {
    suspend operator fun invoke(
        height: String,
        page: Int = 1,
        limit: Int = 20,
        seed: String? = null,
    ): Either<GenericError, RecommendationResult> = either {
        // bind() inside the either block stops on a failure, so the block returns either the
        // repository's error, mapped to GenericError, or its result unchanged.
        repository.getRecommendations(
            height, page, limit, seed,
        ).mapLeftGenericError().bind()
    }
}
