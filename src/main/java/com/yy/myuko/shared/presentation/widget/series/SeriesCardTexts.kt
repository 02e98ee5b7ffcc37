/*
 * Builds the display strings for series cards from a VideoSeries: season badges, update status,
 * play-button text, and title or progress prefixes tied to a video's season label.
 */
package com.yy.myuko.shared.presentation.widget.series

import com.yy.myuko.shared.domain.video.model.VideoSeries

// ---- 卡片角标 ----

val VideoSeries.cornerText: String
    get() = "${seasonCount}季"

val VideoSeries.seasonCountText: String
    get() = "共${seasonCount}季"

// ---- 文本组装 ----

val VideoSeries.updateText: String
    get() {
        val latest = latestSeason
        // With 3 seasons and nothing updating this gives "全3季"; an updating season at 12 episodes
        // gives its label plus " 更新至12", and at 0 episodes its label plus " 更新中".
        return if (latest.isUpdating) {
            if (latest.currentEpisodes > 0) {
                "${latest.label} 更新至${latest.currentEpisodes}"
            } else {
                "${latest.label} 更新中"
            }
        } else {
            "全${seasonCount}季"
        }
    }

/**
 * Returns null when seasonNo is null or matches no season.
 */
fun VideoSeries.playButtonTextOrNull(seasonNo: Int?): String? =
    seasonNo
        ?.let { selectedNo -> seasons.find { it.seasonNo == selectedNo } }
        ?.let { "播放${it.label}" }

/**
 * The trailing space lets the prefix sit directly before other text; when the video has no season
 * label, the result is empty.
 */
fun VideoSeries.progressPrefix(videoId: String): String =
    seasonLabelOf(videoId)?.let { "$it " } ?: ""

fun VideoSeries.titleWithSeason(videoId: String): String =
    seasonLabelOf(videoId)?.let { "$name $it" } ?: name
