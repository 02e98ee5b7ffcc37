/*
 * Renders an episode picker that splits a flat episode list into pages of a fixed size, shows
 * range tabs and a sort toggle above them, and lays out the current page as an adaptive grid or as
 * a vertical list. EpisodeGridContent derives the pages and their numbered ranges from the
 * episodes and the chunk size, keeps the selected page index in saveable state, and reverses the
 * page when descending order is active. Two effects keep the view in step: one picks the page that
 * holds the selected episode whenever the pages change, and one scrolls the grid or list to that
 * episode whenever the shown page or the layout changes. EpisodeRangeTabs records the measured
 * horizontal bounds of each tab so it can scroll the chosen tab into view, and SortToggle draws
 * the arrow icon and label for the current direction.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.lazy.distinctItems
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.PlayAscending
import com.yy.myuko.shared.presentation.res.icon.PlayDescending
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.chipLabel
import com.yy.myuko.shared.presentation.screen.episode.model.gridLabel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.EpisodeItem
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRow

import kotlin.math.roundToInt

/**
 * Each name is episodeName, or displayName when episodeName is blank; the choice between grid and
 * list is made by determineEpisodeDisplayModeByNames from these names.
 */
fun determineEpisodeDisplayMode(episodes: List<EpisodeUiItem>): EpisodeDisplayMode =
    determineEpisodeDisplayModeByNames(episodes.map { it.episodeName.ifBlank { it.displayName } })

/**
 * indexOfFirst gives -1 when the episode is not on the page, and coerceAtLeast turns that into 0,
 * so callers must check the item at the result to tell a real match from this fallback.
 */
fun episodeScrollTargetIndex(
    displayEpisodes: List<EpisodeUiItem>,
    selectedEpisodeNum: Int,
): Int = displayEpisodes.indexOfFirst { it.episodeNum == selectedEpisodeNum }.coerceAtLeast(0)

/**
 * 共享集数网格组件。
 *
 * @param episodes 集数列表。
 * @param selectedEpisodeNum 当前选中集数。
 * @param onSelectEpisode 点击集数回调。
 * @param displayMode 可选展示模式，传 null 时按集名长度自动判断。
 * @param chunkSize 分段筛选每段集数。
 */
