/*
 * Draws the episode section of an episode screen in two forms: a loading skeleton and the real
 * selector. The skeleton copies the real layout of header row, season tabs, optional source-line
 * row and one chip-height row, so the content does not jump when data arrives. The real selector
 * shows the episodes as a horizontally scrolling row of chips. A remembered memo keeps the last
 * list of episode numbers and the last current episode, and a launched effect compares against it
 * to choose an animated scroll, an instant jump or no scroll.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.testTag

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowRightSmall
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRow
import com.yy.myuko.shared.presentation.widget.PageLoadingDrawnSignal
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.reportPageLoadingDrawn
import com.yy.myuko.shared.presentation.screen.episode.widget.forms.EpisodeChip
import com.yy.myuko.shared.presentation.screen.episode.widget.forms.PlaySourceSelector

/**
 * 选集加载前的骨架版本：保留与真实内容一致的布局位置。
 */
@Composable
fun EpisodeSectionPlaceholder(
    subtitle: String?,
    playSourceItems: List<VerticalPlaySourcePanelItem>,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    drawnSignal: PageLoadingDrawnSignal? = null,
    // 没有多条线路数据时，按此数量占一个不可见的线路行
    reservedCount: Int = 0,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        LabeledActionRow(
            title = "选集",
            subtitle = subtitle.orEmpty(),
            actionIcon = AppIcons.ArrowRightSmall,
        )
        SeasonTabRow()
        // With more than one source, the real source selector is shown inert: nothing is selected
        // and clicks do nothing.
        if (playSourceItems.size > 1) {
            PlaySourceSelector(
                items = playSourceItems,
                selectedId = null,
                onClick = {},
            )
        } else if (reservedCount > 1) {
            // Only the count matters here, so the row can size itself like a real one;
            // reservedCount 3 gives ids reserved_0 to reserved_2, all with the same label. The
            // threshold above 1 matches the real selector's rule for showing a source row.
            val reservedItems = List(reservedCount) { index -> VerticalPlaySourcePanelItem("reserved_$index", "线路") }
            PlaySourceSelector(
                items = reservedItems,
                selectedId = null,
                onClick = {},
                modifier = Modifier
                    .alpha(0f)
                    .clearAndSetSemantics {
                        testTag = "episode_section_reserved_line_row"
                    },
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("episode_section_placeholder_row"),
            contentAlignment = Alignment.Center,
        ) {
            // This invisible chip gives the box the height of a real chip row, and its semantics
            // are cleared so accessibility tools skip it.
            EpisodeChip(
                text = "1",
                isSelected = false,
                isCurrent = false,
                onClick = {},
                modifier = Modifier
                    .alpha(0f)
                    .clearAndSetSemantics {},
            )
            // The indicator uses matchParentSize, so it covers the chip-height box without
            // changing its size. The drawn signal is reported only when a caller passes one.
            if (isLoading) {
                PageLoadingIndicator(
                    Modifier
                        .matchParentSize()
                        .then(if (drawnSignal != null) Modifier.reportPageLoadingDrawn(drawnSignal) else Modifier)
                        .testTag("episode_section_loader"),
                    Color.Unspecified,
                )
            }
        }
    }
}

/**
 * 选集选择器，剧集以横向 LazyRow 展示。
 *
 * [playSourceItems] 默认为空列表、[selectedPlaySourceId] 默认为 null；多于一条线路时才显示线路行。
 */
@Composable
fun ColumnScope.EpisodeSelector(
    episodes: List<EpisodeUiItem>,
    currentEpisodeNum: Int,
    subtitle: String?,
    totalCount: Int,
    onEpisodeClick: () -> Unit,
    onEpisodeItemClick: (EpisodeUiItem) -> Unit,
    modifier: Modifier = Modifier,
    playSourceItems: List<VerticalPlaySourcePanelItem> = emptyList(),
    selectedPlaySourceId: String? = null,
    onPlaySourceClick: (String) -> Unit = {},
) {
    // An empty list renders nothing at all, including the header and the source row.
    if (episodes.isEmpty()) return

    // This is -1 when the current episode is not in the list, so it is raised to 0 for the initial
    // scroll position.
    val currentIndex = episodes.indexOfFirst { it.episodeNum == currentEpisodeNum }

    // The initial index applies only when the state is first created; later changes are handled by
    // the effect below.
    val episodeRowScrollState = rememberLazyListState(
        initialFirstVisibleItemIndex = currentIndex.coerceAtLeast(0),
    )
    // The memo outlives recompositions and holds what the row was last positioned for.
    val positioned = remember { EpisodeRowPositionMemo() }

    // The effect restarts, cancelling the previous run, whenever the current number or the list
    // changes.
    LaunchedEffect(currentEpisodeNum, episodes) {
        val targetIndex = episodes.indexOfFirst { it.episodeNum == currentEpisodeNum }
        val currentEpisodeKeys = episodes.map { it.episodeNum }
        // Lists are compared only by their order of episode numbers, so a change of title alone
        // counts as the same items.
        val sameItems = positioned.keys == currentEpisodeKeys
        val sameCurrentEpisode = positioned.episodeNum == currentEpisodeNum
        // The memo is updated before the early return, so a current episode missing from the list
        // is still recorded.
        positioned.keys = currentEpisodeKeys
        positioned.episodeNum = currentEpisodeNum
        if (targetIndex < 0) return@LaunchedEffect
        // 列表未变只是切换当前集时平滑滚动，列表变化时直接定位
        if (sameItems && !sameCurrentEpisode) {
            episodeRowScrollState.animateScrollToItem(index = targetIndex)
        } else if (!sameItems) {
            episodeRowScrollState.scrollToItem(index = targetIndex)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.medium),
        horizontalAlignment = Alignment.Start
    ) {
        LabeledActionRow(
            title = "选集",
            subtitle = subtitle ?: "共${totalCount}集",
            onAction = onEpisodeClick,
            actionIcon = AppIcons.ArrowRightSmall,
        )
        SeasonTabRow()

        if (playSourceItems.size > 1) {
            PlaySourceSelector(
                items = playSourceItems,
                selectedId = selectedPlaySourceId,
                onClick = onPlaySourceClick,
            )
        }

        LazyRow(
            modifier = Modifier.testTag("episode_selector_row"),
            state = episodeRowScrollState,
            horizontalArrangement = MyukoTheme.spacing.mediumSpacedArrangement,
        ) {
            // LazyRow requires unique keys, so episodeNum must be unique within the list.
            items(
                episodes,
                key = { it.episodeNum },
            ) { episode ->
                EpisodeChip(
                    text = episode.title.ifEmpty { episode.episodeNum.toString() },
                    isSelected = false,
                    isCurrent = episode.episodeNum == currentEpisodeNum,
                    onClick = { onEpisodeItemClick(episode) }
                )
            }
        }
    }
}
