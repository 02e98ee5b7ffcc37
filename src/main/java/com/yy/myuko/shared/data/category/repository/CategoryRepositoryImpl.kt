/*
 * Serves category lists, sub-types, filter dimensions and category video lists by calling
 * CategoryApi and caching what comes back. Category lists are stored through
 * categoryCacheSettings, and when the network call fails the repository falls back to that store
 * and flags the result as stale. Sub-types and filter dimensions are cached in the optional
 * rawCache: the fetch methods write it and the getCached methods read it. Each read and write
 * builds its key with the same private helper, so a cached read finds data only after a successful
 * fetch with matching arguments. Video lists are never cached.
 */
package com.yy.myuko.shared.data.category.repository

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.category.api.CategoryApi
import com.yy.myuko.shared.data.category.local.CategoryCacheSettings
import com.yy.myuko.shared.data.category.mapper.toCategoriesResult
import com.yy.myuko.shared.data.category.mapper.toDomain
import com.yy.myuko.shared.data.category.model.CategoryVideoListRequest
import com.yy.myuko.shared.data.category.model.DimensionFilterApiItem
import com.yy.myuko.shared.data.category.model.FilterDimensionsApiData
import com.yy.myuko.shared.data.category.model.TypeApiData
import com.yy.myuko.shared.data.home.local.HomeCacheDao
import com.yy.myuko.shared.data.search.mapper.toDomain
import com.yy.myuko.shared.domain.category.model.CategoriesResult
import com.yy.myuko.shared.domain.category.model.DimensionFilter
import com.yy.myuko.shared.domain.category.model.FilmSort
import com.yy.myuko.shared.domain.category.model.FilterDimension
import com.yy.myuko.shared.domain.category.repository.CategoryRepository
import com.yy.myuko.shared.domain.search.model.AllVideosResult

/**
 * Without a rawCache, sub-types and filter dimensions are always fetched and never stored, and
 * their getCached methods return null.
 */
