/*
 * Decides how to open a favorited video: which season, and whether to start at a given episode and
 * player. For a series it may first switch to another season chosen by
 * ResolveSeriesEntrySeasonUseCase. Otherwise it compares the favorite's recorded episode with
 * local play history and, when they differ, with a cached cloud history row or the cache
 * watermark, fetching one cloud page if the cache is empty. The local lookup is capped at 800 ms
 * and the refetch at 1 s. Each outcome is logged at info level with a use and reason pair.
 */
package com.yy.myuko.shared.domain.favorite.usecase

import arrow.core.Either
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.playhistory.usecase.ResolveSeriesEntrySeasonUseCase
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 喜欢条目的进入决策：对比本地播放记录、云端缓存副本与收藏快照里记录的集数，取**更新的那条**的 episodeNum（+playerCode 就地续播）。
 * 云端副本未命中（无缓存）→ 保守走本地普通进入。
 */
class ResolveFavoriteEntryUseCase(
    private val playHistoryRepository: PlayHistoryRepository,
) {
    private val log: Logger = logger(ResolveFavoriteEntryUseCase::class.simpleName ?: "logger")
    /**
     * Built on the same repository, so season resolution and the episode decision read one history
     * source.
     */
    private val resolveSeriesEntrySeason = ResolveSeriesEntrySeasonUseCase(playHistoryRepository)

    private companion object

    /** 单条 peek 结果：云端缓存中该视频的 PlayHistory（为 Null 时回落 [cacheOldestAt] 判新旧） */
    private class CloudSnapshot(
        val row: PlayHistory?,
        val cacheOldestAt: Long?,
    ) {
        /**
         * True only when neither a row nor a watermark was cached; invoke uses this to decide
         * whether to fetch from the cloud once.
         */
        val isEmpty: Boolean get() = row == null && cacheOldestAt == null
    }

    /** 单条数据：本地当前 PlayHistory Either + 云端快照 */
    private class Lookup(
        val local: Either<PlayHistoryError, PlayHistory?>,
        val cloud: CloudSnapshot,
    )

    /** 决策日志：Info 级，用于观察喜欢进入时选了服务端、本地还是云端快照。 */
    private fun logDecision(
        item: FavoriteItem,
        history: PlayHistory?,
        snapshot: CloudSnapshot?,
        use: String,
        reason: String,
        fetched: Boolean = false,
    ) {
        /**
         * The lambda form means the message is built only when info logging is enabled.
         */
        log.i {
            val fbKey = item.targetId
            val snapEp = item.watchEpisodeNum
            val snapPlayer = item.watchPlayerCode
            val localEp = history?.episodeNum
            val localPlayer = history?.playerCode
            val localAt = history?.updatedAt
            val cloudEp = snapshot?.row?.episodeNum
            val cloudPlayer = snapshot?.row?.playerCode
            val cloudAt = snapshot?.row?.updatedAt
            val cacheOldestAt = snapshot?.cacheOldestAt
            "FavoriteEntry videoId=$fbKey serverEp=$snapEp serverPlayer=$snapPlayer " +
                    "localEp=$localEp localPlayer=$localPlayer localAt=$localAt " +
                    "cloudEp=$cloudEp cloudPlayer=$cloudPlayer cloudAt=$cloudAt " +
                    "cacheOldestAt=$cacheOldestAt fetched=$fetched " +
                    "use=$use reason=$reason"
        }
    }

    /**
     * 查询本地当前值 + 云端副本（本地集数与服务端不同才查云，省调用）。
     */
    private suspend fun lookupLocalAndCloud(targetId: String, serverEpisodeNum: Int): Lookup {
        val local = playHistoryRepository.getHistoryByVideo(targetId)
        val localEp = local.getOrNull()?.episodeNum
        // The cloud is skipped when there is no local row, the read failed (getOrNull gives null)
        // or the episodes match. invoke returns fallback in all those cases before checking
        // isEmpty, so the empty snapshot here never triggers a fetch. Example: local episode 5 and
        // server episode 5 give no peek.
        val cloud = if (localEp == null || localEp == serverEpisodeNum) {
            CloudSnapshot(null, null)
        } else {
            peekCloud(targetId)
        }
        return Lookup(local, cloud)
    }

    /** 单次 peek：剧集级 PlayHistory + 缓存基线（为 Null 时回落判过期） */
    private suspend fun peekCloud(targetId: String): CloudSnapshot =
        CloudSnapshot(
            row = playHistoryRepository.peekCachedCloudHistory(targetId),
            cacheOldestAt = playHistoryRepository.peekCachedCloudHistoryWatermark(),
        )

    /** PlayHistory → 目标：有有效 episodeNum 才生成精准进入，否则返回 fallback */
    private fun PlayHistory.toTargetOr(fallback: FavoriteEntryTarget) =
        if (episodeNum > 0) FavoriteEntryTarget(fallback.videoId, episodeNum, playerCode.ifBlank { null })
        else fallback

    suspend operator fun invoke(item: FavoriteItem): FavoriteEntryTarget {
        // 多季剧：解析出的进入季与收藏的不是同一季时直接进入该季；否则走通用决策。
        item.series?.let { series ->
            val season = resolveSeriesEntrySeason(series)
            // Only a different season redirects; it is entered with no episode or player.
            if (season.videoId != item.targetId) {
                log.i {
                    "FavoriteEntry series=${series.seriesId} favorited=${item.targetId} " +
                            "enter=${season.videoId} use=local reason=seriesOtherSeason"
                }
                return FavoriteEntryTarget(videoId = season.videoId, initialEpisodeNum = null, initialPlayerCode = null)
            }
        }

        // fallback replays the favorite's recorded episode and player, while plain carries
        // neither.
        val fallback = FavoriteEntryTarget(item.targetId, item.watchEpisodeNum, item.watchPlayerCode)
        val plain = FavoriteEntryTarget(item.targetId, null, null)
        val serverEp = item.watchEpisodeNum
        if (serverEp == null) {
            logDecision(item, history = null, snapshot = null, use = "server", reason = "noServerEpisode")
            return fallback
        }

        // 1) 查本地最新一条（本地集数与服务端不同才查云端副本）；外层加时限，超时得到 null。
        val lookup = withTimeoutOrNull(800) { lookupLocalAndCloud(item.targetId, serverEp) }
        if (lookup == null) {
            logDecision(item, history = null, snapshot = null, use = "server", reason = "localLookupTimeout")
            return fallback
        }

        // Either 分支：Left（读库失败）降级走服务端快照
        val history = when (val e = lookup.local) {
            is Either.Right -> e.value
            else -> {
                // The error is pulled out only for the log message.
                val err = e.leftOrNull()
                logDecision(
                    item, history = null, snapshot = null, use = "server",
                    reason = "localLookupFailed(${err?.message})",
                )
                return fallback
            }
        }
        if (history == null) {
            logDecision(item, history = null, snapshot = null, use = "server", reason = "noLocalHistory")
            return fallback
        }

        // When local and favorite agree on the episode, the recorded values are used without
        // consulting the cloud.
        if (history.episodeNum == serverEp) {
            logDecision(item, history, snapshot = null, use = "server", reason = "sameEpisode")
            return fallback
        }

        // 2) 云端副本为空 → 拉一次云端后重新 peek（1 秒时限），超时则沿用原快照。
        val fetched = lookup.cloud.isEmpty
        val cloud = if (!lookup.cloud.isEmpty) {
            lookup.cloud
        } else {
            val retried = withTimeoutOrNull(1_000) {
                // Loads the first page of 20, then peeks again. On timeout the empty snapshot is
                // kept, which ends in noCloudCache and plain.
                playHistoryRepository.fetchFromCloud(page = 1, pageSize = 20)
                peekCloud(item.targetId)
            }
            retried ?: lookup.cloud
        }

        val cloudRow = cloud.row
        val cacheOldestAt = cloud.cacheOldestAt
        if (cloudRow != null) {
            // Ties go to the cloud row. Example: local updatedAt 1000 and cloud 1000 give the
            // cloud row's episode; local 1001 gives plain.
            return if (history.updatedAt > cloudRow.updatedAt) {
                logDecision(item, history, cloud, use = "local", reason = "localNewerThanCloudRow", fetched = fetched)
                plain
            } else {
                logDecision(item, history, cloud, use = "cloudRow", reason = "cloudRowNotOlder", fetched = fetched)
                cloudRow.toTargetOr(fallback)
            }
        }
        if (cacheOldestAt != null) {
            // With no row for this video, the local time is checked against the oldest cached
            // time. Example: local 500 and watermark 800 give fallback; local 900 gives plain.
            return if (history.updatedAt > cacheOldestAt) {
                logDecision(item, history, cloud, use = "local", reason = "localNewerThanCacheOldest", fetched = fetched)
                plain
            } else {
                logDecision(item, history, cloud, use = "server", reason = "localNotNewerThanCacheOldest", fetched = fetched)
                fallback
            }
        }
        // Reached when neither a row nor a watermark exists after any refetch, so the local
        // history is preferred.
        logDecision(item, history, cloud, use = "local", reason = "noCloudCache", fetched = fetched)
        return plain
    }
}
