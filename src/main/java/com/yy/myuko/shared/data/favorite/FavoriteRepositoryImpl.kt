/*
 * Turns favorite API calls into domain results, mapping every API failure to FavoriteError through
 * toFavoriteError, and keeps a per-owner disk snapshot of the favorite list's first page.
 * getFavoriteListFirstPageAndCache fetches page 1 and writes or removes that snapshot, keyed by
 * owner, folder and page size, and getCachedFavoriteListFirstPage later reads it back. Successful
 * unfavorite and batchUnfavorite calls drop every snapshot under the owner's "favorite:" prefix.
 * All cache work is skipped when rawCache is null or ownerKeyProvider returns null.
 */
package com.yy.myuko.shared.data.favorite

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.favorite.api.FavoriteApi
import com.yy.myuko.shared.data.favorite.mapper.toDomain
import com.yy.myuko.shared.data.favorite.model.FavoriteListApiData
import com.yy.myuko.shared.domain.favorite.FavoriteRepository
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import com.yy.myuko.shared.domain.favorite.error.toFavoriteError
import com.yy.myuko.shared.domain.favorite.model.FavoriteListResult
import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus

/** 首页磁盘缓存的键；按 owner 命名空间隔离，落在 dropCachedLists 清理的前缀之下 */
internal fun favoriteListKey(ownerKey: String, folderId: Int, pageSize: Int): String =
    RawResponseCache.ownerKey(ownerKey, "favorite:$folderId:$pageSize")

/** [FavoriteRepository] 的数据层实现：封装 [FavoriteApi] 调用与 DTO→领域模型映射，对外只暴露领域模型与 [FavoriteError]。 */
class FavoriteRepositoryImpl(
    private val favoriteApi: FavoriteApi,
    /** 追番列表磁盘缓存；null 表示不读写缓存 */
    private val rawCache: RawResponseCache?,
    /** 当前用户标识，缓存键按其隔离；返回 null 时不读写缓存 */
    private val ownerKeyProvider: () -> String?
) : FavoriteRepository {

    // Same mapping as getFavoriteList, but passes representativePerSeries = true, and the cache is
    // neither read nor written.
    override suspend fun getSeriesMergedFavoriteList(
        folderId: Int,
        page: Int,
        pageSize: Int
    ): Either<FavoriteError, FavoriteListResult> =
        favoriteApi.getFavoriteList(folderId, page, pageSize, representativePerSeries = true)
            .fold(
                ifLeft = { it.toFavoriteError().left() },
                ifRight = { it.toDomain().right() }
            )

    // Leaves representativePerSeries at the API's default and never touches the cache.
    override suspend fun getFavoriteList(
        folderId: Int,
        page: Int,
        pageSize: Int
    ): Either<FavoriteError, FavoriteListResult> =
        favoriteApi.getFavoriteList(folderId, page, pageSize)
            .fold(
                ifLeft = { it.toFavoriteError().left() },
                ifRight = { it.toDomain().right() }
            )

    override suspend fun getCachedFavoriteListFirstPage(
        folderId: Int,
        pageSize: Int
    ): FavoriteListResult? {
        // Without an owner there is no key namespace, so this counts as a cache miss.
        val ownerKey = ownerKeyProvider() ?: return null
        val snapshot = rawCache?.read(
            favoriteListKey(ownerKey, folderId, pageSize),
            FavoriteListApiData.serializer()
        ) ?: return null
        // 空的首页快照不当作缓存命中
        if (snapshot.userFavorites.isEmpty()) return null
        return snapshot.toDomain()
    }

    override suspend fun getFavoriteListFirstPageAndCache(
        folderId: Int,
        pageSize: Int
    ): Either<FavoriteError, FavoriteListResult> {
        // Captured before the request so the write below can check that the user did not change
        // while the call was in flight.
        val ownerKey = ownerKeyProvider()
        val result = favoriteApi.getFavoriteList(
            folderId = folderId,
            pageIndex = 1,
            pageSize = pageSize,
            representativePerSeries = false
        )
        result.onRight { data ->
            val cache = rawCache ?: return@onRight
            val owner = ownerKey ?: return@onRight
            // If the current owner differs from the one captured before the request, for example
            // after an account switch, nothing is written or removed.
            if (owner != ownerKeyProvider()) return@onRight
            val key = favoriteListKey(owner, folderId, pageSize)
            // 空首页删掉对应缓存而非写入（getCachedFavoriteListFirstPage 对空页也返 null）
            if (data.userFavorites.isEmpty()) cache.remove(key)
            else cache.write(key, FavoriteListApiData.serializer(), data)
        }
        // The cache step only runs on Right, before mapping, and an API failure leaves any
        // existing snapshot in place.
        return result.fold(
            ifLeft = { it.toFavoriteError().left() },
            ifRight = { it.toDomain().right() }
        )
    }

    // A successful favorite does not touch the cache. The status is built with true and the id
    // returned by the API.
    override suspend fun favorite(id: String, type: Int): Either<FavoriteError, FavoriteStatus> =
        favoriteApi.favorite(id, type).fold(
            ifLeft = { it.toFavoriteError().left() },
            ifRight = { FavoriteStatus(true, it.id).right() }
        )

    // dropCachedLists runs only on success, and only after the Right value has been built.
    override suspend fun unfavorite(id: String): Either<FavoriteError, Unit> =
        favoriteApi.unfavorite(id).fold(
            ifLeft = { it.toFavoriteError().left() },
            ifRight = { it.right().also { dropCachedLists() } }
        )

    // On a successful batch, all cached pages for the owner are dropped once, not once per id.
    override suspend fun batchUnfavorite(ids: List<String>): Either<FavoriteError, Unit> =
        favoriteApi.batchUnfavorite(ids).fold(
            ifLeft = { it.toFavoriteError().left() },
            ifRight = { it.right().also { dropCachedLists() } }
        )

    // Returns the API's statusMap as it is, without mapping.
    override suspend fun getFavoriteStatus(
        ids: List<String>,
        type: Int
    ): Either<FavoriteError, Map<String, Boolean>> =
        favoriteApi.getFavoriteStatus(ids, type).fold(
            ifLeft = { it.toFavoriteError().left() },
            ifRight = { it.statusMap.right() }
        )

    /** 取消追番成功后丢弃当前用户的追番列表缓存 */
    private fun dropCachedLists() {
        val owner = ownerKeyProvider() ?: return
        val cache = rawCache ?: return
        // The prefix matches every key that favoriteListKey builds for this owner, across all
        // folders and page sizes.
        cache.removeByPrefix(RawResponseCache.ownerKey(owner, "favorite:"))
    }
}