@Suppress("LongParameterList", "LongMethod")
@Composable
fun EpisodeGridContent(
    episodes: List<EpisodeUiItem>,
    selectedEpisodeNum: Int,
    onSelectEpisode: (EpisodeUiItem) -> Unit,
    modifier: Modifier = Modifier,
    displayMode: EpisodeDisplayMode? = null,
    sectionTitle: String? = null,
    chunkSize: Int = 50,
    showSortToggle: Boolean = true,
    sortDescending: Boolean? = null,
    onSortToggle: () -> Unit = {},
    containerColor: Color = MyukoTheme.colorScheme.brandColorContainer,
    pageBgColor: Color = MyukoTheme.colorScheme.bgColorSecondaryPage,
    textPrimaryColor: Color = MyukoTheme.colorScheme.textAndIconColorPrimary,
    enabled: Boolean = true,
    sortToggleModifier: Modifier = Modifier,
) {
    // A mode passed by the caller wins; otherwise it is derived again only when a different
    // episodes list arrives, not on every recomposition.
    val resolvedDisplayMode = displayMode ?: remember(episodes) {
        determineEpisodeDisplayMode(episodes)
    }
    val isGrid = resolvedDisplayMode == EpisodeDisplayMode.Grid
    // The local flag is saveable so it survives configuration changes, but it only takes effect
    // while sortDescending is null.
    var sortDescendingLocal by rememberSaveable { mutableStateOf(false) }
    val isSortDescending = sortDescending ?: sortDescendingLocal
    // Local state is toggled only when the caller does not control the sort order.
    val onToggleSort: () -> Unit = {
        if (sortDescending == null) {
            sortDescendingLocal = !sortDescendingLocal
        } else {
            onSortToggle()
        }
    }
    val gridState = rememberLazyGridState()
    val listState = rememberLazyListState()
    // The effects below read the selection through this holder, so a new selection alone does not
    // restart them: selecting another episode neither switches page nor scrolls.
    val latestSelectedEpisodeNum by rememberUpdatedState(selectedEpisodeNum)
    // chunked gives full pages and a shorter last one, e.g. 120 episodes with chunkSize 50 become
    // pages of 50, 50 and 20; an empty list gives no pages, and chunkSize must be positive or
    // chunked throws.
    val episodePages = remember(episodes, chunkSize) { episodes.chunked(chunkSize) }
    val pageRanges = remember(episodePages, chunkSize) { buildRanges(episodePages, chunkSize) }
    // Keyed on the page count, so a change in count resets the saved index to the page holding the
    // selection, while the same count keeps the tab the user picked.
    var selectedPageIndex by rememberSaveable(episodePages.size) {
        mutableIntStateOf(pageIndexFor(episodePages, selectedEpisodeNum))
    }
    // Also runs when a new pages list arrives with the same count, moving to the page that
    // contains the latest selection, or to page 0 if none does.
    LaunchedEffect(episodePages) {
        selectedPageIndex = pageIndexFor(episodePages, latestSelectedEpisodeNum)
    }
    // getOrElse covers an index past the end, for example with no pages at all, and the empty page
    // then shows the empty message.
    val selectedPageEpisodes = episodePages.getOrElse(selectedPageIndex) { emptyList() }
    // takeIf keeps the page in its given order unless descending is active, in which case a
    // reversed copy is shown.
    val displayEpisodes = remember(selectedPageEpisodes, isSortDescending) {
        selectedPageEpisodes.takeIf { !isSortDescending }
            ?: selectedPageEpisodes.reversed()
    }

    // When the selected episode is on the shown page the list animates to it; otherwise the
    // fallback index 0 is used and the list jumps to the top without animation.
    LaunchedEffect(displayEpisodes, isGrid) {
        val targetEpisodeNum = latestSelectedEpisodeNum
        val targetIndex = episodeScrollTargetIndex(displayEpisodes, targetEpisodeNum)
        val targetExistsOnPage = displayEpisodes.getOrNull(targetIndex)?.episodeNum == targetEpisodeNum
        if (isGrid) {
            if (targetExistsOnPage) {
                gridState.animateScrollToItem(targetIndex)
            } else {
                gridState.scrollToItem(targetIndex)
            }
        } else {
            if (targetExistsOnPage) {
                listState.animateScrollToItem(targetIndex)
            } else {
                listState.scrollToItem(targetIndex)
            }
        }
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // The season row always shows, and sortToggleModifier is applied only to the header rows,
        // never to the episode grid or list.
        SeasonTabRow(
            modifier = sortToggleModifier
                .padding(bottom = MyukoTheme.paddings.large),
        )
        // With a title, the title and toggle share one row and the range tabs get their own
        // full-width row below it; without a title, tabs and toggle share a single row, which is
        // skipped when there is neither a toggle nor more than one page.
        if (sectionTitle != null) {
            Row(
                modifier = sortToggleModifier
                    .fillMaxWidth()
                    .padding(bottom = MyukoTheme.paddings.medium),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = sectionTitle,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    style = MyukoTheme.typography.bodySmall,
                )
                if (showSortToggle) {
                    SortToggle(
                        descending = isSortDescending,
                        onToggle = onToggleSort,
                    )
                }
            }
            // Tabs appear only when there are at least two pages, since a single range offers no
            // choice.
            if (pageRanges.size > 1) {
                EpisodeRangeTabs(
                    ranges = pageRanges,
                    selectedIndex = selectedPageIndex,
                    onSelect = { selectedPageIndex = it },
                    modifier = sortToggleModifier.fillMaxWidth().padding(vertical = MyukoTheme.paddings.medium),
                )
            }
        } else if (showSortToggle || pageRanges.size > 1) {
            Row(
                modifier = sortToggleModifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (pageRanges.size > 1) {
                    EpisodeRangeTabs(
                        ranges = pageRanges,
                        selectedIndex = selectedPageIndex,
                        onSelect = { selectedPageIndex = it },
                        modifier = Modifier.weight(1f),
                    )
                } else {
                    // With no tabs, this spacer pushes the sort toggle to the trailing edge.
                    Spacer(modifier = Modifier.weight(1f))
                }
                if (showSortToggle) {
                    if (pageRanges.size > 1) {
                        // The gap is added only when tabs sit to the left of the toggle.
                        Spacer(modifier = Modifier.width(MyukoTheme.paddings.large))
                    }
                    SortToggle(
                        descending = isSortDescending,
                        onToggle = onToggleSort,
                    )
                }
            }
            // Gap between the header and the episodes, added in this branch only; the titled
            // branch relies on the padding of its own rows.
            Spacer(modifier = sortToggleModifier.fillMaxWidth().height(MyukoTheme.paddings.huge))
        }

        // The message shows when the current page is empty, which includes an empty episodes list.
        if (displayEpisodes.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "暂无选集",
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    style = MyukoTheme.typography.bodyMedium,
                )
            }
        } else if (isGrid) {
            // Adaptive columns fit as many cells of at least 72dp as the width and spacing allow.
            // Items are keyed by episodeNum, the highlight compares against selectedEpisodeNum
            // itself, and clicks are ignored while enabled is false.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = EpisodeGridCellMinSize),
                state = gridState,
                contentPadding = PaddingValues(bottom = MyukoTheme.paddings.medium),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
                modifier = Modifier.fillMaxSize(),
                content = {
                    distinctItems(displayEpisodes, { it.episodeNum }) { episode ->
                        EpisodeItem(
                            episode.gridLabel(),
                            episode.isVipOnly,
                            false,
                            episode.episodeNum == selectedEpisodeNum,
                            containerColor,
                            pageBgColor,
                            inactiveTextColor = textPrimaryColor,
                            onClick = { if (enabled) onSelectEpisode(episode) },
                        )
                    }
                },
            )
        } else {
            // The list uses gridLabel's counterpart chipLabel and takes the Column's remaining
            // height through weight, while the grid fills the whole size.
            LazyColumn(
                state = listState,
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                content = {
                    distinctItems(displayEpisodes, { it.episodeNum }) { episode ->
                        EpisodeItem(
                            episode.chipLabel(),
                            episode.isVipOnly,
                            true,
                            episode.episodeNum == selectedEpisodeNum,
                            containerColor,
                            pageBgColor,
                            inactiveTextColor = textPrimaryColor,
                            onClick = { if (enabled) onSelectEpisode(episode) },
                        )
                    }
                },
            )
        }
    }
}

