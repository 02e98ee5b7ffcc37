package com.yy.myuko.shared.presentation.screen.episode.mapper

import com.yy.myuko.shared.domain.home.model.HomeVideoTag
import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.ParseMode
import com.yy.myuko.shared.domain.playback.model.Player
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.video.model.PlayerEntry
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.domain.video.model.VideoStyleTag
import com.yy.myuko.shared.presentation.screen.episode.PlaybackParseMode
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeQualityUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeTagUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.PlayerUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.model.episodeLabelOrFallback
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toFilmBadgeTag
import com.yy.myuko.shared.presentation.widget.film.FilmBadgeTag
import kotlin.math.round

/**
 * 播放模块的 UI-Domain 映射层
 *
 * 规则：
 * - UI Model → Domain Model：* .toDomain()
 * - Domain Model → UI Model：toUi() / toUiItem() / toUiModel()
 * - UI Model → UI Model：* .with*()
 */

// 评分限制在 [0, 10]，保留一位小数
private fun roundScore(score: Double): Double =
    if (score <= 0.0) 0.0 else if (score >= 10.0) 10.0 else round(score * 10.0) / 10.0

// ========================
// 1. Domain model → UI model
// ========================

// ── VideoDetail ─────────────────────────────────────────────────────────────

/**
 * 将 VideoDetailWithPlayers 转换为 VideoDetailUiModel
 */
fun VideoDetailWithPlayers.toUiModel() = VideoDetailUiModel(
    id = id,
    title = title,
    subTitle = subTitle,
    isHot = isHot,
    isRecommend = isRecommend,
    isExclusive = isExclusive,
    coverUrl = coverUrl,
    posterUrl = posterUrl,
    description = description,
    tags = tags.map { EpisodeTagUiModel(it.name, it.isNavigable) },
    badgeTag = badgeTag?.let { badge -> toFilmBadgeTag(badge.id, badge.name, badge.levelId) },
    formattedScore = roundScore(score).toString(),
    scoreValue = roundScore(score).toFloat(),
    totalEpisodes = totalEpisodes,
    availablePlayerCodes = playerCodes,
    hasMultiplePlayers = hasMultiplePlayers,
    alias = alias,
    currentEpisodes = currentEpisodes,
    isFinished = isFinished,

    categoryId = categoryId,
    categoryName = categoryName,
    typeNames = typeNames,
    area = area,
    language = language,
    year = year,
    director = director,
    actors = actors,
    updateSchedule = updateSchedule,
    playCount = playCount,
    collectCount = collectCount,
    scoreCount = scoreCount,
    quality = quality,
    keywords = keywords,
    playerCodeToName = players.associate { it.code to it.name },
    localOnlyPlayerCodes = players.filter { it.isLocalOnly }.map { it.code }.toSet(),
    playerCodeToPreload = players.mapNotNull { p -> p.preload?.let { p.code to it } }.toMap(),
    customText = customText,
    defaultAspectRatio = defaultAspectRatio,
    seasons = seasons,
)

// ── Player ──────────────────────────────────────────────────────────────────

fun ParseMode.toUiMode(): PlaybackParseMode = when (this) {
    // Each domain mode maps to the UI mode of the same name; the UI enum's ClientInject and Local
    // values are never produced in this direction.
    ParseMode.Direct -> PlaybackParseMode.Direct
    ParseMode.ClientScript -> PlaybackParseMode.ClientScript
    ParseMode.ServerSide -> PlaybackParseMode.ServerSide
}

/**
 * The when has no else branch, so a new ParseMode case will not compile until it gets a label
 * here; Player.toUiItem shows this label as parseModeName.
 */
fun ParseMode.toDisplayName(): String = when (this) {
    ParseMode.ClientScript -> "客户端解析"
    ParseMode.ServerSide -> "服务端解析"
    ParseMode.Direct -> "直接播放"
}

/**
 * Both parseModeName and parseMode come from the one domain parseMode, so the two UI fields always
 * describe the same mode.
 */
fun Player.toUiItem(isUserSelected: Boolean) = PlayerUiItem(
    id = id,
    playerName = playerName,
    playerCode = playerCode,
    sortOrder = sortOrder,
    parseModeName = parseMode.toDisplayName(),
    parseMode = parseMode.toUiMode(),
    parseScript = parseScript,
    isLocalOnly = isLocalOnly,
)

// ── Episode ─────────────────────────────────────────────────────────────────

fun VideoQuality.toUi() = VideoQualityUi(code, label, isVipOnly, requiredLevelId)

