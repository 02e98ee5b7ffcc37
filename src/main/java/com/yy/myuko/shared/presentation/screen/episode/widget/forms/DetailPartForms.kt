/*
 * The named forms of detail page parts whose own declarations take the same parameter types
 * under other names; they live in their own package, and the callers import them.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget.forms

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.widget.PageLoadingDrawnSignal
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheet
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetPlacement
import com.yy.myuko.shared.presentation.screen.episode.widget.DetailInfoSection
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeChip
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRecommendationsSection
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeSectionPlaceholder
import com.yy.myuko.shared.presentation.screen.episode.widget.PlaySourceSelector
import com.yy.myuko.shared.presentation.screen.episode.widget.episodeRecommendationsItems

/** [DetailInfoSection] with the score and the description click. */
@Composable
internal fun DetailInfoSection(title: String, score: String, onDescriptionClick: () -> Unit, modifier: Modifier = Modifier): Unit =
    DetailInfoSection(title = title, rating = score, onIntroClick = onDescriptionClick, modifier = modifier)

/** [DescriptionSheet] with the detail page's names; closing it calls [modalLayerVisibleChange]. */
@Composable
internal fun DescriptionSheet(
    modalLayerVisible: Boolean,
    videoDetail: VideoDetailUiModel?,
    recommendations: List<FilmUiModel>,
    onRecommendationClick: (FilmUiModel) -> Unit,
    onTagsItemClick: (String) -> Unit,
    placement: DescriptionSheetPlacement,
    modalLayerVisibleChange: () -> Unit,
): Unit = DescriptionSheet(
    visible = modalLayerVisible,
    model = videoDetail,
    recommendFilms = recommendations,
    onRecommendFilmClick = onRecommendationClick,
    onTagClick = onTagsItemClick,
    placement = placement,
    onDismissRequest = modalLayerVisibleChange,
)

/**
 * [EpisodeSectionPlaceholder] with the detail page's names: [status] is the subtitle, the loader
 * shows while [selectorReady], and [keepAliveSize] lines keep an invisible line row.
 */
@Composable
internal fun EpisodeSectionPlaceholder(
    status: String?,
    playerItems: List<VerticalPlaySourcePanelItem>,
    modifier: Modifier = Modifier,
    selectorReady: Boolean,
    drawnSignal: PageLoadingDrawnSignal? = null,
    keepAliveSize: Int = 0,
): Unit = EpisodeSectionPlaceholder(
    subtitle = status,
    playSourceItems = playerItems,
    modifier = modifier,
    isLoading = selectorReady,
    drawnSignal = drawnSignal,
    reservedCount = keepAliveSize,
)

/** An episode chip that is marked while it is the current episode ([isCurrent]) or [isSelected]. */
@Composable
internal fun EpisodeChip(
    text: String,
    isSelected: Boolean,
    isCurrent: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
): Unit = EpisodeChip(text = text, playing = isCurrent, selected = isSelected || isCurrent, onClick = onClick, modifier = modifier)

/** [PlaySourceSelector] with the selected line's id and the click callback. */
@Composable
internal fun PlaySourceSelector(
    items: List<VerticalPlaySourcePanelItem>,
    selectedId: String?,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
): Unit = PlaySourceSelector(items = items, selectedCode = selectedId, onSelectPlayer = onClick, modifier = modifier)

/** [EpisodeRecommendationsSection] with the recommendations and their click. */
@Composable
fun EpisodeRecommendationsSection(
    recommendations: List<FilmUiModel>,
    onRecommendationClick: (FilmUiModel) -> Unit,
    modifier: Modifier = Modifier,
): Unit = EpisodeRecommendationsSection(recommendFilms = recommendations, onRecommendFilmClick = onRecommendationClick, modifier = modifier)

/**
 * [episodeRecommendationsItems] with the description sheet's names: [itemsPerRow] covers a row,
 * [itemSpacing] between rows and columns. [itemMinWidth] is the width [itemsPerRow] was worked
 * out from.
 */
fun LazyListScope.episodeRecommendationsItems(
    items: List<FilmUiModel>,
    itemsPerRow: Int,
    itemSpacing: Dp,
    @Suppress("UNUSED_PARAMETER") itemMinWidth: Dp,
    contentPadding: PaddingValues,
    sectionTitleColor: Color,
    onRecommendFilmClick: (FilmUiModel) -> Unit,
): Unit = episodeRecommendationsItems(
    recommendFilms = items,
    spanCount = itemsPerRow,
    rowSpacing = itemSpacing,
    columnSpacing = itemSpacing,
    filmItemPaddings = contentPadding,
    titleColor = sectionTitleColor,
    onRecommendFilmClick = onRecommendFilmClick,
)
