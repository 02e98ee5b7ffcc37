/*
 * Deletes one cached episode through the download controller and turns anything it throws into a
 * DomainError.Persistence instead of letting it escape.
 */
package com.yy.myuko.shared.domain.cache.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.download.usecase.DownloadTaskController

class DeleteCachedEpisodeUseCase(
    private val controller: DownloadTaskController,
) {
    suspend operator fun invoke(partId: Long): Either<DomainError, Unit> =
        Either.catch<Unit> { controller.delete(partId) }
            .mapLeft { DomainError.Persistence(it) }
}
