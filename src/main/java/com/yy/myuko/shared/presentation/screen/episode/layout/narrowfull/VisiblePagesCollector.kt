package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.runtime.State
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.verticalPagerVisiblePages
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that converts each `(currentPage,
 * currentPageOffset)` emission into the set of visible episode
 * tags + offset, then forwards to [latestOnPagerVisiblePagesChanged].
 *
 * @param episodes Episode list used to map page indices to tags.
 * @param latestOnPagerVisiblePagesChanged Reads the latest visible-pages callback each emission.
 */
internal class VisiblePagesCollector(
    private val episodes: List<EpisodeUiItem>,
    private val latestOnPagerVisiblePagesChanged: State<(Set<String>, Float) -> Unit>,
) : FlowCollector<Pair<Int, Float>> {
    override suspend fun emit(value: Pair<Int, Float>) {
        val (page, offset) = value
        val visibleIndices = verticalPagerVisiblePages(page, offset, episodes.size)
        // LinkedHashSet keeps the order of the visible indices and merges duplicate tags. Indices
        // past the end of episodes are dropped, so an empty list gives an empty set.
        val visibleTags = visibleIndices
            .mapNotNullTo(LinkedHashSet()) { index -> episodes.getOrNull(index)?.let { EpisodeViewModel.episodeTag(it.episodeName, it.episodeNum) } }
        // The offset is passed on unchanged, not clamped or rounded.
        latestOnPagerVisiblePagesChanged.value(visibleTags, offset)
    }
}
