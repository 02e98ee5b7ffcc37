/*
 * Serves the home recommendation feed and video modules from the remote source, mirrors successful
 * first pages into a local cache, and falls back to that cache when a request fails. A successful
 * page-one result is written in two steps: video details go to the media library first, then feed
 * or module index rows go through HomeCacheDao. Reads rebuild domain results from the snapshot
 * plus its rows, and treat any gap or error as a miss. CachePolicy, under the "home_modules" key,
 * gates writing, error fallback and drawing for video modules only; recommendation caching and
 * fallback are not gated.
 */
package com.yy.myuko.shared.data.home.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.shared.data.cache.CachePolicy
import com.yy.myuko.shared.data.home.api.HomeRemoteDataSource
import com.yy.myuko.shared.data.home.local.HomeCacheDao
import com.yy.myuko.shared.data.home.local.HomeCachedVideoRow
import com.yy.myuko.shared.data.home.mapper.toDomain
import com.yy.myuko.shared.data.home.mapper.toFeedEntity
import com.yy.myuko.shared.data.home.mapper.toFeedVideoEntity
import com.yy.myuko.shared.data.home.mapper.toMediaSnapshot
import com.yy.myuko.shared.data.home.mapper.toModuleEntity
import com.yy.myuko.shared.data.home.mapper.toRecommendations
import com.yy.myuko.shared.data.home.mapper.toSnapshotEntity
import com.yy.myuko.shared.data.home.mapper.toVideoModuleVideoEntity
import com.yy.myuko.shared.data.home.model.HomeFeedEntity
import com.yy.myuko.shared.data.home.model.HomeFeedType
import com.yy.myuko.shared.domain.home.model.HomeVideo
import com.yy.myuko.shared.domain.home.model.RecommendationResult
import com.yy.myuko.shared.domain.home.model.VideoModulesResult
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import java.util.concurrent.CancellationException

/**
 * 首页仓储实现：双轨数据源（API <-> Cache），网络失败自动降级为缓存。
 */