/**
 * Minimum cell width for the adaptive grid columns.
 */
private val EpisodeGridCellMinSize: Dp = 72.dp

/**
 * Ranges come from page position and chunk size, not from episodeNum values: with chunk 50 and
 * pages of 50, 50 and 20 they are 1..50, 51..100 and 101..120.
 */
private fun buildRanges(pages: List<List<EpisodeUiItem>>, chunkSize: Int): List<Range> =
    pages.mapIndexed { index, page ->
        val start = index * chunkSize + 1
        val end = start + page.size - 1
        Range(start, end)
    }

/**
 * Finds the first page containing the selected episode, falling back to page 0 when none does.
 */
private fun pageIndexFor(pages: List<List<EpisodeUiItem>>, selectedEpisodeNum: Int): Int =
    pages.indexOfFirst { page -> page.any { it.episodeNum == selectedEpisodeNum } }.takeIf { it >= 0 } ?: 0

@Composable
private fun EpisodeRangeTabs(
    ranges: List<Range>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scrollState = rememberScrollState()
    // Maps each tab index to its pixel span in the row and starts empty again when the ranges
    // change; reading it here makes the effect below restart once the selected tab has been
    // placed.
    val tabBounds = remember(ranges) { mutableStateMapOf<Int, IntRange>() }
    val selectedBounds = tabBounds[selectedIndex]
    val viewportSize = scrollState.viewportSize

    // Keeps the selected tab inside the visible viewport.
    LaunchedEffect(selectedIndex, selectedBounds, viewportSize) {
        // Nothing happens until the selected tab has been measured and the viewport has a size.
        val bounds = selectedBounds ?: return@LaunchedEffect
        val viewport = scrollState.viewportSize
        if (viewport <= 0) return@LaunchedEffect
        // A tab that starts left of the scroll offset is aligned to the left edge, and one that
        // ends past the viewport is aligned to the right edge, e.g. viewport 300, offset 0 and
        // bounds 280..380 give target 80.
        val targetValue = when {
            bounds.first < scrollState.value -> bounds.first
            bounds.last > scrollState.value + viewport -> bounds.last - viewport
            else -> return@LaunchedEffect
        }
        scrollState.animateScrollTo(targetValue)
    }

    Row(
        modifier = modifier.horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.colossal),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ranges.forEachIndexed { index, range ->
            Text(
                text = range.label,
                modifier = Modifier
                    .onPlaced { coordinates ->
                        val start = coordinates.positionInParent().x.roundToInt()
                        // Positions are taken in the row's content coordinates, the same space as
                        // scrollState.value, so they do not shift while the row scrolls.
                        val bounds = start..(start + coordinates.size.width)
                        // The map is observable state, so writing only on change avoids needless
                        // recomposition and effect restarts on each placement.
                        if (tabBounds[index] != bounds) {
                            tabBounds[index] = bounds
                        }
                    }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onSelect(index) },
                    ),
                color = if (index == selectedIndex) {
                    MyukoTheme.colorScheme.textAndIconColorPrimary
                } else {
                    MyukoTheme.colorScheme.textAndIconColorAverage
                },
                style = MyukoTheme.typography.bodySmall,
                fontWeight = if (index == selectedIndex) FontWeight.Medium else FontWeight.Normal,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

/**
 * 集数排序切换控件。
 *
 * @param descending 当前是否为降序。
 * @param onToggle 点击切换回调。
 */
@Composable
fun SortToggle(
    descending: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole row, icon and label, is one click target without a ripple.
    val colorScheme = MyukoTheme.colorScheme
    Row(
        modifier = modifier
            .padding(vertical = MyukoTheme.paddings.extraSmall)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onToggle,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The vector is rebuilt only when the direction or either of the two colors changes.
        val icon = remember(descending, colorScheme.brandColor, colorScheme.textAndIconColorAverage) {
            if (descending) {
                AppIcons.PlayDescending(
                    colorScheme.brandColor,
                    colorScheme.textAndIconColorAverage,
                )
            } else {
                AppIcons.PlayAscending(
                    colorScheme.brandColor,
                    colorScheme.textAndIconColorAverage,
                )
            }
        }
        // Color.Unspecified leaves the icon's own two colors as they are instead of tinting it a
        // single color.
        Icon(
            imageVector = icon,
            contentDescription = "排序",
            modifier = Modifier.size(MyukoTheme.paddings.large),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(MyukoTheme.paddings.extraSmall))
        Text(
            text = if (descending) "降序" else "升序",
            color = colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.bodySmall,
        )
    }
}
