/*
 * Builds display text for a video's detail screen from an immutable data class. Player
 * availability is derived from the order of availablePlayerCodes. The meta line and its
 * tag-deduplicated variant both go through buildMetaText, which joins category, year, area,
 * language and type names. episodeStatusText picks custom text, then updateSchedule, then a
 * generated episode count.
 */
package com.yy.myuko.shared.presentation.screen.episode.model

import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.presentation.widget.film.FilmBadgeTag
import com.yy.myuko.shared.presentation.widget.film.isBlankOrBareUpdateTo

data class VideoDetailUiModel(
    val id: String,
    val title: String,
    val subTitle: String,
    val isHot: Boolean,
    val isRecommend: Boolean,
    val isExclusive: Boolean,
    val coverUrl: String,
    val posterUrl: String,
    val description: String,
    val tags: List<EpisodeTagUiModel>,
    val badgeTag: FilmBadgeTag? = null,
    val formattedScore: String,
    val scoreValue: Float,
    val totalEpisodes: Int,
    val availablePlayerCodes: List<String>,
    val hasMultiplePlayers: Boolean,
    val alias: String = "",
    val currentEpisodes: Int = 0,
    val isFinished: Boolean = false,
    val categoryId: String = "",
    val categoryName: String = "",
    val typeNames: List<String> = emptyList(),  // 类别标签列表
    val area: String = "",
    val language: String = "",
    val year: Int = 0,
    val director: String = "",
    val actors: String = "",
    val updateSchedule: String = "",
    val playCount: Long = 0,
    val collectCount: Long = 0,
    val scoreCount: Long = 0,
    val quality: String = "",
    val keywords: String = "",         // 关键词
    val playerCodeToName: Map<String, String> = emptyMap(),
    val localOnlyPlayerCodes: Set<String> = emptySet(),
    val playerCodeToPreload: Map<String, Int> = emptyMap(),
    val shareCount: Int = 0,
    val customText: String = "",       // 自定义更新文字
    val defaultAspectRatio: String? = null, // 默认播放比例
    val seasons: List<VideoSeason> = emptyList()
) {
    /**
     * The first code in list order is the default; null when the list is empty.
     */
    val defaultPlayerCode: String?
        get() = availablePlayerCodes.firstOrNull()

    val hasAvailablePlayers: Boolean
        get() = availablePlayerCodes.isNotEmpty()

    val metaText: String
        get() = buildMetaText(typeNames)

    /** The property form of [getMetaTextWithoutDuplicatedTags] that the layouts read. */
    @get:JvmName("metaTextWithoutDuplicatedTagsValue")
    val metaTextWithoutDuplicatedTags: String
        get() = getMetaTextWithoutDuplicatedTags()

    /**
     * 移除与 tags 名称重复（忽略大小写）的类型标签后的 metaText。
     */
    fun getMetaTextWithoutDuplicatedTags(): String {
        // Names are trimmed and lowercased on both sides, so " Drama" in tags removes "drama" from
        // typeNames.
        val tagNameSet = tags.map { it.name.trim().lowercase() }.toSet()
        val uniqueTypeNames = typeNames.filter { it.trim().lowercase() !in tagNameSet }
        return buildMetaText(uniqueTypeNames)
    }

    /**
     * 构建集数状态文字：customText 优先，其次 updateSchedule；
     * 否则 finished → "共N集"; ongoing → "更新至N集"。
     */
    fun episodeStatusText(effectiveEpisodes: Int = totalEpisodes): String {
        // Text that isBlankOrBareUpdateTo flags falls through to the next source instead of being
        // shown.
        val effectiveCustom = customText.takeUnless { it.isBlankOrBareUpdateTo() }
        if (effectiveCustom != null) return effectiveCustom
        val effectiveUpdate = updateSchedule.takeUnless { it.isBlankOrBareUpdateTo() }
        if (effectiveUpdate != null) return effectiveUpdate
        val eps = effectiveEpisodes
        // For example, ongoing with eps 12 gives "更新至12集"; a caller may pass a count other than
        // totalEpisodes.
        return if (isFinished) "共${eps}集" else "更新至${eps}集"
    }

    /** 构建元信息文本：分类 / 年份 / 地区 / 语言 / 类型（类型之间用 "·" 连接），用 "/" 分隔。任一字段空则跳过。 */
    private fun buildMetaText(typeNames: List<String>): String {
        val parts = buildList {
            addIfNotBlank(categoryName)
            // A year of zero or below is left out.
            if (year > 0) add(year.toString())
            addIfNotBlank(area)
            addIfNotBlank(language)
            // All types form one part, so ["Drama","Crime"] becomes "Drama·Crime".
            if (typeNames.isNotEmpty()) add(typeNames.joinToString("·"))
        }
        // 去除重复标签（如类型已包含语言"国语"或地区"美国"）
        return parts.distinctBy { it.trim().lowercase() }.joinToString("/")
    }

    private fun MutableList<String>.addIfNotBlank(value: String) {
        // The trimmed value is stored, so parts never carry surrounding spaces.
        value.trim().takeIf { it.isNotBlank() }?.let { add(it) }
    }
}
