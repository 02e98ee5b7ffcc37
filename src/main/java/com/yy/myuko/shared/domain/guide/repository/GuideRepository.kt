/*
 * Contract for loading home guides. It fails with a raw DomainError, not a feature error type.
 */
package com.yy.myuko.shared.domain.guide.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.guide.model.GuidesResult

interface GuideRepository {
    suspend fun getGuides(): Either<DomainError, GuidesResult>
}
