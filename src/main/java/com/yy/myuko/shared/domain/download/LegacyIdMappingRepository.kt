package com.yy.myuko.shared.domain.download

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.download.model.LegacyIdMapping

/** Maps legacy video ids of old downloads to today's ids, at most 20 a batch. */
interface LegacyIdMappingRepository {
    suspend fun mapBatch(oldIds: List<Long>): Either<DomainError, Map<Long, LegacyIdMapping>>
}
