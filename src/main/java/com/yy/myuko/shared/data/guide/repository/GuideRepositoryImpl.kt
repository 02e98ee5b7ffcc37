/*
 * Fetches guides through the API and maps the result to the domain model inside an Either.
 */
package com.yy.myuko.shared.data.guide.repository

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.guide.api.GuideApi
import com.yy.myuko.shared.data.guide.mapper.toDomain
import com.yy.myuko.shared.domain.guide.model.GuidesResult
import com.yy.myuko.shared.domain.guide.repository.GuideRepository

class GuideRepositoryImpl(
    private val guideApi: GuideApi
) : GuideRepository {

    override suspend fun getGuides(): Either<DomainError, GuidesResult> = either {
        // bind returns early with the API's error, so mapping runs only on success.
        val dto = guideApi.getGuides().bind()
        dto.toDomain()
    }
}
