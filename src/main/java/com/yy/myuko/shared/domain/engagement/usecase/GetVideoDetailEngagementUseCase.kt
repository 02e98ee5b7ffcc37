/*
 * Builds per-video engagement data for a list of video ids: counts, plus the current user's like
 * and favorite flags. invoke first drops numeric ids that LocalOnlyVideoId.isSentinel flags, then
 * branches once on the login state. When logged out it returns counts only and passes any failure
 * through. When logged in it loads counts and user status concurrently, and like and favorite
 * lookups each fall back on their own. A successful server favorite answer is written back to
 * FavoriteLocalCache only if the account did not change.
 */
package com.yy.myuko.shared.domain.engagement.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.currentAccountIdOrNull
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.engagement.EngagementCountRepository
import com.yy.myuko.shared.domain.engagement.error.EngagementError
import com.yy.myuko.shared.domain.engagement.model.EngagementCount
import com.yy.myuko.shared.domain.engagement.model.VideoEngagement
import com.yy.myuko.shared.domain.episode.EpisodeLikeRepository
import com.yy.myuko.shared.domain.favorite.FavoriteLocalCache
import com.yy.myuko.shared.domain.favorite.FavoriteRepository
import com.yy.myuko.shared.domain.video.model.LocalOnlyVideoId
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 动画详情页 engagement 加载策略.
 *
 * 策略:
 *  - 已登录: 并发 getCounts + getLikeStatuses + getFavoriteStatus, 三者失败独立降级.
 *  - 未登录: 仅 getCounts.
 */
