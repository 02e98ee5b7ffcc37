package com.yy.myuko.shared.domain.playhistory.service

import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.playhistory.model.uniqueKey

/**
 * Pure merge policy for the local ∪ cloud play-history timeline.
 */
object PlayHistoryTimelineMergePolicy {

    /**
     * Advance the cloud catch-up watermark from a raw cloud page (pre-dedup).
     *
     * Takes the **earliest** [PlayHistory.updatedAt] in a non-empty page and
     * returns `min(current, pageFloor)`; the input watermark when the page
     * is empty.
     */
    fun advanceCloudWatermark(current: Long?, rawCloudPage: List<PlayHistory>): Long? {
        // The watermark only moves earlier. With current 500 and page minimum 300 the result is
        // 300; a page minimum of 700 leaves 500.
        val pageFloor = rawCloudPage.minOfOrNull { history -> history.updatedAt }
        if (pageFloor == null) return current
        return if (current == null) pageFloor else minOf(current, pageFloor)
    }

    /**
     * Merge the local DB slice with the cloud page into one display timeline.
     *
     * Steps:
     *  1. Window-filter the *local* side (`updatedAt >= since`); the cloud page
     *     is never clipped.
     *  2. Dedup the merged set by [uniqueKey], keeping the entry with the larger
     *     `updatedAt`.
     *  3. Borrow a poster for a merged winner with an empty cover from any peer
     *     in the same key group.
     *  4. Sort by `updatedAt` DESC.
     *
     * When [includeAll] is true or [since] is null the window filter is
     * skipped and the local set is taken whole.
     */
    fun merge(
        localHistories: List<PlayHistory>,
        cloudHistories: List<PlayHistory>,
        since: Long?,
        includeAll: Boolean,
    ): List<PlayHistory> {
        val localInWindow = if (includeAll || since == null) {
            localHistories
        } else {
            val window = ArrayList<PlayHistory>()
            for (history in localHistories) {
                // Inclusive bound: a record whose updatedAt equals since is kept.
                if (history.updatedAt >= since) window.add(history)
            }
            window
        }

        // Local entries come before cloud ones in each group, so on an updatedAt tie maxBy keeps
        // the local entry.
        val mergedGroups = localInWindow
            .plus(cloudHistories)
            .groupBy { history -> history.uniqueKey() }

        // groupBy never yields an empty group, so maxBy cannot throw.
        val merged = mergedGroups.map { (_, peers) ->
            val best = peers.maxBy { it.updatedAt }
            best.borrowPosterFrom(peers)
        }

        // The key tiebreak keeps the order fixed when timestamps match.
        return merged.sortedWith(
            compareByDescending<PlayHistory> { it.updatedAt }.thenByDescending { it.uniqueKey() },
        )
    }

    private fun PlayHistory.borrowPosterFrom(peers: List<PlayHistory>): PlayHistory {
        if (posterUrl.isNotBlank()) return this
        // A blank poster counts as missing. The first non-blank peer supplies it, local before
        // cloud.
        val poster = peers.firstOrNull { it.posterUrl.isNotBlank() } ?: return this
        return copy(posterUrl = poster.posterUrl)
    }
}
