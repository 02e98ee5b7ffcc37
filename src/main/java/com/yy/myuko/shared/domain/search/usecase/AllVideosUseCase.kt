/*
 * Runs a paged video search through the repository and returns either the results or the
 * repository's failure converted to AllVideosError.
 */
package com.yy.myuko.shared.domain.search.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.domain.search.error.AllVideosError
import com.yy.myuko.shared.domain.search.error.toAllVideosError
import com.yy.myuko.shared.domain.search.model.AllVideosResult
import com.yy.myuko.shared.domain.search.repository.SearchRepository

class AllVideosUseCase(private val repository: SearchRepository) {
    suspend operator fun invoke(
        keyword: String,
        page: Int = 1,
        pageSize: Int = 10,
        sort: String = "",
        characterId: String = ""
    ): Either<AllVideosError, AllVideosResult> = either {
        // Inside the either block, bind() unwraps a Right into the result and turns a Left into
        // the returned error.
        repository.searchVideos(
            keyword,
            page,
            pageSize,
            sort,
            characterId
        ).mapLeft { it.toAllVideosError() }.bind()
    }
}