fun Episode.toUiItem() = EpisodeUiItem(
    episodeNum = episodeNum,
    episodeName = episodeName,
    displayName = episodeLabelOrFallback(episodeName, episodeNum),
    qualities = qualities.map { eq ->
        EpisodeQualityUiModel(
            quality = eq.quality.toUi(),
            playUrl = eq.videoSource.playUrl,
        )
    },
    isLocalPlayable = isLocalPlayable,
)

/**
 * 用指定播放器及其剧集更新 PlayCatalogUiModel（播放器标记为用户所选）。
 */
fun PlayCatalogUiModel.withPlayer(
    player: com.yy.myuko.shared.domain.playback.model.Player,
    episodes: List<com.yy.myuko.shared.domain.playback.model.Episode>
): PlayCatalogUiModel = this.withPlayer(
    player.toUiItem(isUserSelected = true),
    episodes.map { it.toUiItem() }
)

/**
 * Uses the same roundScore as toUiModel, so a new score is formatted the same way: 7.46 becomes
 * 74.6, rounds to 75, and is stored as "7.5" and 7.5f; 12.0 is clamped to 10.0.
 */
fun VideoDetailUiModel.withUpdatedScore(score: Double, scoreCount: Long) =
    roundScore(score).let { rounded ->
        this.copy(formattedScore = rounded.toString(), scoreValue = rounded.toFloat(), scoreCount = scoreCount)
    }

/**
 * videoId and playerCode come from the caller (in the catalog, the player code is the map key).
 * This episode's number and name are passed to each quality, so every rebuilt VideoSource carries
 * them.
 */
fun EpisodeUiItem.toDomain(videoId: String, playerCode: String) =
    com.yy.myuko.shared.domain.playback.model.Episode(
        episodeNum = episodeNum,
        episodeName = episodeName,
        qualities = qualities.map { eq ->
            eq.toDomain(videoId, playerCode, this.episodeNum, this.episodeName)
        },
        isLocalPlayable = isLocalPlayable
    )
// ========================
// 2. UI model → Domain model
// ========================

fun PlayerUiItem.toDomain() = com.yy.myuko.shared.domain.playback.model.Player(
    id = id,
    playerName = playerName,
    playerCode = playerCode,
    null,
    sortOrder = sortOrder,
    parseMode = parseMode.toDomainParseMode(),
    parseScript = parseScript,
    false,
    isLocalOnly = isLocalOnly
)

/**
 * ClientInject folds into ClientScript here, so converting to domain and back to UI returns
 * ClientScript, not ClientInject.
 */
fun PlaybackParseMode.toDomainParseMode() = when (this) {
    PlaybackParseMode.ClientScript -> com.yy.myuko.shared.domain.playback.model.ParseMode.ClientScript
    PlaybackParseMode.ClientInject -> com.yy.myuko.shared.domain.playback.model.ParseMode.ClientScript
    PlaybackParseMode.ServerSide -> com.yy.myuko.shared.domain.playback.model.ParseMode.ServerSide
    // Local folds into Direct in the same lossy way; after a round trip through ParseMode.toUiMode
    // it comes back as Direct.
    PlaybackParseMode.Local -> com.yy.myuko.shared.domain.playback.model.ParseMode.Direct
    PlaybackParseMode.Direct -> com.yy.myuko.shared.domain.playback.model.ParseMode.Direct
}


fun PlayCatalogUiModel.toDomain() = com.yy.myuko.shared.domain.playback.model.PlayCatalog(
    videoId = videoId,
    players = players.map { it.toDomain() },
    playerEpisodes = playerEpisodes.mapValues { (playerCode, episodes) ->
        episodes.map { episode -> episode.toDomain(videoId, playerCode) }
    }
)

/**
 * A plain field copy, the inverse of VideoQuality.toUi.
 */
fun VideoQualityUi.toDomain() =
    com.yy.myuko.shared.domain.playback.model.VideoQuality(
        code = code,
        label = label,
        isVipOnly = isVipOnly,
        requiredLevelId = requiredLevelId
    )

// ========================
// 3. Quality options and video detail
// ========================

fun com.yy.myuko.shared.domain.playback.model.ResolvedQualityOption.toUiModel() = QualityOptionUiModel(
    quality = quality.toUi(),
    playUrl = playUrl,
    headers = headers,
    isLocal = localSource != null,
    localPartId = localPartId,
    urlExpiresAtEpochMs = urlExpiresAtEpochMs,
    parseMode = parseMode,
    isTrial = isTrial,
    exchangedAtEpochMs = exchangedAtEpochMs,
)

/**
 * localSource is always null here, so an option whose isLocal was true comes back without a local
 * source, while localPartId is still carried over.
 */
