package com.yy.myuko.shared.data.home.mapper

import com.yy.myuko.shared.data.home.local.HomeCachedVideoRow
import com.yy.myuko.shared.data.home.model.GuessYouLikeInfo
import com.yy.myuko.shared.data.home.model.GuessYouLikeVideoApiItem
import com.yy.myuko.shared.data.home.model.HomeFeedEntity
import com.yy.myuko.shared.data.home.model.HomeFeedType
import com.yy.myuko.shared.data.home.model.HomeFeedVideoEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModuleEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModuleVideoEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModulesSnapshotEntity
import com.yy.myuko.shared.data.home.model.VideoModuleInfo
import com.yy.myuko.shared.data.home.model.VideoModulesApiData
import com.yy.myuko.shared.domain.home.model.HomeVideo
import com.yy.myuko.shared.domain.home.model.HomeVideoTag
import com.yy.myuko.shared.domain.home.model.RecommendationResult
import com.yy.myuko.shared.domain.home.model.VideoModule
import com.yy.myuko.shared.domain.home.model.VideoModuleCover
import com.yy.myuko.shared.domain.home.model.VideoModuleDisplayFields
import com.yy.myuko.shared.domain.home.model.VideoModuleLayout
import com.yy.myuko.shared.domain.home.model.VideoModuleSource
import com.yy.myuko.shared.domain.home.model.VideoModulesResult
import com.yy.myuko.shared.domain.media.model.VideoDetailSnapshot
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * toJson and toStringList share this serializer, so tags and board tabs are read back in the same
 * JSON array form they were written in.
 */
private val stringList = ListSerializer(String.serializer())

/**
 * An empty list is written as "[]", which suits the TEXT NOT NULL tags and boardTabsJson columns.
 */
private fun List<String>.toJson(): String = Json.encodeToString(stringList, this)

/**
 * Blank text gives an empty list without parsing, and text that fails to decode also gives an
 * empty list, so one bad cell cannot fail a whole cache read.
 */
private fun String.toStringList(): List<String> =
    if (isBlank()) emptyList() else runCatching { Json.decodeFromString(stringList, this) }.getOrDefault(emptyList())

/**
 * Returns null only when both id and name are null; a missing levelId becomes "". Rows for videos
 * without a badge hold null in all three columns and read back as no badge.
 */
private fun tagOf(id: String?, name: String?, levelId: String?): HomeVideoTag? =
    if (id == null && name == null) null else HomeVideoTag(id.orEmpty(), name.orEmpty(), levelId.orEmpty())

/** A badge without an id or name is no badge. */
fun GuessYouLikeVideoApiItem.toDomain(): HomeVideo = HomeVideo(
    id = id,
    title = title,
    subTitle = subTitle,
    coverUrl = coverUrl,
    posterUrl = posterUrl,
    totalEpisodes = totalEpisodes,
    currentEpisodes = currentEpisodes,
    isFinished = isFinished,
    playCount = playCount,
    score = score,
    tags = tags,
    badgeTag = badgeTag?.takeIf { it.id.isNotBlank() || it.name.isNotBlank() }?.let { HomeVideoTag(it.id, it.name, it.levelId) },
    updateSchedule = updateSchedule,
    customText = customText,
)

/**
 * Items keep their reply order, and page and nextPageKey pass through unchanged for the next page
 * request.
 */
fun GuessYouLikeInfo.toDomain(): RecommendationResult =
    RecommendationResult(videos = list.map { it.toDomain() }, hasMore = hasMore, page = page, nextPageKey = nextPageKey)

/**
 * Picks the first constant whose name equals the text ignoring case, so "manual" gives
 * VideoModuleSource.Manual; blank or unknown text gives the default.
 */
private inline fun <reified E : Enum<E>> String.toEnum(default: E): E =
    enumValues<E>().firstOrNull { it.name.equals(this, ignoreCase = true) } ?: default

/**
 * The API defaults source, cover and layout to "", which falls back to Manual, Unknown and
 * Unknown; nested videos follow the guess-you-like mapping, badge rule included.
 */
fun VideoModuleInfo.toDomain(): VideoModule = VideoModule(
    id = id,
    name = name,
    source = source.toEnum(VideoModuleSource.Manual),
    cover = cover.toEnum(VideoModuleCover.Unknown),
    layout = layout.toEnum(VideoModuleLayout.Unknown),
    displayCount = displayCount,
    displayRows = displayRows,
    returnLimit = returnLimit,
    builtin = builtin,
    displayFields = VideoModuleDisplayFields(displayFields.title, displayFields.episode, displayFields.badge, displayFields.rank),
    boardTabs = boardTabs,
    videos = videos.map { it.toDomain() },
)

fun VideoModulesApiData.toDomain(): VideoModulesResult = VideoModulesResult(modules.map { it.toDomain() })

/** Video ids must be numeric to be stored; another id throws IllegalArgumentException. */
private fun HomeVideo.numericId(): Long = id.toLongOrNull() ?: throw IllegalArgumentException("video id is not numeric: $id")

/**
 * Throws IllegalArgumentException through numericId for a non-numeric id; tags, badge, poster and
 * play count are left out of the snapshot.
 */
