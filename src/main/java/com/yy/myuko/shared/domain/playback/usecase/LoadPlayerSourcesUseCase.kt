/*
 * Loads one player's episode list for an already-resolved video and picks a target episode,
 * returning typed errors through Arrow's either block. invoke first reads the video's cache
 * entries and keeps only this player's. It then takes one of two branches. A local-only player is
 * built entirely from those entries. An online player is fetched from the catalog repository, its
 * API episodes are written as snapshots, and cached qualities are merged in. Both branches yield
 * episodes sorted by episodeNum, and an empty list stops with NoAvailableEpisodes before matching
 * runs.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.raise.either
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.media.model.EpisodeSnapshot
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.playback.PlayCatalogRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.ParseMode
import com.yy.myuko.shared.domain.playback.model.Player
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.domain.video.model.VideoIdParser

/**
 * 按 [VideoDetailWithPlayers] + playerCode 加载目标播放器的全量剧集/画质列表（拉 API 存档，且回退读取本地缓存）。
 *
 * 本 UseCase 接收外部已解析好的 [VideoDetailWithPlayers]，不再请求详情接口。
 *
 * ## 两条路径（按 detail 中对应播放器条目的 isLocalOnly 分流）
 * - **本地播放器**（仅显示已缓存的）：**不走网络**，按 playerCode 过滤 `cachedPlayRepository.listCachesByVideo`
 *   的结果，合成 isLocalOnly 播放器 + 集列表。
 * - **在线播放器**：拉 API 全量剧集，再与本地缓存合并——
 *   本地已缓存的集补上 downloadedQualities，本地有而 API 没有的集追加显示。
 *
 * 可选的 episodeName / episodeNum 用于命中目标集（按 episodeName 优先、否则 episodeNum、否则末集）。
 */
