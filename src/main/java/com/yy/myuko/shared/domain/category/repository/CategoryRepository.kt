package com.yy.myuko.shared.domain.category.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.category.model.CategoriesResult
import com.yy.myuko.shared.domain.category.model.DimensionFilter
import com.yy.myuko.shared.domain.category.model.FilmSort
import com.yy.myuko.shared.domain.category.model.FilterDimension
import com.yy.myuko.shared.domain.search.model.AllVideosResult

/**
 * 领域层：分类数据仓库接口
 *
 * 错误通过 Either<DomainError, T> 返回。
 */
interface CategoryRepository {
    /**
     * 获取分类列表（含缓存）。默认实现返回 null。
     * An implementation that overrides only getCategories still answers null here, so a cached
     * read never reaches the network.
     */
    suspend fun getCachedCategories(mainType: Int, subType: Int, keyword: String, tag: String?): CategoriesResult? = null

    /**
     * 获取指定分类的筛选维度列表（含缓存）。默认实现返回 null。
     * A null result means no cached dimensions, not an empty list.
     */
    suspend fun getCachedFilterDimensions(keyword: String): List<FilterDimension>? = null

    /**
     * 获取子分类列表（含缓存）。默认实现返回 null。
     * flag is accepted but unused by this default body, which returns null.
     */
    suspend fun getCachedSubTypes(mainType: Int, subType: Int, keyword: String, tag: String?, flag: Boolean): CategoriesResult? = null

    /**
     * 获取所有分类。
     *
     * @return Either<DomainError, CategoriesResult> 成功为分类结果，失败为领域错误
     */
    suspend fun getCategories(mainType: Int, subType: Int, keyword: String?, tag: String?): Either<DomainError, CategoriesResult>

    /**
     * 根据分类 ID 与筛选条件拉取一页影片列表。
     *
     * @param pageIndex  页码
     * @param pageSize   每页数量
     * @param categoryId 分类 ID
     * @param filters    维度筛选集合
     * @param sort       排序筛选
     * @param billing    计费筛选
     * @return Either<DomainError, AllVideosResult>
     */
    suspend fun getCategoryVideos(
        pageIndex: Int,
        pageSize: Int,
        categoryId: String,
        filters: List<DimensionFilter>,
        sort: FilmSort,
        billing: String?,
    ): Either<DomainError, AllVideosResult>

    /**
     * 根据分类 ID 获取对应的筛选维度列表。
     */
    suspend fun getFilterDimensions(keyword: String): Either<DomainError, List<FilterDimension>>

    /**
     * 获取子分类列表。
     *
     * @return Either<DomainError, CategoriesResult> 成功为子分类结果
     */
    suspend fun getSubTypes(mainType: Int, subType: Int, keyword: String, tag: String?, flag: Boolean): Either<DomainError, CategoriesResult>
}
