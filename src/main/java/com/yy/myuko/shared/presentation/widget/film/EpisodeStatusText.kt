/*
 * Picks the film card's status text. Custom text comes first, then the update schedule, each
 * skipped when blank or a bare 更新至 form. Otherwise the text is built from the finished flag and
 * episode counts.
 */
package com.yy.myuko.shared.presentation.widget.film

/**
 * 判定一条"更新"类状态文案是否没有任何实际信息（空白，或纯"更新至"/"更新至第"/"更新至第集"）。
 *
 * 只在去掉首尾空白后形如 `更新至...` 时才判；用于 [resolveEpisodeStatusText] 过滤无效的入参。
 */
fun String.isBlankOrBareUpdateTo(): Boolean {
    val t = this.trim()
    if (t.isEmpty()) return true
    if (!t.startsWith("更新至")) return false
    // Example: 更新至第12集 leaves 12 after stripping 第 and 集, so it counts as informative; 更新至第集
    // leaves nothing and is treated as empty.
    return t.substringAfter("更新至").trim().substringAfter("第").substringBefore("集").isBlank()
}

/**
 * 卡片 overlay 的剧集进度/更新状态文案兜底。
 *
 * 优先级：[customText] → [updateSchedule] →
 * 由 [finished] / [maxEpisodeNumber] / [totalEpisodes] 拼出"已完结 共N集" / "更新至N集"。
 *
 * [isBlankOrBareUpdateTo] 识别"更新至第 / 更新至第集"这类没有任何具体集号的值，
 * 这类值当空处理。
 */
fun resolveEpisodeStatusText(
    customText: String,
    updateSchedule: String,
    finished: Boolean,
    maxEpisodeNumber: Int,
    totalEpisodes: Int,
): String {
    val filteredCustom = customText.takeUnless { it.isBlankOrBareUpdateTo() }
    if (!filteredCustom.isNullOrBlank()) return filteredCustom

    val filteredSchedule = updateSchedule.takeUnless { it.isBlankOrBareUpdateTo() }
    if (!filteredSchedule.isNullOrBlank()) return filteredSchedule

    return when {
        // A finished show whose maxEpisodeNumber is zero falls through to totalEpisodes; if both
        // counts are non-positive the result is an empty string.
        finished && maxEpisodeNumber > 0 -> "已完结 共${maxEpisodeNumber}集"
        totalEpisodes > 0 -> "更新至${totalEpisodes}集"
        else -> ""
    }
}