class GetVideoDetailEngagementUseCase(
    private val engagementCountRepository: EngagementCountRepository,
    private val likeRepository: EpisodeLikeRepository,
    private val favoriteRepository: FavoriteRepository,
    private val authRepository: AuthRepository,
    /**
     * 离线收藏本地缓存.
     *
     * null 时已登录路径仅依赖 FavoriteRepository.
     */
    private val favoriteLocalCache: FavoriteLocalCache? = null,
) {

    /** 本地-only 视频 sentinel id 判定. */
    private fun isLocalOnlySentinelId(videoId: String): Boolean {
        // Non-numeric ids can never be sentinels, so an id like "abc" returns false and stays in
        // the online list.
        val numeric = videoId.toLongOrNull() ?: return false
        return LocalOnlyVideoId.isSentinel(numeric)
    }

    /**
     * Both lookups run as children of one coroutineScope, so this returns only after both finish;
     * a Left never throws here and just becomes an empty map or cached values.
     */
    private suspend fun loadUserStatus(
        videoIds: List<String>,
    ): VideoUserStatus = coroutineScope {
        val likeDeferred = async {
            when (val r = likeRepository.getLikeStatuses(videoIds)) {
                is Either.Right -> r.value
                is Either.Left -> emptyMap()
            }
        }
        // 服务端优先, 失败时回退到本地缓存
        val favDeferred = async {
            // The account id is read before the network call so that rememberServerAnswer can
            // compare it with the account that is current once the response arrives.
            val accountId = authRepository.currentAccountIdOrNull()
            when (val r = favoriteRepository.getFavoriteStatus(videoIds)) {
                is Either.Right -> {
                    // The write-back runs before the server map is returned; the returned value is
                    // the server answer regardless of what the cache holds.
                    rememberServerAnswer(r.value, accountId)
                    r.value
                }
                is Either.Left -> localFavoriteStatus(videoIds)
            }
        }
        VideoUserStatus(
            likedStatus = likeDeferred.await(),
            favoriteStatus = favDeferred.await(),
        )
    }

    /**
     * 离线收藏本地缓存 → 用户状态 map.
     *
     * 仅当该 videoId 在缓存中有记录时才放进 map, value = isFavorited;
     * 缓存中无记录的 videoId 不进 map, merge 时按 false 处理.
     */
    private fun localFavoriteStatus(videoIds: List<String>): Map<String, Boolean> {
        // Without a cache, a failed favorite lookup yields an empty map, so every video later
        // merges as not favorited.
        val cache = favoriteLocalCache ?: return emptyMap()
        return videoIds.mapNotNull { id ->
            cache.status(id)?.let { id to it.isFavorited }
        }.toMap()
    }

    /**
     * Both maps are keyed by videoId; a missing key means unknown, and the merge steps read it as
     * false.
     */
    data class VideoUserStatus(
        val likedStatus: Map<String, Boolean>,
        val favoriteStatus: Map<String, Boolean>,
    )

    /**
     * merge 缺失 fallback 语义:
     *  - isLiked / isFavorite 缺失视为 false
     */
    private fun mergeWithUserStatus(
        counts: List<EngagementCount>,
        status: VideoUserStatus,
    ): List<VideoEngagement> = counts.map { count ->
        VideoEngagement(
            videoId = count.videoId,
            likeCount = count.likeCount,
            favoriteCount = count.favoriteCount,
            isLiked = status.likedStatus[count.videoId] ?: false,
            isFavorite = status.favoriteStatus[count.videoId] ?: false,
        )
    }

    /**
     * 已登录拉取到服务端收藏答案后, 回写本地缓存:
     *  1. 服务端说"不收藏" → 本地记录为取消收藏.
     *  2. 服务端说"收藏了" && 本地缓存当前无记录 → 记录为收藏.
     *  3. 服务端说"收藏了" && 本地缓存已有记录 → 保持本地不动.
     *
     * 仅当当前账号仍等于请求前取得的 accountId 时才写入.
     */
    private fun rememberServerAnswer(
        serverAnswer: Map<String, Boolean>,
        accountId: String?,
    ) {
        val cache = favoriteLocalCache ?: return
        // A null account id, as when logged out, never writes to the cache.
        if (accountId == null) return
        // 请求期间可能切换了账号, 账号不一致时不写本地缓存
        if (authRepository.currentAccountIdOrNull() != accountId) return
        // Example: the server returns {a=false, b=true} and the cache has no record for b, so a is
        // recorded as unfavorited and b as favorited; if b already had a record, it is left as it
        // is.
        serverAnswer.forEach { (videoId, isFavorited) ->
            if (!isFavorited) {
                cache.recordUnfavorited(videoId)
            } else if (cache.status(videoId) == null) {
                cache.recordFavorited(videoId, tapId = "")
            }
            // 本地已有记录时不动
        }
    }

    /**
     * EngagementCount → VideoEngagement 的映射辅助函数, 用户状态字段取默认值.
     */
    private fun toVideoEngagement(count: EngagementCount): VideoEngagement = VideoEngagement(
        videoId = count.videoId,
        likeCount = count.likeCount,
        favoriteCount = count.favoriteCount,
    )

    suspend operator fun invoke(videoIds: List<String>): Either<EngagementError, List<VideoEngagement>> {
        // 剥离本地 sentinel id, 只用正常 id 调下游; 全部被剥离时直接返回 Right(空).
        val onlineIds = videoIds.filterNot(::isLocalOnlySentinelId)
        // If the input is empty or every id is a sentinel, this returns Right(emptyList()) without
        // calling any repository.
        if (onlineIds.isEmpty()) {
            return Either.Right(emptyList())
        }

        // The login state is read once, so a login change during the loads does not switch the
        // branch already taken.
        val authSnapshot = authRepository.loginState.value
        val isLoggedIn = authSnapshot is LoginState.LoggedIn
        if (!isLoggedIn) {
            // 未登录仅 counts (无 status) — 失败直接透传, 调用方自决.
            return engagementCountRepository.getCounts(onlineIds).map { counts -> counts.map(::toVideoEngagement) }
        }
        // 已登录: counts 与用户状态并发加载.
        // counts 失败时计数填 0, isLiked / isFavorite 仍使用已取得的用户状态.
        return coroutineScope {
            // Both requests are started before either is awaited, so they overlap; status is
            // awaited first, but the result needs both to complete.
            val countsDeferred = async { engagementCountRepository.getCounts(onlineIds) }
            val statusDeferred = async { loadUserStatus(onlineIds) }
            val status = statusDeferred.await()
            // On success the output follows the order of the counts list, and ids missing from
            // counts are dropped. On failure the logged-in path never returns Left: each online id
            // gets zero counts with the flags already loaded, in onlineIds order.
            when (val countsEither = countsDeferred.await()) {
                is Either.Right -> Either.Right(mergeWithUserStatus(countsEither.value, status))
                is Either.Left -> Either.Right(
                    onlineIds.map { id ->
                        VideoEngagement(
                            videoId = id,
                            likeCount = 0L,
                            favoriteCount = 0L,
                            isLiked = status.likedStatus[id] ?: false,
                            isFavorite = status.favoriteStatus[id] ?: false,
                            false,
                        )
                    },
                )
            }
        }
    }
}
