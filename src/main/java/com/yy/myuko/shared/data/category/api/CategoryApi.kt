package com.yy.myuko.shared.data.category.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.category.model.CategoryVideoListRequest
import com.yy.myuko.shared.data.category.model.FilterDimensionsApiData
import com.yy.myuko.shared.data.category.model.FilterDimensionsRequest
import com.yy.myuko.shared.data.category.model.TypeApiData
import com.yy.myuko.shared.data.category.model.TypeListRequest
import com.yy.myuko.shared.data.search.model.SearchVideosApiData

/** Client of the category ops: `type.listActive`, `video.filterDimensions`, `video.categoryList`. */
class CategoryApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /** `type.listActive`: the categories (or sub categories) to show. */
    suspend fun getTypes(
        mainType: Int,
        subType: Int,
        keyword: String?,
        tag: String?,
        flag: Boolean = false,
    ): Either<DomainError, TypeApiData> =
        rdicInvoker.invokeSemantic(
            "type.listActive",
            rdicParamsJson.encodeToString(
                TypeListRequest.serializer(),
                TypeListRequest(mainType, subType, keyword, tag, if (flag) 1 else 0),
            ),
            TypeApiData.serializer(),
            authSessionManager,
            true,
        )

    /** `video.filterDimensions`: the filter rows of a category. */
    suspend fun getFilterDimensions(categoryId: String): Either<DomainError, FilterDimensionsApiData> =
        rdicInvoker.invokeSemantic(
            "video.filterDimensions",
            rdicParamsJson.encodeToString(FilterDimensionsRequest.serializer(), FilterDimensionsRequest(categoryId)),
            FilterDimensionsApiData.serializer(),
            authSessionManager,
            true,
        )

    /** `video.categoryList`: one page of a category's videos under the chosen filters and sort. */
    suspend fun getCategoryVideos(request: CategoryVideoListRequest): Either<DomainError, SearchVideosApiData> =
        rdicInvoker.invokeSemantic(
            "video.categoryList",
            rdicParamsJson.encodeToString(CategoryVideoListRequest.serializer(), request),
            SearchVideosApiData.serializer(),
            authSessionManager,
            true,
        )
}
