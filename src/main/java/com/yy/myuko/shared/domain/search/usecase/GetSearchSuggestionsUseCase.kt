/*
 * Fetches search suggestions by passing the keyword and limit (15 by default) to the repository
 * and converting any failure to AllVideosError.
 */
package com.yy.myuko.shared.domain.search.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.search.error.AllVideosError
import com.yy.myuko.shared.domain.search.error.toAllVideosError
import com.yy.myuko.shared.domain.search.model.Video
import com.yy.myuko.shared.domain.search.repository.SearchRepository

class GetSearchSuggestionsUseCase(private val repository: SearchRepository) {
    suspend operator fun invoke(keyword: String, limit: Int = 15): Either<AllVideosError, List<Video>> =
        repository.getSuggestions(keyword, limit).mapLeft { it.toAllVideosError() }
}
