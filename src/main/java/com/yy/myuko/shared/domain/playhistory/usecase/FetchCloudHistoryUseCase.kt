package com.yy.myuko.shared.domain.playhistory.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.PlayHistoryResult

/**
 * Reads cloud-synced history. When [mergeSeries] is true the series-merged fetch
 * ([PlayHistoryRepository.fetchSeriesMergedFromCloud]) is used, otherwise the plain one.
 */
class FetchCloudHistoryUseCase(
    private val repository: PlayHistoryRepository,
) {
    /**
     * Both branches get the same page and pageSize; the flag only picks which repository fetch
     * runs, with no fallback between them.
     */
    suspend operator fun invoke(
        page: Int,
        pageSize: Int,
        mergeSeries: Boolean,
    ): Either<PlayHistoryError, PlayHistoryResult> =
        if (mergeSeries) {
            repository.fetchSeriesMergedFromCloud(page, pageSize)
        } else {
            repository.fetchFromCloud(page, pageSize)
        }
}