fun QualityOptionUiModel.toDomain() =
    com.yy.myuko.shared.domain.playback.model.ResolvedQualityOption(
        quality = quality.toDomain(),
        playUrl = playUrl,
        headers = headers,
        localSource = null,  // 映射层不搬运
        localPartId = localPartId,
        urlExpiresAtEpochMs = urlExpiresAtEpochMs,
        parseMode = parseMode,
        isTrial = isTrial,
        exchangedAtEpochMs = exchangedAtEpochMs,
    )

/**
 * The rebuilt VideoSource always gets id 0 and SourceType.M3u8, whatever the original had. The
 * quality is converted twice, once for the EpisodeQuality and once for its source, and both copies
 * hold equal values.
 */
fun EpisodeQualityUiModel.toDomain(videoId: String, playerCode: String, episodeNum: Int, episodeName: String) =
    com.yy.myuko.shared.domain.playback.model.EpisodeQuality(
        quality = quality.toDomain(),
        videoSource = com.yy.myuko.shared.domain.playback.model.VideoSource(
            id = 0,
            videoId = videoId,
            playerCode = playerCode,
            sourceType = com.yy.myuko.shared.domain.playback.model.SourceType.M3u8,
            quality = quality.toDomain(),
            episodeNum = episodeNum,
            episodeName = episodeName,
            playUrl = playUrl
        )
    )

/**
 * score is set to 0.0 because the UI model keeps only the rounded formattedScore and scoreValue. A
 * Member badge gets an empty id and keeps its levelId; a Generic badge keeps its id and gets an
 * empty levelId. Players are rebuilt in availablePlayerCodes order: the name falls back to the
 * code when the map has no entry, local-only comes from set membership, and preload is null when
 * the code has no preload entry.
 */
fun VideoDetailUiModel.toDomain() =
    com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers(
        id = id,
        title = title,
        subTitle = subTitle,
        coverUrl = coverUrl,
        posterUrl = posterUrl,
        description = description,
        tags = tags.map { VideoStyleTag(name = it.name, isNavigable = it.isNavigable) },
        badgeTag = badgeTag?.let { badge ->
            when (badge) {
                is FilmBadgeTag.Member -> HomeVideoTag("", badge.name, badge.levelId)
                is FilmBadgeTag.Generic -> HomeVideoTag(badge.id, badge.name, "")
            }
        },
        score = 0.0,
        totalEpisodes = totalEpisodes,
        isHot = isHot,
        isRecommend = isRecommend,
        isExclusive = isExclusive,
        players = availablePlayerCodes.map { code ->
            PlayerEntry(
                code,
                playerCodeToName[code] ?: code,
                code in localOnlyPlayerCodes,
                playerCodeToPreload[code]
            )
        },
        alias = alias,
        currentEpisodes = currentEpisodes,
        isFinished = isFinished,
        categoryId = categoryId,
        categoryName = categoryName,
        typeNames = typeNames,
        area = area,
        language = language,
        year = year,
        director = director,
        actors = actors,
        updateSchedule = updateSchedule,
        playCount = playCount,
        collectCount = collectCount,
        scoreCount = scoreCount,
        quality = quality,
        keywords = keywords,
        customText = customText,
        defaultAspectRatio = defaultAspectRatio,
        seasons = seasons
    )

/**
 * 以 [remote] 为准生成 UI 模型。
 *
 * 若 sharePlayerCode 不在远端 availablePlayerCodes 中，则把它并入展示列表，
 * 显示名优先取 [local] 中已有的名称，并标记为仅本地播放器。
 */
fun mergeRemoteIntoLocal(
    local: VideoDetailUiModel,
    remote: com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers,
    sharePlayerCode: String?,
): VideoDetailUiModel {
    // The remote data is always converted first. From local, only the display name of
    // sharePlayerCode can survive; every other local field is discarded.
    val remoteUi = remote.toUiModel()
    // The merge step runs only when a share code is given and the remote list lacks it; for a null
    // code, or one already present, the remote model is returned as is.
    return if (sharePlayerCode != null &&
        sharePlayerCode !in remoteUi.availablePlayerCodes
    ) {
        // If local has no name either, the raw code is shown, e.g. "abc" is displayed as "abc".
        val displayName =
            local.playerCodeToName[sharePlayerCode] ?: sharePlayerCode
        remoteUi.copy(
            availablePlayerCodes = remoteUi.availablePlayerCodes + sharePlayerCode,
            playerCodeToName = remoteUi.playerCodeToName + (sharePlayerCode to displayName),
            localOnlyPlayerCodes = remoteUi.localOnlyPlayerCodes + sharePlayerCode,
        )
    } else {
        // Any local-only player that local had beyond the share code is not carried over, since
        // the result comes entirely from remote.
        remoteUi
    }
}
