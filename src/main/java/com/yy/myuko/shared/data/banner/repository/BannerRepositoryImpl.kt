/*
 * Fetches a category's banners from the network and keeps a local copy per category, with every
 * cache read and write gated by CachePolicy under the "home_banner" key. A network failure can be
 * answered from the cache, and a network success overwrites it. getCachedBanners serves the cache
 * alone, and only when its oldest row passes the policy's age check. Database errors caught by
 * safeDbCall become null or false instead of reaching the caller.
 */
package com.yy.myuko.shared.data.banner.repository

import arrow.core.Either
import arrow.core.left
import arrow.core.raise.either
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.banner.api.BannerApi
import com.yy.myuko.shared.data.banner.local.BannerCacheDao
import com.yy.myuko.shared.data.banner.mapper.toBannersResult
import com.yy.myuko.shared.data.banner.mapper.toCacheEntity
import com.yy.myuko.shared.data.banner.mapper.toDomain
import com.yy.myuko.shared.data.cache.CachePolicy
import com.yy.myuko.shared.domain.banner.model.BannersResult
import com.yy.myuko.shared.domain.banner.repository.BannerRepository

internal class BannerRepositoryImpl(
    private val bannerApi: BannerApi,
    private val bannerCacheDao: BannerCacheDao,
) : BannerRepository {

    override suspend fun getBanners(categoryId: String): Either<DomainError, BannersResult> {
        // Any Left from the API short-circuits the either block, so only a fully fetched list is
        // mapped to the domain result.
        val networkResult = either<DomainError, BannersResult> {
            BannersResult(bannerApi.getBanners(categoryId).bind().toDomain())
        }

        networkResult.fold(
            ifLeft = { error ->
                if (CachePolicy.canFallbackOnError("home_banner")) {
                    // A cache hit here is returned as success without the age check used by
                    // getCachedBanners; an empty or unreadable cache falls through to the network
                    // error.
                    readCachedBanners(categoryId)?.let { cached -> return cached.right() }
                }
                return error.left()
            },
            ifRight = {
                if (CachePolicy.canWrite("home_banner")) {
                    // The outcome of the write is ignored, so a failed cache write still returns
                    // the network banners.
                    cacheBanners(categoryId, it)
                }
                return networkResult
            },
        )
    }

    override suspend fun getCachedBanners(categoryId: String): BannersResult? {
        if (!CachePolicy.canDraw("home_banner")) {
            return null
        }

        val cachedRows = bannerCacheDao.safeDbCall {
            bannerCacheDao.getBanners(categoryId)
        }.getOrNull()?.takeIf { it.isNotEmpty() } ?: return null

        // Freshness is judged by the oldest cached row.
        val updatedAt = cachedRows.minOf { it.updatedAt }
        if (!CachePolicy.canDraw("home_banner", updatedAt)) {
            return null
        }

        return cachedRows.toBannersResult()
    }

    override suspend fun clearBannerCache(): Boolean =
        bannerCacheDao.safeDbCall { bannerCacheDao.deleteAllBanners() }.isRight()

    private suspend fun readCachedBanners(categoryId: String): BannersResult? =
        bannerCacheDao.safeDbCall { bannerCacheDao.getBanners(categoryId) }.getOrNull()
            ?.takeIf { it.isNotEmpty() }
            ?.toBannersResult()

    private suspend fun cacheBanners(
        categoryId: String,
        result: BannersResult,
    ) {
        // One timestamp for every row gives them all the same age, and each list index becomes the
        // row's position so the order survives the round trip.
        val updatedAt = currentTimeMillis()
        bannerCacheDao.safeDbCall {
            bannerCacheDao.replaceBanners(
                categoryId = categoryId,
                banners = result.banners.mapIndexed { index, banner ->
                    banner.toCacheEntity(
                        categoryId = categoryId,
                        position = index,
                        updatedAt = updatedAt,
                    )
                },
            )
        }
    }
}
