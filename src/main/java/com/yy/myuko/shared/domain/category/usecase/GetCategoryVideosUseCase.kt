/*
 * Fetches one page of films for a category by passing the caller's filters, sort and billing to
 * CategoryRepository and turning any failure into a GenericError.
 */
package com.yy.myuko.shared.domain.category.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.category.model.DimensionFilter
import com.yy.myuko.shared.domain.category.model.FilmSort
import com.yy.myuko.shared.domain.category.repository.CategoryRepository
import com.yy.myuko.shared.domain.search.model.AllVideosResult

/** 按分类、筛选、排序与计费条件拉取一页影片。 */
class GetCategoryVideosUseCase(
    private val repository: CategoryRepository,
) {
    /**
     * A null categoryId is sent as an empty string, and pageSize defaults to PAGE_SIZE, which is
     * 18 films per page.
     */
    suspend operator fun invoke(
        page: Int,
        categoryId: String?,
        filters: List<DimensionFilter>,
        sort: FilmSort,
        billing: String?,
        pageSize: Int = PAGE_SIZE,
    ): Either<GenericError, AllVideosResult> =
        repository.getCategoryVideos(page, pageSize, categoryId.orEmpty(), filters, sort, billing).mapLeftGenericError()

    companion object {
        const val PAGE_SIZE = 18
    }
}