class HomeRepositoryImpl(
    private val homeApi: HomeRemoteDataSource,
    private val homeCacheDao: HomeCacheDao,
    /** 首页视频以 MediaSnapshotSource.HOME 来源写入媒体详情缓存。 */
    private val mediaLibraryRepository: MediaLibraryRepository,
) : HomeRepository {
    private val logger = thisLogger()

    override suspend fun getRecommendations(
        categoryId: String,
        page: Int,
        pageSize: Int,
        pageKey: String?,
    ): Either<DomainError, RecommendationResult> {
        val result = homeApi.getGuessYouLike(categoryId, emptyList(), page, pageSize, pageKey)
            .map { it.toDomain() }
        // Any request with a pageKey returns right away, so keyed pages neither write to nor fall
        // back on the cache.
        if (pageKey != null) return result
        if (page == 1 && result.isRight()) {
            // isRight was checked just above, so getOrNull is non-null here. Caching runs before
            // the fold, so a fresh page replaces the stored feed before it is returned.
            cacheRecommendations(categoryId, result.getOrNull()!!)
        }
        return result.fold(
            ifLeft = { error ->
                // 推荐 Feed 的网络失败仅在第一页时回退到旧缓存。
                if (page == 1) {
                    // The old feed is returned as if fresh, with no fallback marker. If no feed
                    // row exists for the category, the original network error is kept.
                    readRecommendations(categoryId)?.let { Either.Right(it) } ?: Either.Left(error)
                } else {
                    Either.Left(error)
                }
            },
            ifRight = { Either.Right(it) },
        )
    }

    override suspend fun getVideoModules(categoryId: String, page: Int, pageSize: Int): Either<DomainError, VideoModulesResult> {
        val result = homeApi.getVideoModules(categoryId, page, pageSize).map { it.toDomain() }
        if (page == 1 && result.isRight()) {
            if (CachePolicy.canWrite("home_modules")) cacheVideoModules(categoryId, result.getOrNull()!!)
        }
        return result.fold(
            ifLeft = { error ->
                if (CachePolicy.canFallbackOnError("home_modules")) {
                    // Unlike recommendations, this fallback ignores the page number. It also reads
                    // with the default canDraw, so snapshot age is not checked. isCacheFallback
                    // lets callers tell cached data from live data.
                    readVideoModules(categoryId)?.copy(isCacheFallback = true)?.let { Either.Right(it) } ?: Either.Left(error)
                } else {
                    Either.Left(error)
                }
            },
            ifRight = { Either.Right(it) },
        )
    }

    override suspend fun getCachedVideoModules(categoryId: String): VideoModulesResult? {
        if (!CachePolicy.canDraw("home_modules")) return null
        // First checks whether drawing is allowed at all, then checks again against the stored
        // snapshot's updatedAt, so an old snapshot yields null.
        return readVideoModules(categoryId) { updatedAt ->
            CachePolicy.canDraw("home_modules", updatedAt)
        }
    }

    override suspend fun getAllCachedVideoIds(): Either<DomainError, Set<Long>> = homeCacheDao.safeDbCall {
        // toSet collapses ids that are referenced by more than one cached feed or module.
        homeCacheDao.getAllReferencedVideoIds().toSet()
    }

    override suspend fun clearRecommendationCache() {
        homeCacheDao.safeDbCall {
            // A failure is only logged; callers get no signal.
            homeCacheDao.clearFeedType(HomeFeedType.RECOMMENDATION.name)
        }.onLeft { error ->
            logger.w { "首页推荐缓存清理失败: $error" }
        }
    }

    override suspend fun clearVideoModulesCache(): Boolean =
        homeCacheDao.safeDbCall {
            // The three deletes share one safeDbCall, and the result is true only if none of them
            // produced a Left.
            homeCacheDao.deleteAllVideoModulesSnapshots()
            homeCacheDao.deleteAllVideoModules()
            homeCacheDao.deleteAllVideoModuleVideos()
        }.onLeft { error ->
            logger.w { "首页视频专栏缓存清理失败: $error" }
        }.isRight()

    private suspend fun cacheRecommendations(categoryId: String, result: RecommendationResult) {
        val snapshot = result.toFeedEntity(categoryId, currentTimeMillis())
        cacheFeed(categoryId, HomeFeedType.RECOMMENDATION, result.videos, snapshot)
    }
    private suspend fun cacheFeed(categoryId: String, feedType: HomeFeedType, videos: List<HomeVideo>, feed: HomeFeedEntity) {
        try {
            // Details are stored before index rows. If this upsert returns Left, the new index is
            // not written, so the stored feed is not replaced by rows whose details are missing.
            val mediaCacheResult = mediaLibraryRepository.upsertVideoDetails(
                videos.map { it.toMediaSnapshot() },
                MediaSnapshotSource.HOME,
            )
            if (mediaCacheResult.isLeft()) {
                logger.w { "首页媒体详情缓存写入失败: ${mediaCacheResult.leftOrNull()}" }
                return
            }
            homeCacheDao.safeDbCall {
                // The list position becomes the stored order, so the cached feed keeps the server
                // ordering.
                val indexedRows = videos.mapIndexed { index, video ->
                    video.toFeedVideoEntity(categoryId, feedType, index)
                }
                homeCacheDao.replaceFeed(feed, indexedRows)
            }.onLeft { error ->
                logger.w { "首页频道索引缓存写入失败: $error" }
            }
        } catch (cause: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation is not swallowed by the handler
            // below.
            throw cause
        } catch (cause: IllegalArgumentException) {
            // An IllegalArgumentException here is logged and the write is dropped, but the network
            // result already returned is unaffected.
            logger.e(cause) { "首页接口返回了非数字视频 ID，无法写入媒体库" }
        }
    }

    private suspend fun readRecommendations(categoryId: String): RecommendationResult? =
        readCache(categoryId, HomeFeedType.RECOMMENDATION) { feed, videos ->
            feed.toRecommendations(videos)
        }

    private suspend fun <T> readCache(
        categoryId: String,
        feedType: HomeFeedType,
        transform: (HomeFeedEntity, List<HomeCachedVideoRow>) -> T,
    ): T? = try {
        // With no feed row, the result is null and the video rows are never queried.
        homeCacheDao.getFeed(categoryId, feedType.name)?.let { feed ->
            transform(feed, homeCacheDao.getFeedVideos(categoryId, feedType.name))
        }
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        // Any read failure becomes null, so callers treat it exactly like an empty cache.
        logger.e(cause) { "首页频道缓存读取失败" }
        null
    }

    private suspend fun cacheVideoModules(categoryId: String, result: VideoModulesResult) {
        try {
            val mediaCacheResult = mediaLibraryRepository.upsertVideoDetails(
                result.modules.flatMap { module -> module.videos }.map { it.toMediaSnapshot() },
                MediaSnapshotSource.HOME,
            )
            if (mediaCacheResult.isLeft()) {
                logger.w { "首页视频专栏媒体详情缓存写入失败: ${mediaCacheResult.leftOrNull()}" }
                return
            }
            val modules = result.modules.mapIndexed { index, module -> module.toModuleEntity(categoryId, index) }
            // Video positions restart at zero for each module. For example, module A with two
            // videos and module B with one give rows (A,0), (A,1) and (B,0).
            val videos = result.modules.flatMap { module ->
                module.videos.mapIndexed { index, video -> video.toVideoModuleVideoEntity(categoryId, module.id, index) }
            }
            homeCacheDao.safeDbCall {
                // The snapshot, modules and videos are handed over in a single call, and the
                // snapshot is stamped with the current time for later canDraw checks.
                homeCacheDao.replaceVideoModules(
                    result.toSnapshotEntity(categoryId, currentTimeMillis()),
                    modules,
                    videos,
                )
            }.onLeft { error ->
                logger.w { "首页视频专栏缓存写入失败: $error" }
            }
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: IllegalArgumentException) {
            logger.e(cause) { "首页视频专栏包含无法持久化的配置或视频 ID" }
        }
    }

    private suspend fun readVideoModules(
        categoryId: String,
        canDraw: (Long) -> Boolean = { true },
    ): VideoModulesResult? = try {
        // The return null exits readVideoModules itself, not just the try expression.
        val snapshot = homeCacheDao.getVideoModulesSnapshot(categoryId) ?: return null
        if (!canDraw(snapshot.updatedAt)) return null
        val modules = homeCacheDao.getVideoModules(categoryId)
        // The snapshot records how many modules were written. For example, a moduleCount of 3 with
        // only 2 module rows means a partial cache, which is treated as a miss.
        if (modules.size != snapshot.moduleCount) return null
        VideoModulesResult(
            modules.map { module ->
                val moduleVideos = homeCacheDao.getVideoModuleVideos(categoryId, module.moduleId)
                // map is inline, so this return leaves readVideoModules entirely. One module whose
                // video count is short discards the whole result.
                if (moduleVideos.size != module.videoCount) return null
                module.toDomain(moduleVideos)
            },
        )
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        logger.e(cause) { "首页视频专栏缓存读取失败" }
        null
    }
}
