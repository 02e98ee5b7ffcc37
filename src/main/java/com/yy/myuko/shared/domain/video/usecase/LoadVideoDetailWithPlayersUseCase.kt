/*
 * Loads a video's detail with its playback routes, choosing between data built from local stores
 * and the remote repository. invoke first reads cached metadata and network state. It returns
 * LocalOnly for local-only videos, and LocalFirst with a refresh lambda when an offline library
 * detail or a stored snapshot can be shown. Otherwise it returns RemoteOnly. Every remote result
 * passes through mergeLocalExtras, which writes the detail through to the media library and then
 * appends locally cached routes. Local stores are touched only when videoId parses as numeric;
 * other ids skip caches, library and write-through.
 */
package com.yy.myuko.shared.domain.video.usecase

import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.either

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.shared.domain.cache.model.CachedVideoMeta
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.cache.usecase.GetLocalCachedPlayersUseCase
import com.yy.myuko.shared.domain.media.mapper.toMediaDetailSnapshot
import com.yy.myuko.shared.domain.media.mapper.toPlaySourceSnapshots
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.ParseMode
import com.yy.myuko.shared.domain.playback.model.Player
import com.yy.myuko.shared.domain.video.VideoDetailSnapshotRepository
import com.yy.myuko.shared.domain.video.VideoRepository
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.error.toVideoError
import com.yy.myuko.shared.domain.video.model.PlayerEntry
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.domain.video.model.VideoIdParser
import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCaseKt.DetailFirstFrameLogger

/**
 * detailSnapshots may be null; snapshot reads are then skipped and snapshotEpisodesOf yields null,
 * so invoke falls through to library or remote paths.
 */
