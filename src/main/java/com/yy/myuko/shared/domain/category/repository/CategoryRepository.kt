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
    suspend fun getCachedCategories(typeId: Int, page: Int, sort: String, area: String?): CategoriesResult? = null

    /**
     * 获取指定分类的筛选维度列表（含缓存）。默认实现返回 null。
     * A null result means no cached dimensions, not an empty list.
     */
    suspend fun getCachedFilterDimensions(typeId: String): List<FilterDimension>? = null

    /**
     * 获取子分类列表（含缓存）。默认实现返回 null。
     * fetchDimensions is accepted but unused by this default body, which returns null.
     */
    suspend fun getCachedSubTypes(typeId: Int, page: Int, sort: String, area: String?, fetchDimensions: Boolean): CategoriesResult? = null

    /**
     * 获取所有分类。
     *
     * @return Either<DomainError, CategoriesResult> 成功为分类结果，失败为领域错误
     */
    suspend fun getCategories(typeId: Int, page: Int, sort: String?, area: String?): Either<DomainError, CategoriesResult>

    /**
     * 根据分类 ID 与筛选条件拉取一页影片列表。
     *
     * @param typeId     分类 ID
     * @param page       页码
     * @param sort       排序维度
     * @param filters    维度筛选集合
     * @param filmSort   排序筛选
     * @param tagId      标签 ID
     * @return Either<DomainError, AllVideosResult>
     */
    suspend fun getCategoryVideos(
        typeId: Int,
        page: Int,
        sort: String,
        filters: List<DimensionFilter>,
        filmSort: FilmSort,
        tagId: String?,
    ): Either<DomainError, AllVideosResult>

    /**
     * 根据分类 ID 获取对应的筛选维度列表。
     */
    suspend fun getFilterDimensions(typeId: String): Either<DomainError, List<FilterDimension>>

    /**
     * 获取子分类列表。
     *
     * @return Either<DomainError, CategoriesResult> 成功为子分类结果
     */
    suspend fun getSubTypes(typeId: Int, page: Int, sort: String, area: String?, fetchDimensions: Boolean): Either<DomainError, CategoriesResult>
}
