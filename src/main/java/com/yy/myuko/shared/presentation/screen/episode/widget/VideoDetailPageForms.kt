/*
 * The named forms of the detail page's parts that VideoDetailPage and EpisodeSelector call:
 * each passes its arguments on to the part's own declaration.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.widget.SlowLoadingTip
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/** The title an episode chip shows: the episode's display name. */
internal val EpisodeUiItem.title: String
    get() = displayName

/** The episode keys and current episode that the selector's row was last positioned for. */
internal class EpisodeRowPositionMemo {
    var keys: List<Int>? = null
    var episodeNum: Int? = null
}

/**
 * The stale-content bar: shown while [visible], [onClick] refreshes; while [enabled] (the detail
 * is being loaded again) the bar keeps its current visibility.
 */
@Composable
internal fun StaleContentBar(visible: Boolean, onClick: () -> Unit, enabled: Boolean, modifier: Modifier = Modifier): Unit =
    StaleContentBar(stale = visible, onRefresh = onClick, modifier = modifier, refreshing = enabled)

/**
 * [EpisodeSelector] with the detail page's names: [selectedEpisodeIndex] carries the current
 * episode's number (the layouts hand it down from the episode state), and the count shown is
 * [latestEpisodeNumber].
 */
@Composable
internal fun ColumnScope.EpisodeSelector(
    status: String?,
    episodeItems: List<EpisodeUiItem>,
    selectedEpisodeIndex: Int,
    latestEpisodeNumber: Int,
    onAllEpisodesClick: () -> Unit,
    onEpisodeItemClick: (EpisodeUiItem) -> Unit,
    modifier: Modifier = Modifier,
    playerItems: List<VerticalPlaySourcePanelItem> = emptyList(),
    selectedPlayerCode: String? = null,
    onSelectPlayer: (String) -> Unit = {},
): Unit = EpisodeSelector(
    episodes = episodeItems,
    currentEpisodeNum = selectedEpisodeIndex,
    subtitle = status,
    totalCount = latestEpisodeNumber,
    onEpisodeClick = onAllEpisodesClick,
    onEpisodeItemClick = onEpisodeItemClick,
    modifier = modifier,
    playSourceItems = playerItems,
    selectedPlaySourceId = selectedPlayerCode,
    onPlaySourceClick = onSelectPlayer,
)

/** [RecommendationsSection] that reports the section's placed top to [onItemIndex]. */
@Composable
internal fun ColumnScope.RecommendationsSection(
    recommendations: List<FilmUiModel>,
    onRecommendItemClick: (FilmUiModel) -> Unit,
    modifier: Modifier = Modifier,
    onItemIndex: (Int) -> Unit,
): Unit = RecommendationsSection(
    recommendations = recommendations,
    onRecommendItemClick = onRecommendItemClick,
    modifier = modifier,
    onIndexSelected = onItemIndex,
)

/** [LabeledActionRow] with a title, a subtitle as the action text and an action icon. */
@Composable
internal fun LabeledActionRow(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null,
    actionIcon: ImageVector? = null,
): Unit = LabeledActionRow(labelText = title, actionText = subtitle, modifier = modifier, onClick = onAction, icon = actionIcon)

/** [SlowLoadingTip] shown while [visible]. */
@Composable
internal fun SlowLoadingTip(visible: Boolean): Unit = SlowLoadingTip(loading = visible)