class LoadVideoDetailWithPlayersUseCase(
    private val repository: VideoRepository,
    private val getLocalCachedPlayers: GetLocalCachedPlayersUseCase,
    private val cachedPlayRepository: CachedPlayRepository,
    private val networkReachability: NetworkReachability,
    private val mediaLibraryRepository: MediaLibraryRepository,
    private val detailSnapshots: VideoDetailSnapshotRepository?,
) {
    private val logger = thisLogger()

    /** `videoId` 是否数字：保存库只按数字 [videoId] 存 video_detail / video_play_source。 */
    private fun numericVideoId(videoId: String): Long? = VideoIdParser.parseOrNull(videoId)

    /**
     * 按 vid 从 video_detail + video_play_source 构建「浏览型详情」：详情字段（title / cover 等）
     * + 其所有线路（playerCode/name），线路均标为 available=false。
     * 缺详情时返回 null。
     */
    private suspend fun buildBrowsedDetail(videoId: String): VideoDetailWithPlayers? {
        // Returns null for non-numeric ids and for ids with no saved detail; empty source lists
        // still produce a detail with no routes.
        val vid = numericVideoId(videoId) ?: return null
        val detail = mediaLibraryRepository.getVideoDetail(vid) ?: return null
        val sources = mediaLibraryRepository.listPlaySources(vid)
        return VideoDetailWithPlayers(
            videoId = videoId,
            title = detail.title,
            subTitle = detail.subTitle.orEmpty(),
            coverUrl = detail.coverLocalPath ?: detail.coverUrl.orEmpty(),
            actor = "",
            description = detail.description.orEmpty(),
            animeSubCategories = emptyList(),
            score = detail.score ?: 0.0,
            totalEpisodes = detail.totalEpisodes ?: 0,
            players = sources.map {
                // Routes here come only from the saved source list, with no check against the play
                // cache, so none is marked playable.
                PlayerEntry(code = it.playerCode, name = it.playerName, available = false)
            },
            currentEpisodes = detail.currentEpisodes ?: 0,
            isFinished = detail.isFinished ?: false,
            categoryName = detail.categoryName.orEmpty(),
            year = detail.year ?: 0,
            updateSchedule = detail.updateSchedule.orEmpty(),
            customText = detail.customText.orEmpty(),
            defaultAspectRatio = detail.defaultAspectRatio,
            videoStatus = detail.videoStatus,
        )
    }

    /**
     * Title, cover and aspect ratio come from the cache meta, and other fields come from the saved
     * library detail, defaulting to empty or zero when it is missing. Every route is a locally
     * cached one and is marked available.
     */
    private suspend fun buildLocalOnlyDetail(
        videoId: String,
        meta: CachedVideoMeta
    ): VideoDetailWithPlayers? {
        val vid = numericVideoId(videoId) ?: return null
        val localPlayers = getLocalCachedPlayers(vid)
        // No cached routes means nothing can play; localOnlyDetail then raises NoAvailablePlayers,
        // while other callers fall back to another source or an error.
        if (localPlayers.isEmpty()) return null
        // 用本地的 video_detail 补齐简介等字段。
        val saved = mediaLibraryRepository.getVideoDetail(vid)
        return VideoDetailWithPlayers(
            videoId = videoId,
            title = meta.title,
            subTitle = saved?.subTitle.orEmpty(),
            coverUrl = meta.coverLocalPath ?: meta.coverUrl,
            actor = "",
            description = saved?.description.orEmpty(),
            animeSubCategories = emptyList(),
            score = saved?.score ?: 0.0,
            totalEpisodes = saved?.totalEpisodes ?: 0,
            players = localPlayers.map {
                PlayerEntry(code = it.playerCode, name = it.playerName, available = true)
            },
            currentEpisodes = saved?.currentEpisodes ?: 0,
            isFinished = saved?.isFinished ?: false,
            categoryName = saved?.categoryName.orEmpty(),
            year = saved?.year ?: 0,
            updateSchedule = saved?.updateSchedule.orEmpty(),
            customText = saved?.customText.orEmpty(),
            defaultAspectRatio = meta.defaultAspectRatio,
            videoStatus = saved?.videoStatus,
        )
    }

    /** 纯本地详情；组装不出来时报 NoAvailablePlayers。 */
    private suspend fun Raise<VideoError>.localOnlyDetail(
        videoId: String,
        meta: CachedVideoMeta,
    ): VideoDetailWithPlayers =
        buildLocalOnlyDetail(videoId, meta) ?: raise(VideoError.NoAvailablePlayers)

    /**
     * The returned Either is Left only for a cache read failure while offline, a local-only video
     * with no cached routes, or a failed remote load when no local detail can be assembled.
     */
    suspend operator fun invoke(videoId: String): Either<VideoError, DetailLoadOutcome> = either {
        // 计时起点：用于统计到 detail_ready 的耗时。
        val t0 = currentTimeMillis()
        // 读取本地缓存元数据（仅数字 videoId）。
        val cachedMetaResult = numericVideoId(videoId)?.let {
            // Null when the id is non-numeric; otherwise an Either whose Left is a read failure.
            cachedPlayRepository.getCachedVideoMeta(it)
        }
        val isOnline = networkReachability.isOnline()

        // 若 video_meta 缓存读失败：联网时先忽略（由远端加载处理）；离线时按读取失败明示报错。
        val cachedMeta = if (isOnline) cachedMetaResult?.getOrNull() else cachedMetaResult?.mapLeft {
            it.toVideoError()
        }?.bind()

        // 本地视频走本地播放：没有网络详情，组装纯本地详情展示。
        if (cachedMeta != null && cachedMeta.isLocalOnly) {
            return@either DetailLoadOutcome.LocalOnly(
                detail = localOnlyDetail(videoId, cachedMeta),
            )
        }

        // 无缓存元数据时读本地详情快照；离线时再从本地库组装详情。
        val snapshot = if (cachedMeta == null) detailSnapshots?.getDetailSnapshot(videoId) else null
        // Online this is always null. Offline with meta, routes come from the play cache; offline
        // without meta or snapshot, the library's browsed detail is used; offline with a snapshot,
        // null lets the snapshot branch take over.
        val library = if (isOnline) null else when {
            cachedMeta != null -> buildLocalOnlyDetail(videoId, cachedMeta)
            snapshot == null -> buildBrowsedDetail(videoId)
            else -> null
        }

        library?.let {
            // sinceLoadMs is elapsed wall time since t0, e.g. t0 = 1000 and now = 1180 logs 180.
            DetailFirstFrameLogger.i { "event=detail_ready source=offline videoId=$videoId sinceLoadMs=${currentTimeMillis() - t0}" }
            // 先展示本地组装的详情，后台再拉远端。
            return@either DetailLoadOutcome.LocalFirst(it, refresh = { loadRemoteMerged(videoId) })
        }

        // 有详情快照：以快照展示并附带快照集数，后台再拉远端。
        if (snapshot != null) {
            // Null when no episode snapshot matches a route in the snapshot detail; the log then
            // shows episodes=-1.
            val snapshotContent = snapshotEpisodesOf(videoId, snapshot)
            DetailFirstFrameLogger.i {
                "event=detail_ready source=snapshot online=$isOnline videoId=$videoId sinceLoadMs=${currentTimeMillis() - t0} episodes=${snapshotContent?.episodes?.size ?: -1}"
            }
            return@either DetailLoadOutcome.LocalFirst(
                detail = snapshot,
                refresh = { loadRemoteMerged(videoId) },
                episodeByPlayer = true,
                snapshotEpisodes = snapshotContent,
            )
        }

        // 既无快照也无本地详情：走远端加载。
        val d = loadResolved(videoId, cachedMetaResult).bind()
        // loadResolved above receives the raw cachedMetaResult rather than the flattened
        // cachedMeta, so an online cache read failure can still surface if the remote load also
        // fails.
        DetailFirstFrameLogger.i { "event=detail_ready source=network videoId=$videoId sinceLoadMs=${currentTimeMillis() - t0}" }
        DetailLoadOutcome.RemoteOnly(d)
    }

    /** LocalFirst 的后台刷新用：远端详情再叠加本地缓存线路。 */
    internal suspend fun loadRemoteMerged(videoId: String): Either<VideoError, VideoDetailWithPlayers> = either {
        // A remote failure raises directly; unlike loadResolved, this refresh path has no local
        // fallback.
        val remote = repository.getVideoDetailWithPlayers(videoId).bind()
        mergeLocalExtras(remote, videoId).bind()
    }

    /** 先读本地缓存元数据，再按其解析详情。 */
    suspend fun loadResolved(videoId: String): Either<VideoError, VideoDetailWithPlayers> =
        loadResolved(videoId, numericVideoId(videoId)?.let { cachedPlayRepository.getCachedVideoMeta(it) })

    /**
     * A Left or null cachedMeta leaves meta null, so only a successfully read value can trigger
     * local-only or cache-based fallback.
     */
    private suspend fun loadResolved(
        videoId: String,
        cachedMeta: Either<DomainError, CachedVideoMeta?>?,
    ): Either<VideoError, VideoDetailWithPlayers> = either {
        val meta = cachedMeta?.getOrNull()

        // 本地视频走本地播放：组装纯本地详情，跳过远端详情请求。
        if (meta != null && meta.isLocalOnly) {
            return@either localOnlyDetail(videoId, meta)
        }

        // 保留首次缓存读取失败的显式错误；本地缓存在「远端成功」后只作为叠加物补充。
        val cachedLookupError = cachedMeta?.leftOrNull()

        when (val remote = repository.getVideoDetailWithPlayers(videoId)) {
            is Either.Right -> {
                // A cache read failure here is only logged; the remote detail still goes through
                // the merge.
                if (cachedLookupError != null) {
                    // 远端详情已成功，首次缓存读取失败不再阻断当前页展示；显式降级本地叠加。
                    logger.w {
                        "读取本地缓存元数据失败，远端详情成功后显式降级: " +
                            "videoId=$videoId, error=$cachedLookupError"
                    }
                }
                // mergeLocalExtras can still raise, so bind propagates its Left.
                mergeLocalExtras(remote.value, videoId).bind()
            }
            is Either.Left ->
                when {
                    // A cache read failure takes precedence over the remote error, so the caller
                    // sees the local problem first.
                    cachedLookupError != null -> {
                        raise(cachedLookupError.toVideoError())
                    }
                    meta == null -> {
                        raise(remote.value)
                    }
                    else -> {
                        // Meta exists but the video is not local-only: cached routes are tried,
                        // and if none exist the original remote error is raised.
                        buildLocalOnlyDetail(videoId, meta) ?: raise(remote.value)
                    }
                }
        }
    }

    /** 先写穿详情，再把远端详情没有的本地缓存线路追加为可用线路。 */
    private suspend fun mergeLocalExtras(
        players: VideoDetailWithPlayers,
        videoId: String,
    ): Either<VideoError, VideoDetailWithPlayers> = either {
        // The write uses the remote routes before local ones are appended, so locally cached
        // extras are not written into the library's source list. Write failures are logged and do
        // not fail the merge.
        writeDetailSnapshot(players, videoId)
        val localPlayers = numericVideoId(videoId)
            ?.let { getLocalCachedPlayers(it) }
            .orEmpty()

        // Routes are deduplicated by code only. Example: remote codes {a, b} and cached codes {b,
        // c} give a, b, c, with only c added as available; b keeps its remote availability.
        val existingCodes = players.players.map { it.code }.toSet()
        val localOnly = localPlayers
            .filter { it.playerCode !in existingCodes }
            .map { PlayerEntry(it.playerCode, it.playerName, available = true) }

        players.copy(players = players.players + localOnly)
    }

    /**
     * 快照层集数：最新集数快照的线路须在详情线路中；各集补上该线路本地缓存的可用清晰度，
     * 只在缓存中出现的集追加为占位集，最后按集号排序。
     */
    private suspend fun snapshotEpisodesOf(
        videoId: String,
        snapshot: VideoDetailWithPlayers,
    ): SnapshotEpisodes? {
        // Null when there is no snapshot repository, no episode snapshot, or the snapshot's route
        // code is not among the detail's routes.
        val d = detailSnapshots ?: return null
        val base = d.getLatestEpisodesSnapshot(videoId) ?: return null
        val entry = snapshot.players.firstOrNull { it.code == base.playerCode } ?: return null
        val vid = numericVideoId(videoId)
        // A failed cache listing is treated as no cached episodes, and only caches for the
        // snapshot's route are kept.
        val cached = vid?.let { cachedPlayRepository.listCachesByVideo(it).getOrNull() }.orEmpty()
            .filter { it.playerCode == base.playerCode }
        val cachedByEp = cached.groupBy { it.episodeNum }
        val baseEpNums = base.episodes.map { it.episodeNum }.toSet()
        // Example: snapshot episodes 1 and 2, with caches of episode 2 at 720 and episode 3 at
        // 1080. Episode 1 gets no cachedQualities and episode 2 gets {720}. Episode 3 is appended
        // with no qualities, availableQualities {1080}, and the name of its first cache entry. The
        // result is sorted as 1, 2, 3.
        val merged = base.episodes.map { ep ->
            ep.copy(cachedQualities = cachedByEp[ep.episodeNum]?.map { it.quality }?.toSet().orEmpty())
        } + cachedByEp.filterKeys { it !in baseEpNums }.map { (episodeNum, cache) ->
            Episode(
                episodeNum = episodeNum,
                episodeName = cache.first().episodeName,
                qualities = emptyList(),
                availableQualities = cache.map { it.quality }.toSet(),
            )
        }
        // Only name and code come from the matched route; the other Player fields are fixed
        // constants.
        val player = Player(
            id = 0,
            name = entry.name,
            code = entry.code,
            sort = 0,
            parseMode = ParseMode.Direct,
            parseUrl = "",
        )
        return SnapshotEpisodes(player, merged.sortedBy { it.episodeNum })
    }

    /** 详情写穿 library（pure 映射下沉到 mapper）。只写 video_detail 与 video_play_source，不写剧集/缓存。 */
    private suspend fun writeDetailSnapshot(players: VideoDetailWithPlayers, videoId: String) {
        // Non-numeric ids write nothing, since the library is keyed by numeric vid.
        val vid = numericVideoId(videoId) ?: return
        mediaLibraryRepository.upsertVideoDetail(
            detail = players.toMediaDetailSnapshot(videoId = vid),
            source = MediaSnapshotSource.DETAIL,
        ).onLeft {
            logger.w { "详情写穿 video_detail 失败 vid=$vid: $it" }
        }
        // Each upsert failure is logged independently, so a failed detail write does not stop the
        // source write.
        val sources = players.toPlaySourceSnapshots()
        mediaLibraryRepository.upsertPlaySources(
            videoId = vid,
            sources = sources,
            keepOnlyListed = true,
        ).onLeft {
            logger.w { "详情写穿 video_play_source 失败 vid=$vid: $it" }
        }
    }
}
