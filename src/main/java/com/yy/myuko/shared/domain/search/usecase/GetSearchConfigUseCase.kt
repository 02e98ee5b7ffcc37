/*
 * Gives two ways to get the search configuration: a cached copy straight from the repository with
 * no error channel, or a fetch whose failures are mapped to AllVideosError.
 */
package com.yy.myuko.shared.domain.search.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.search.error.AllVideosError
import com.yy.myuko.shared.domain.search.error.toAllVideosError
import com.yy.myuko.shared.domain.search.model.SearchConfig
import com.yy.myuko.shared.domain.search.repository.SearchRepository

class GetSearchConfigUseCase(private val repository: SearchRepository) {
    suspend fun cached(): SearchConfig? = repository.getCachedSearchConfig()

    suspend operator fun invoke(): Either<AllVideosError, SearchConfig> =
        repository.getSearchConfig().mapLeft { it.toAllVideosError() }
}
