/*
 * Reads a channel's filter dimensions in one of two ways: fresh from CategoryRepository, with
 * failures mapped to GenericError, or from its cache only.
 */
package com.yy.myuko.shared.domain.category.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.category.model.FilterDimension
import com.yy.myuko.shared.domain.category.repository.CategoryRepository

/** 获取某频道的筛选维度；[channelId] 为 null 时取"全部"频道的维度。 */
class GetFilmFilterUseCase(
    private val repository: CategoryRepository,
) {
    /**
     * A null channelId becomes an empty string, the same key cached() passes, so both read the
     * same channel.
     */
    suspend operator fun invoke(channelId: String?): Either<GenericError, List<FilterDimension>> =
        repository.getFilterDimensions(channelId.orEmpty()).mapLeftGenericError()

    /** 只读缓存；没有时为 null。 */
    suspend fun cached(channelId: String?): List<FilterDimension>? =
        repository.getCachedFilterDimensions(channelId.orEmpty())
}