class LoadPlayerSourcesUseCase(
    private val repository: PlayCatalogRepository,
    private val cachedPlayRepository: CachedPlayRepository,
    /**
     * 在线路径拉到剧集后写入剧集快照。本地路径不写。
     */
    private val mediaLibraryRepository: MediaLibraryRepository,
) {

    private val logger = thisLogger()

    /**
     * 加载 `playerCode` 对应播放器的剧集列表并命中目标集；
     * 剧集为空时返回 [PlaybackError.Availability.NoAvailableEpisodes]。
     */
    suspend operator fun invoke(
        players: VideoDetailWithPlayers,
        playerCode: String,
        episodeName: String? = null,
        episodeNum: Int? = null,
    ): Either<PlaybackError, LoadPlayerSourcesResult> = either {
        val rawVideoId = players.id
        val detailPlayer = players.players.firstOrNull { it.code == playerCode }
        // If the code is absent from the detail, detailPlayer is null, so this is false and the
        // online branch runs.
        val isLocalPlayer = detailPlayer?.isLocalOnly == true
        // A null result skips the cache read and the snapshot write, but the online fetch still
        // uses rawVideoId.
        val videoId = VideoIdParser.parseOrNull(rawVideoId)

        // 两条路径都需要本地缓存，先拉一次（读失败 → 空列表降级，不阻断切源）。
        val cached = run {
            if (videoId == null) {
                emptyList()
            } else {
                // A failed cache read is logged and treated as no cache, so switching source still
                // proceeds.
                cachedPlayRepository.listCachesByVideo(videoId).getOrElse {
                    logger.w { "读取播放器本地缓存失败，降级为空列表: videoId=$videoId, playerCode=$playerCode, error=$it" }
                    emptyList()
                }
            }
        }
        // Entries belonging to other players of the same video are dropped here, before either
        // branch uses them.
        val localForPlayer = cached.filter { it.playerCode == playerCode }

        val (player, episodes) = if (isLocalPlayer) {
            // 本地路径：不走网络。只合成仅显示已缓存的播放器 + 其集列表。
            buildLocalOnlyCatalog(playerCode, detailPlayer?.name ?: playerCode, localForPlayer)
        } else {
            // bind leaves the either block on a Left, so no snapshot is written and no merge
            // happens.
            val catalog = repository.getPlayerSources(rawVideoId, playerCode).bind()
            // Only the API episodes are written, before merging, so cache-only episodes never
            // reach the snapshot.
            writeEpisodeSnapshots(videoId, playerCode, catalog.second)
            catalog.first to mergeEpisodes(catalog.second, localForPlayer)
        }

        // 空集 → NoAvailableEpisodes。
        if (episodes.isEmpty()) {
            // raise ends the block with a Left carrying the name of the player from whichever
            // branch ran.
            raise(PlaybackError.Availability.NoAvailableEpisodes(player.playerName))
        }
        // The match is null when neither selector is given; the episode list is returned either
        // way.
        val selectedEpisode = matchEpisode(episodes, episodeName, episodeNum)

        LoadPlayerSourcesResult(
            player = player,
            episodes = episodes,
            matchedEpisode = selectedEpisode,
        )
    }

    /**
     * 把 API 拉到的剧集写入剧集快照（一次 upsert 批量）。
     * videoId 无效或空列表时跳过；失败仅记日志，不阻断播放。
     */
    private suspend fun writeEpisodeSnapshots(
        videoId: Long?,
        playerCode: String,
        episodes: List<Episode>,
    ) {
        // An unparsed video id or an empty API list writes nothing.
        if (videoId == null || episodes.isEmpty()) return
        val episodeSnapshots = episodes.map {
            EpisodeSnapshot(episodeNum = it.episodeNum, episodeName = it.episodeName)
        }
        // A failure is only logged and its Left is discarded, so playback loading continues.
        mediaLibraryRepository.upsertEpisodes(videoId, playerCode, episodeSnapshots, true).onLeft {
            logger.w { "懒加载写穿 video_episode 失败 vid=$videoId player=$playerCode: $it" }
        }
    }

    /**
     * 命中目标集：优先按 [episodeName] 精确匹配，fallback [episodeNum]，再不行取 episodeNum 最大的末集。
     * 两个选择器都为 null 时返回 null。
     */
    private fun matchEpisode(
        episodes: List<Episode>,
        episodeName: String?,
        episodeNum: Int?,
    ): Episode? {
        // A name hit wins even if a number is also given. For example, with episodes 1, 2, 3, name
        // "X" and number 5, both lookups miss and episode 3 is returned.
        if (episodeName == null && episodeNum == null) return null
        episodeName?.let { name ->
            episodes.firstOrNull { it.episodeName == name }?.let { return it }
        }
        episodeNum?.let { num ->
            episodes.firstOrNull { it.episodeNum == num }?.let { return it }
        }
        // 两个选择器都命不中 → 兜底末集
        return episodes.maxByOrNull { it.episodeNum }
    }

    /**
     * 本地路径（仅显示已缓存）合成。**不走网络**，直接把播放器已缓存的集/画质
     * 折叠为一个 `isLocalOnly` 的播放器 + 集列表。
     */
    private fun buildLocalOnlyCatalog(
        playerCode: String,
        playerName: String,
        cached: List<CachedEpisodeEntry>,
    ): Pair<Player, List<Episode>> {
        // Only playerName and playerCode come from the inputs; every other field is a fixed
        // literal.
        val player = Player(0, playerName, playerCode, null, 0, ParseMode.Direct, "", false, true)
        // Entries are one per quality, so entries (3, 720p) and (3, 1080p) collapse into episode 3
        // with both qualities. The name is taken from the first entry, and the episode is playable
        // if any entry is.
        val episodes = cached
            .groupBy { it.episodeNum }
            .map { (episodeNum, group) ->
                Episode(
                    episodeNum = episodeNum,
                    episodeName = group.first().episodeName,
                    qualities = emptyList(),
                    cachedQualities = group.map { it.quality }.toSet(),
                    isLocalPlayable = group.any { it.isLocallyPlayable(true) },
                )
            }
            .sortedBy { it.episodeNum }
        return player to episodes
    }

    /**
     * 在 API 剧集列表基础上叠加本地已缓存信息：
     * - API 的集 → 保留 API 剧集，downloadedQualities 取本地缓存的 quality（未缓存则为空）。
     * - 本地有缓存但 API 已无该集 → 仍追加显示，qualities 为空。
     */
    private fun mergeEpisodes(
        apiEpisodes: List<Episode>,
        cached: List<CachedEpisodeEntry>,
    ): List<Episode> {
        val cachedByEpisode = cached.groupBy { it.episodeNum }
        val apiEpisodeNums = apiEpisodes.map { it.episodeNum }.toSet()

        val merged = apiEpisodes.map { ep ->
            // 仅按 episodeNum 关联。
            val localForEp = cachedByEpisode[ep.episodeNum].orEmpty()
            // copy replaces whatever cachedQualities the API episode carried; an episode with no
            // cache gets an empty set.
            ep.copy(
                cachedQualities = localForEp.map { it.quality }.toSet(),
            )
        }

        // 本地有缓存但 API 列表里没有的集：按 episodeNum 分组聚合，每集一行。
        val localOnly = cachedByEpisode.filterKeys { it !in apiEpisodeNums }
            .map { (episodeNum, group) ->
                Episode(
                    episodeNum = episodeNum,
                    episodeName = group.first().episodeName,
                    qualities = emptyList(),
                    cachedQualities = group.map { it.quality }.toSet(),
                )
            }
        // With API episodes 1, 2 and cache for 2 and 5, the result is 1, 2, 5; episode 2 carries
        // its cached qualities.
        return (merged + localOnly).sortedBy { it.episodeNum }
    }
}
