/*
 * Converts home-screen domain data (banners, guides, categories, per-category content, video
 * modules and their videos) into immutable UI models. Every mapper is a pure one-way copy, and the
 * nested ones chain: CategoryContentData.toUiModel maps each banner and module, and
 * VideoModule.toUiModel maps its display fields and turns each video into a FilmUiModel. Banners
 * and videos both build badges through toFilmBadgeTag, so they follow the same badge rules.
 */
package com.yy.myuko.shared.presentation.screen.main.home.mapper

import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.util.parseHexColor
import com.yy.myuko.shared.domain.banner.model.Banner
import com.yy.myuko.shared.domain.category.model.Category
import com.yy.myuko.shared.domain.guide.model.Guide
import com.yy.myuko.shared.domain.home.model.CategoryContentData
import com.yy.myuko.shared.domain.home.model.HomeVideo
import com.yy.myuko.shared.domain.home.model.VideoModule
import com.yy.myuko.shared.domain.home.model.VideoModuleDisplayFields
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleDisplayFieldsUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel
import com.yy.myuko.shared.presentation.widget.film.FilmBadgeTag
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/**
 * The badge goes through toFilmBadgeTag, so a badge whose name is blank becomes null. A blank
 * colour, or one that resolves to Color.Unspecified, also becomes null.
 */
internal fun Banner.toUiModel(): BannerUiModel =
    BannerUiModel(
        id = id,
        title = title,
        imageUrl = imageUrl,
        linkType = linkType,
        linkId = linkId,
        linkUrl = linkUrl,
        subTitle = subTitle,
        badgeTag = badgeTag?.let { toFilmBadgeTag(it.id, it.name, it.levelId) },
        badgeColor = badgeColor.bannerBadgeColorOrNull(),
    )

internal fun Guide.toUiModel(): GuideUiModel =
    GuideUiModel(
        id = id,
        title = title,
        content = content,
        url = url,
        type = type,
    )

/**
 * Returns null for null, blank, or any string that parseHexColor resolves to Color.Unspecified.
 * Callers can then fall back with a plain null check instead of testing for Unspecified.
 */
internal fun String?.bannerBadgeColorOrNull(): Color? =
    this
        ?.takeIf(String::isNotBlank)
        ?.parseHexColor()
        ?.takeIf { it != Color.Unspecified }

/**
 * The name is trimmed, and a blank name gives no badge whatever the ids are. A non-blank levelId
 * wins and gives Member keyed by levelId; otherwise the badge is Generic keyed by id. For example,
 * ("7", " VIP ", "") gives Generic("7", "VIP").
 */
internal fun toFilmBadgeTag(id: String, name: String, levelId: String): FilmBadgeTag? {
    val normalizedName = name.trim()
    if (normalizedName.isBlank()) return null
    return if (levelId.isNotBlank()) FilmBadgeTag.Member(levelId, normalizedName) else FilmBadgeTag.Generic(id, normalizedName)
}

/**
 * An empty icon becomes null, but a whitespace-only icon is kept as it is. The domain code is
 * exposed as alias.
 */
internal fun Category.toUiModel(): CategoryUiModel =
    CategoryUiModel(
        id = id,
        name = name,
        alias = code,
        icon = icon.takeIf { it.isNotEmpty() },
    )

/**
 * bannersPending is not set here, so mapped content always has it false. Banner and module order
 * is kept.
 */
internal fun CategoryContentData.toUiModel(): CategoryContentUiModel =
    CategoryContentUiModel(
        categoryId = categoryId,
        banners = banners.map { it.toUiModel() },
        videoModules = videoModules.map { it.toUiModel() },
    )

/**
 * isFinished is renamed to finished, and the other fields are copied unchanged.
 */
internal fun HomeVideo.toFilmUiModel(): FilmUiModel =
    FilmUiModel(
        id = id,
        title = title,
        subTitle = subTitle,
        coverUrl = coverUrl,
        posterUrl = posterUrl,
        totalEpisodes = totalEpisodes,
        currentEpisodes = currentEpisodes,
        finished = isFinished,
        playCount = playCount,
        score = score,
        tags = tags.joinToString(","),
        badgeTag = badgeTag?.let { toFilmBadgeTag(it.id, it.name, it.levelId) },
        updateSchedule = updateSchedule,
        customText = customText,
    )

/**
 * Videos keep their order as films, and each one is mapped through toFilmUiModel.
 */
internal fun VideoModule.toUiModel(): VideoModuleUiModel =
    VideoModuleUiModel(
        id = id,
        name = name,
        source = source,
        cover = cover,
        layout = layout,
        displayCount = displayCount,
        displayRows = displayRows,
        returnLimit = returnLimit,
        builtin = builtin,
        displayFields = displayFields.toUiModel(),
        boardTabs = boardTabs,
        films = videos.map { it.toFilmUiModel() },
    )

/**
 * A one-to-one copy of the four display flags.
 */
internal fun VideoModuleDisplayFields.toUiModel(): VideoModuleDisplayFieldsUiModel =
    VideoModuleDisplayFieldsUiModel(
        title,
        episode,
        badge,
        rank,
    )
