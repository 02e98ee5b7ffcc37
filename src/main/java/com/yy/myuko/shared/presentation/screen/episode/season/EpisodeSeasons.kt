/*
 * Works out season data for the episode screen. It parses a season number from a search keyword
 * and builds tab models from the detail's seasons. It finds the next season and drops season
 * entries from film lists. It also turns a season selection into a Load action that keeps the
 * active player code and the series route video id. Everything reads the seasons list on
 * VideoDetailUiModel and needs at least two seasons before seasons count.
 */
package com.yy.myuko.shared.presentation.screen.episode.season

import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.activePlayerCode
import com.yy.myuko.shared.presentation.screen.episode.videoDetailData
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/**
 * The first pattern matches 第N季 or 第N部 with Arabic digits or up to three Chinese numerals. The
 * second matches S1 or Season 1, case-insensitive, only where no letter comes before it and no
 * further digit follows.
 */
private val SeasonKeywordPatterns: List<Regex> = listOf(
    Regex("""第\s*([0-9]{1,3}|[一二两三四五六七八九十]{1,3})\s*[季部]"""),
    Regex("""(?:^|[^a-z])s(?:eason)?\s*([0-9]{1,3})(?![0-9])""", RegexOption.IGNORE_CASE),
)
/** 中文数字 → Int，覆盖 1..99 的常见写法（"七"、"十二"、"二十三"）；无法识别返回 null。 */
private fun chineseNumberToInt(text: String): Int? {
    val digits = mapOf('一' to 1, '二' to 2, '两' to 2, '三' to 3, '四' to 4, '五' to 5, '六' to 6, '七' to 7, '八' to 8, '九' to 9)
    if (text.isEmpty()) return null
    // Example: "二十三" has 十 at index 1, so tens = 2, rest "三" = 3, result 23. "十二" gives 12 and "十"
    // alone gives 10. Several numerals without 十, such as "一二", return null.
    val tenIdx = text.indexOf('十')
    return if (tenIdx >= 0) {
        val tens = if (tenIdx == 0) 1 else digits[text.substring(0, tenIdx).firstOrNull() ?: return null] ?: return null
        val rest = text.substring(tenIdx + 1)
        val ones = if (rest.isEmpty()) 0 else digits[rest.singleOrNull() ?: return null] ?: return null
        tens * 10 + ones
    } else if (text.length == 1) digits[text[0]] else null
}
/**
 * 从搜索关键词中解析季度号；仅识别明确的"第N季"/"第N部"（含中文数字"第七季"）
 * 与"S1"/"Season 1"写法，不从裸阿拉伯数字推断。无法识别返回 null。
 */
internal fun parseSeasonNoFromKeyword(keyword: String): Int? {
    for (pattern in SeasonKeywordPatterns) {
        val match = pattern.find(keyword) ?: continue
        val raw = match.groupValues.getOrNull(1) ?: continue
        // A Chinese capture fails toIntOrNull and falls back to chineseNumberToInt. A zero such as
        // "S0" is skipped and the next pattern is tried.
        val n = raw.toIntOrNull() ?: chineseNumberToInt(raw) ?: continue
        if (n > 0) return n
    }
    return null
}
internal fun seasonTabs(detail: VideoDetailUiModel?, selectedVideoId: String?): List<SeasonTabUiModel> {
    val seasons = detail?.seasons.orEmpty()
    // With fewer than two seasons there are no tabs to show.
    if (seasons.size < 2) return emptyList()
    return seasons.map { season ->
        val subText = when {
            season.isUpdating -> "更新中"
            season.totalEpisodes > 0 -> "共${season.totalEpisodes}集"
            season.currentEpisodes > 0 -> "共${season.currentEpisodes}集"
            else -> ""
        }
        SeasonTabUiModel(
            videoId = season.videoId,
            label = season.label,
            isSelected = season.videoId == selectedVideoId,
            isUpdating = season.isUpdating,
            subText = subText,
        )
    }
}
internal fun EpisodeState.Active.nextSeasonOrNull(): VideoSeason? {
    val seasons = videoDetailData?.seasons.orEmpty()
    if (seasons.size < 2) return null
    // Returns null if the current video is not among the seasons, and getOrNull gives null for the
    // last season.
    val currentIndex = seasons.indexOfFirst { it.videoId == videoId }
    if (currentIndex < 0) return null
    return seasons.getOrNull(currentIndex + 1)
}
internal fun List<FilmUiModel>.excludingSeasonsOf(
    detail: VideoDetailUiModel?,
): List<FilmUiModel> {
    val seasonIds = detail?.seasons.orEmpty().map { it.videoId }.toHashSet()
    // Returns the same list instance when there is nothing to filter.
    if (seasonIds.isEmpty() || isEmpty()) return this
    return filterNot { it.id in seasonIds }
}
internal val EpisodeState.seasonTabs: List<SeasonTabUiModel>
    get() = seasonTabs(videoDetailData, (this as? EpisodeState.Active)?.videoId)
/**
 * An explicit route id on the action wins; otherwise the active one is kept only when the same
 * video is reloaded.
 */
internal fun retainedSeriesRouteVideoId(
    action: EpisodeAction.Load,
    active: EpisodeState.Active?,
): String? = action.seriesRouteVideoId ?: active
    ?.takeIf { it.videoId == action.videoId }
    ?.seriesRouteVideoId
internal fun EpisodeState.Active.seasonSwitchLoadOrNull(
    action: EpisodeAction.SelectSeason,
): EpisodeAction.Load? {
    // Selecting the current video, or an id not among the seasons, produces no load.
    if (action.videoId == videoId) return null
    val season = videoDetailData?.seasons.orEmpty().firstOrNull { it.videoId == action.videoId } ?: return null
    return EpisodeAction.Load(
        videoId = season.videoId,
        initialEpisodeNum = if (action.startFromFirstEpisode) 1 else null,
        initialPlayerCode = activePlayerCode,
        keepPlayIntent = action.startFromFirstEpisode || playback is PlaybackState.Playing,
        seriesRouteVideoId = seriesRouteVideoId ?: videoId,
    )
}
