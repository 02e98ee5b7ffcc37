/*
 * Forwards the guide request to GuideRepository and returns its DomainError or GuidesResult
 * unchanged, without mapping either.
 */
package com.yy.myuko.shared.domain.guide.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.guide.model.GuidesResult
import com.yy.myuko.shared.domain.guide.repository.GuideRepository

/** 拉取首页引导列表。 */
class GetGuidesUseCase(private val repository: GuideRepository) {
    suspend operator fun invoke(): Either<DomainError, GuidesResult> = repository.getGuides()
}
