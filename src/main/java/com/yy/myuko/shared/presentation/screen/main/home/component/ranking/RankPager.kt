package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

/** The rank pager has no template properties of its own; its slots are its child nodes. */
@Serializable
class RankPagerProperties : ComponentProperties

/**
 * One page a rank list, starting at [initialPage]: [tabs] draws the tab row for the selected page
 * and selects a page when told, [item] draws a page. A selected tab reports to [onTabsEvent], a
 * page the user settles on (after the first) to [onPagerEvent].
 */
@Composable
fun RankPager(
    initialPage: Int,
    items: List<FilmUiModel>,
    tabs: @Composable (Int, List<FilmUiModel>, (Int) -> Unit) -> Unit,
    item: @Composable (Int) -> Unit,
    onTabsEvent: (RankTabsEvent) -> Unit,
    onPagerEvent: (RankPagerEvent) -> Unit,
) {
    val pagerState = rememberPagerState(initialPage = initialPage) { items.size }
    val scope = rememberCoroutineScope()
    val nodeId = LocalComponentNode.current.id.orEmpty()
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }.drop(1).collect { onPagerEvent(RankPagerEvent.PageSelected(it)) }
    }
    Column {
        tabs(pagerState.currentPage, items) { index ->
            onTabsEvent(RankTabsEvent.TabSelected(nodeId, index))
            scope.launch { pagerState.animateScrollToPage(index) }
        }
        HorizontalPager(state = pagerState) { page -> item(page) }
    }
}