fun HomeVideo.toMediaSnapshot(): VideoDetailSnapshot = VideoDetailSnapshot(
    videoId = numericId(),
    title = title,
    subTitle = subTitle,
    coverUrl = coverUrl,
    score = score,
    totalEpisodes = totalEpisodes,
    currentEpisodes = currentEpisodes,
    isFinished = isFinished,
    updateSchedule = updateSchedule,
    customText = customText,
)

/**
 * Only the feed type name, the video count and the caller's timestamp are kept; hasMore, page and
 * nextPageKey are dropped.
 */
fun RecommendationResult.toFeedEntity(categoryId: String, updatedAt: Long): HomeFeedEntity =
    HomeFeedEntity(categoryId, HomeFeedType.RECOMMENDATION.name, videos.size, updatedAt)

/**
 * The Long play count is clamped to Int range, so 3_000_000_000 is stored as 2_147_483_647 and
 * reads back as that. Position is part of the row key, so two videos given the same position in
 * one feed collide.
 */
fun HomeVideo.toFeedVideoEntity(categoryId: String, feedType: HomeFeedType, position: Int): HomeFeedVideoEntity = HomeFeedVideoEntity(
    categoryId, feedType.name, position, numericId(), posterUrl, playCount.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt(), tags.toJson(),
    badgeTag?.id, badgeTag?.name, badgeTag?.levelId,
)

/**
 * Nullable cached columns get the API's empty values: "" for text, 0 for counts, false and 0.0;
 * the numeric videoId becomes the string id again.
 */
private fun HomeCachedVideoRow.toDomain(): HomeVideo = HomeVideo(
    id = videoId.toString(),
    title = title,
    subTitle = subTitle.orEmpty(),
    coverUrl = coverUrl.orEmpty(),
    posterUrl = posterUrl,
    totalEpisodes = totalEpisodes ?: 0,
    currentEpisodes = currentEpisodes ?: 0,
    isFinished = isFinished ?: false,
    playCount = playCount.toLong(),
    score = score ?: 0.0,
    tags = tags.toStringList(),
    badgeTag = tagOf(badgeTagId, badgeTagName, badgeLevelId),
    updateSchedule = updateSchedule.orEmpty(),
    customText = customText.orEmpty(),
)

/** The cached first page; a cache holds no further pages. */
fun HomeFeedEntity.toRecommendations(videos: List<HomeCachedVideoRow>): RecommendationResult =
    RecommendationResult(videos = videos.map { it.toDomain() }, hasMore = false)

/**
 * Enums are stored by name so toEnum can read them back. videoCount records videos.size, and the
 * videos are written as separate rows by toVideoModuleVideoEntity.
 */
fun VideoModule.toModuleEntity(categoryId: String, position: Int): HomeVideoModuleEntity = HomeVideoModuleEntity(
    categoryId = categoryId,
    moduleId = id,
    position = position,
    name = name,
    source = source.name,
    cover = cover.name,
    layout = layout.name,
    displayCount = displayCount,
    displayRows = displayRows,
    returnLimit = returnLimit,
    builtin = builtin,
    displayTitle = displayFields.title,
    displayEpisode = displayFields.episode,
    displayBadge = displayFields.badge,
    displayRank = displayFields.rank,
    boardTabsJson = boardTabs.toJson(),
    videoCount = videos.size,
)

/**
 * Same rules as toFeedVideoEntity: the id must be numeric and the play count is clamped to Int.
 * The row is keyed by category, module and position.
 */
fun HomeVideo.toVideoModuleVideoEntity(categoryId: String, moduleId: String, position: Int): HomeVideoModuleVideoEntity =
    HomeVideoModuleVideoEntity(
        categoryId, moduleId, position, numericId(), posterUrl, playCount.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt(), tags.toJson(),
        badgeTag?.id, badgeTag?.name, badgeTag?.levelId,
    )

/**
 * Holds only the category's module count and timestamp; module rows are written separately.
 */
fun VideoModulesResult.toSnapshotEntity(categoryId: String, updatedAt: Long): HomeVideoModulesSnapshotEntity =
    HomeVideoModulesSnapshotEntity(categoryId, modules.size, updatedAt)

/** Module rows keep only the index fields of their videos; the rest is not stored with them. */
fun HomeVideoModuleEntity.toDomain(videos: List<HomeVideoModuleVideoEntity>): VideoModule = VideoModule(
    id = moduleId,
    name = name,
    source = source.toEnum(VideoModuleSource.Manual),
    cover = cover.toEnum(VideoModuleCover.Unknown),
    layout = layout.toEnum(VideoModuleLayout.Unknown),
    displayCount = displayCount,
    displayRows = displayRows,
    returnLimit = returnLimit,
    builtin = builtin,
    displayFields = VideoModuleDisplayFields(displayTitle, displayEpisode, displayBadge, displayRank),
    boardTabs = boardTabsJson.toStringList(),
    videos = videos.map { v ->
        HomeVideo(
            id = v.videoId.toString(), title = "", subTitle = "", coverUrl = "", posterUrl = v.posterUrl,
            totalEpisodes = 0, currentEpisodes = 0, isFinished = false, playCount = v.playCount.toLong(), score = 0.0,
            tags = v.tags.toStringList(), badgeTag = tagOf(v.badgeTagId, v.badgeTagName, v.badgeLevelId),
        )
    },
)