class CategoryRepositoryImpl(
    private val categoryApi: CategoryApi,
    private val categoryCacheSettings: CategoryCacheSettings,
    private val homeCacheDao: HomeCacheDao,
    // 缓存筛选维度与子分类的原始响应；为 null 时不读写缓存。
    private val rawCache: RawResponseCache? = null
) : CategoryRepository {

    /**
     * Uses the plain read rather than readOnError and never sets isStale, so a hit looks the same
     * as fresh data.
     */
    override suspend fun getCachedCategories(
        mainType: Int,
        subType: Int,
        keyword: String,
        tag: String?,
    ): CategoriesResult? {
        val cached = categoryCacheSettings.read(categoryCacheKey(mainType, subType, keyword, tag))
            ?: return null
        return cached.toCategoriesResult()
    }

    override suspend fun getCachedFilterDimensions(keyword: String): List<FilterDimension>? {
        // The checks below match the write conditions in getFilterDimensions, so an empty or
        // invalid cached entry is treated as a miss.
        val raw = rawCache ?: return null
        val cached = raw.read(filterCacheKey(keyword), FilterDimensionsApiData.serializer())
            ?: return null
        if (cached.dimensions.isEmpty() || !cached.isValidFilterResponse()) return null
        return cached.dimensions.map { it.toDomain() }
    }

    // getCachedSubTypes 读 / getSubTypes 写该 keyword 下的子分类缓存；无缓存时返回 null。
    override suspend fun getCachedSubTypes(
        mainType: Int,
        subType: Int,
        keyword: String,
        tag: String?,
        flag: Boolean,
    ): CategoriesResult? {
        val raw = rawCache ?: return null
        val cached = raw.read(
            subTypesCacheKey(mainType, subType, keyword, tag, flag),
            TypeApiData.serializer(),
        ) ?: return null
        return cached.toCategoriesResult()
    }

    /**
     * - 成功 → 写本地缓存 → 返回网络数据
     * - 失败 → 回退到 readOnError 读取的缓存，标记 isStale=true
     */
    override suspend fun getCategories(
        mainType: Int,
        subType: Int,
        keyword: String?,
        tag: String?,
    ): Either<DomainError, CategoriesResult> {
        // Because keyword is nullable here and the helper interpolates it directly, mainType 1,
        // subType 0, keyword null and tag null give the key "1:0:null:". getCachedCategories,
        // which takes a non-null keyword, only reaches that entry by passing the text "null".
        val cacheKey = categoryCacheKey(mainType, subType, keyword, tag)

        return categoryApi.getTypes(mainType, subType, keyword, tag).fold(
            ifLeft = { error ->
                val cached = categoryCacheSettings.readOnError(cacheKey)
                if (cached != null) {
                    // The isStale flag lets callers tell fallback cache data apart from a fresh
                    // response. With no cached entry, the original API error is returned
                    // unchanged.
                    Either.Right(cached.toCategoriesResult().copy(isStale = true))
                } else {
                    Either.Left(error)
                }
            },
            ifRight = { data ->
                categoryCacheSettings.write(cacheKey, data)

                // 分类刷新成功后，清理不再引用的分区列表缓存（仅 mainType == 1、keyword == "0" 且无 tag 时）。
                if (mainType == 1 && keyword == "0" && tag == null) {
                    // The ids "99" and "0" are always kept alongside the returned type ids. For
                    // example, types with ids "2" and "5" keep ["2", "5", "99", "0"] and prune
                    // every other category.
                    val activeCategoryIds = data.types.map { it.id } +
                        listOf("99", "0")
                    homeCacheDao.pruneInactiveCategories(activeCategoryIds)
                }

                Either.Right(data.toCategoriesResult())
            },
        )
    }

    override suspend fun getCategoryVideos(
        mainType: Int,
        subType: Int,
        keyword: String,
        filters: List<DimensionFilter>,
        sort: FilmSort,
        tag: String?,
    ): Either<DomainError, AllVideosResult> = either {
        // Each filter maps to exactly one request item, and an empty filter list sends an empty
        // list.
        val filtersData = filters.map { filter ->
            DimensionFilterApiItem(
                dimensionCode = filter.dimensionCode,
                optionId = filter.optionId,
            )
        }
        // A null tag is sent as an empty billing string.
        val request = CategoryVideoListRequest(
            pageIndex = mainType,
            pageSize = subType,
            categoryId = keyword,
            filters = filtersData,
            sort = sort.toCategoryListSortValue(),
            billing = tag.orEmpty(),
            0,
        )
        // If the API call fails, bind ends the either block with that error.
        categoryApi.getCategoryVideos(request)
            .map { it.toDomain() }
            .bind()
    }

    override suspend fun getFilterDimensions(
        keyword: String
    ): Either<DomainError, List<FilterDimension>> = either {
        val response = categoryApi.getFilterDimensions(keyword).bind()
        // The validity check runs before the cache write, so a response rejected here is never
        // cached.
        if (!response.isValidFilterResponse()) {
            raise(DomainError.Serialization)
        }
        // Empty results are returned to the caller but not stored, which keeps an empty list out
        // of the cache that getCachedFilterDimensions reads.
        if (response.dimensions.isNotEmpty()) {
            rawCache?.write(filterCacheKey(keyword), FilterDimensionsApiData.serializer(), response)
        }
        response.dimensions.map { it.toDomain() }
    }

    override suspend fun getSubTypes(
        mainType: Int,
        subType: Int,
        keyword: String,
        tag: String?,
        flag: Boolean,
    ): Either<DomainError, CategoriesResult> =
        categoryApi.getTypes(mainType, subType, keyword, tag, flag)
            .map {
                // Every successful response is written, including one with no types. A failed call
                // leaves the existing cache entry untouched.
                rawCache?.write(
                    subTypesCacheKey(mainType, subType, keyword, tag, flag),
                    TypeApiData.serializer(),
                    it,
                )
                it.toCategoriesResult()
            }
}

/**
 * Null and empty extra produce the same key, so primaryId 3, secondaryId 0, label "Drama" with no
 * extra gives "3:0:Drama:".
 */
private fun categoryCacheKey(primaryId: Int, secondaryId: Int, label: String?, extra: String?): String =
    "$primaryId:$secondaryId:$label:${extra ?: ""}"

// An absent or empty category shares the "all" entry.
private fun filterCacheKey(category: String?): String =
    RawResponseCache.globalKey("filter:" + (category?.takeIf { it.isNotEmpty() } ?: "all"))

// A sort dimension without any options marks a broken response.
private fun isValidFilterResponse(data: FilterDimensionsApiData): Boolean =
    data.dimensions.none { it.code == "sort" && it.sortOptions.isEmpty() }

/**
 * The cached flag ends the key as 1 or 0, so cached and uncached requests with otherwise equal
 * arguments keep separate entries.
 */
private fun subTypesCacheKey(
    primaryId: Int,
    secondaryId: Int,
    label: String,
    extra: String?,
    cached: Boolean,
): String =
    RawResponseCache.globalKey("subtypes:$primaryId:$secondaryId:$label:${extra ?: ""}:${if (cached) 1 else 0}")

/**
 * Each FilmSort value maps to a fixed request string, and the when has no else branch, so adding a
 * FilmSort value requires a new case here.
 */
fun FilmSort.toCategoryListSortValue(): String = when (this) {
    // Comprehensive is the one sort sent as an empty string.
    FilmSort.Comprehensive -> ""
    FilmSort.Newest -> "latest"
    FilmSort.Hottest -> "hottest"
    FilmSort.TopRated -> "score"
    FilmSort.MostDiscussed -> "discuss"
}
