package com.yy.myuko.shared.domain.playhistory.service

import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.video.model.VideoSeries

/**
 * Collapse play history by series: keep only the first record per distinct
 * series, and attach the [VideoSeries] meta so the UI can render one entry.
 * Records without a series keep their own id. When nothing carries a series
 * the list is returned as-is.
 *
 * Groups are keyed by [VideoSeries.seriesId].
 */
fun collapseSeriesHistories(histories: List<PlayHistory>): List<PlayHistory> {
    // Resolve each raw record's series: its own, else inherited from any record
    // in this list whose series lists that record's videoId as a season.
    val inherit = HashMap<String, VideoSeries>()
    for (history in histories) {
        val series = history.series ?: continue
        // When several series list the same season, the first series in list order keeps it.
        for (season in series.seasons) inherit.putIfAbsent(season.videoId, series)
    }
    // No record carries a series, so the same list instance comes back.
    if (inherit.isEmpty()) return histories
    val seen = HashSet<String>()
    val collapsed = ArrayList<PlayHistory>()
    for (history in histories) {
        // A record's own series wins over one inherited from another record.
        val keyed = history.series ?: inherit[history.videoId]
        when {
            keyed == null -> collapsed.add(history)
            // The first record of each series, in input order, stands for the group; later records
            // are dropped and the order is kept.
            seen.add(keyed.seriesId) -> collapsed.add(
                if (history.series == null) history.copy(series = keyed) else history,
            )
            // else: already represented by an earlier record of the same series
        }
    }
    return collapsed
}

/**
 * Expand user-selected delete keys with every sibling season videoId of any
 * selected series entry.
 *
 * Returns the same instance when [selectedKeys] is empty.
 */
fun List<PlayHistory>.expandSeriesDeleteKeys(selectedKeys: Set<String>): Set<String> {
    if (selectedKeys.isEmpty()) return selectedKeys
    val expanded = LinkedHashSet(selectedKeys)
    for (history in this) {
        if (history.videoId !in selectedKeys) continue
        val seasons = history.series?.seasonVideoIds ?: continue
        expanded.addAll(seasons)
    }
    return expanded
}
