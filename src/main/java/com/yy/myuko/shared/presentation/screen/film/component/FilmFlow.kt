/*
 * Shows a list of films as a grid that pages in more items and supports pull-to-refresh, with an
 * optional header, a reloading overlay, failure and empty states, and a footer row. FilmFlow wraps
 * a LazyVerticalGrid in VerticalPullTLoadLayout. More items are requested in two ways:
 * LazyGridPaginationEffect near the end of the grid, and the layout's pull-to-load lambda.
 * filmFlowFooterState picks the footer from the caller's flags and a local retryPending flag. That
 * flag is set when the footer's retry is tapped and cleared when isLoadingMore turns false. Each
 * FilmFlowCard reports impressions and clicks to a BehaviorTracker, and opens the episode screen
 * with a shared container transform when a transform token exists.
 */
package com.yy.myuko.shared.presentation.screen.film.component

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.business.skins.ui.LocalSkinsConfig
import com.yy.myuko.business.skins.ui.SkinsLoadingType
import com.yy.myuko.business.skins.ui.isSkinsApplicable
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.ui.foundation.animate.ContainerTransformRole
import com.yy.myuko.core.ui.foundation.animate.LocalSharedTransitionScope
import com.yy.myuko.core.ui.foundation.animate.sharedContainerTransform
import com.yy.myuko.core.ui.foundation.effect.LazyGridPaginationEffect
import com.yy.myuko.core.ui.foundation.lazy.distinctItems
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayout
import com.yy.myuko.core.ui.foundation.widgets.rememberLoadLayoutState
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.core.ui.navigation.rememberContainerTransformToken
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.presentation.navigation.EpisodeRouter
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.emptyItem
import com.yy.myuko.shared.presentation.screen.episode.component.ContentReloadingOverlay
import com.yy.myuko.shared.presentation.screen.episode.component.rememberDebouncedLoadingVisibility
import com.yy.myuko.shared.presentation.widget.AppEdgeIndicator
import com.yy.myuko.shared.presentation.widget.EmptyPlaceholder
import com.yy.myuko.shared.presentation.widget.ListFooterRow
import com.yy.myuko.shared.presentation.widget.ListFooterState
import com.yy.myuko.shared.presentation.widget.RevealGridFooterEffect
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.UniversalButton
import com.yy.myuko.shared.presentation.widget.rememberListOverflowsViewport
import com.yy.myuko.shared.presentation.widget.film.FilmGridCells
import com.yy.myuko.shared.presentation.widget.film.FilmItem
import com.yy.myuko.shared.presentation.widget.film.FilmStack
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.shared.presentation.widget.film.VideoBadge
import com.yy.myuko.shared.presentation.widget.series.SeriesCornerBadge
import com.yy.myuko.shared.presentation.widget.series.SeriesEntryLauncher
import com.yy.myuko.shared.presentation.widget.series.rememberSeriesEntryLauncher
import com.yy.myuko.shared.presentation.widget.series.updateText

import org.koin.mp.KoinPlatform

/**
 * When isLoadingMoreSkipped is true, the failure state takes the place of the film cards even if
 * list is non-null. A null list adds no empty state and no cards. The caller's hasError doubles as
 * the load-more failure flag, and isPaginationEnabled doubles as the "has more" flag.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun FilmFlow(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit = {},
    list: List<FilmUiModel>?,
    isLoadingMoreSkipped: Boolean = false,
    onRetry: () -> Unit = {},
    isRetrying: Boolean = false,
    isRefreshing: Boolean = false,
    isLoading: Boolean = false,
    canLoadMore: () -> Boolean = { true },
    isLoadingMore: Boolean = false,
    isPaginationEnabled: Boolean = true,
    onLoadMore: () -> Unit,
    hasError: Boolean = false,
    onItemClick: (FilmUiModel) -> Unit = {},
    onEmptyClick: () -> Unit = {},
) {
    val gridState = rememberLazyGridState()
    val horizontalPadding = MyukoTheme.paddings.huge

    // The effect is called only while pagination is on and there is no error. When hasError
    // becomes true it leaves composition, so scrolling to the end stops requesting pages and
    // retrying goes through the footer.
    if (isPaginationEnabled && !hasError) {
        LazyGridPaginationEffect(
            state = gridState,
            threshold = 6,
            onLoadMore = { onLoadMore() },
        )
    }

    val loadLayoutState = rememberLoadLayoutState()
    val overflowsViewport = rememberListOverflowsViewport(gridState)

    // Example: the user taps the footer retry, so retryPending becomes true and onLoadMore runs.
    // While isLoadingMore is true the footer shows Loading. When isLoadingMore returns to false
    // this effect clears the flag, so later automatic loads show no footer progress.
    var retryPending by remember { mutableStateOf(false) }
    LaunchedEffect(isLoadingMore) {
        if (!isLoadingMore) retryPending = false
    }

    // False when the list is null or empty, or replaced by the failure state. filmFlowFooterState
    // then hides the footer.
    val hasItems = !isLoadingMoreSkipped && !list.isNullOrEmpty()

    val listFooterState = filmFlowFooterState(
        hasItems,
        hasError,
        isLoadingMore,
        isPaginationEnabled,
        overflowsViewport,
        retryPending,
    )

    // Driven by isLoading, not isLoadingMore. The debounced value decides whether the full-width
    // reloading overlay item is added.
    val showLoadingMore = rememberDebouncedLoadingVisibility(isLoading)
    val seriesEntryLauncher = rememberSeriesEntryLauncher()

    // Without skins, tint the area revealed by pulling down from the top edge.
    var contentModifier = modifier.fillMaxSize()
    if (!LocalSkinsConfig.current.isSkinsApplicable()) {
        // distanceFraction is 0 while nothing is pulled, and then no gradient is added.
        val topFraction = loadLayoutState.top?.distanceFraction ?: 0f
        if (topFraction > 0f) {
            // The gradient runs from the secondary page color at the top to transparent at 20% of
            // the height times the pull progress. Example: progress 0.5 fades out at 0.1 of the
            // height.
            contentModifier = contentModifier.then(
                Modifier.background(
                    Brush.verticalGradient(
                        0f to MyukoTheme.colorScheme.bgColorSecondaryPage,
                        (loadLayoutState.top?.progress ?: 0f) * 0.2f to Color.Transparent,
                    )
                )
            )
        }
    }

    VerticalPullTLoadLayout(
        isRetrying,
        {
            canLoadMore()
            true
        },
        contentModifier,
        isRefreshing,
        isLoadingMore,
        {
            // With an error, this returns false without calling onLoadMore. Otherwise it requests
            // the next page and returns isPaginationEnabled.
            if (hasError) {
                false
            } else {
                onLoadMore()
                isPaginationEnabled
            }
        },
        state = loadLayoutState,
        indicator = { lodeEdge, displayState, _ ->
            AppEdgeIndicator(
                lodeEdge,
                displayState,
                if (isRefreshing) SkinsLoadingType.Page else SkinsLoadingType.Refresh,
            )
        },
    ) {
        // Resolved once per composition of this content. It is null when Koin is not started or
        // has no BehaviorTracker, and every tracking call below is null-safe.
        val behaviorTracker = remember { KoinPlatform.getKoinOrNull()?.getOrNull<BehaviorTracker>() }
        val sharedTransitionScope = LocalSharedTransitionScope.current
        // Inside a shared transition scope, skipToLookaheadSize is applied. Without a scope the
        // grid gets a plain Modifier.
        LazyVerticalGrid(
            columns = FilmGridCells,
            modifier = sharedTransitionScope?.let { with(it) { Modifier.skipToLookaheadSize() } } ?: Modifier,
            state = gridState,
            contentPadding = PaddingValues(
                start = horizontalPadding,
                end = horizontalPadding,
                top = MyukoTheme.paddings.medium,
                bottom = MyukoTheme.paddings.medium
            ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large)
        ) {
            // Always the first item and spans the whole row. It has no key.
            item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                FullBleedGridHeader(horizontalPadding) {
                    header()
                }
            }

            // Added above the results, which stay below it, while the debounced loading flag is
            // true.
            if (showLoadingMore) {
                item(
                    key = "all_films_reloading",
                    span = { GridItemSpan(maxCurrentLineSpan) },
                ) {
                    ContentReloadingOverlay(
                        contentAspectRatio = 1f,
                        loadingSize = CONTENT_RELOADING_IMAGE_SIZE,
                        backgroundShape = MyukoTheme.shapes.large,
                    )
                }
            }

            if (isLoadingMoreSkipped) {
                item(
                    key = "all_films_load_failed",
                    span = { GridItemSpan(maxCurrentLineSpan) },
                ) {
                    AllFilmsLoadFailedState(onRetry)
                }
            }

            // This runs only for a non-null list, and adds nothing while the failure state is
            // shown.
            list?.let { films ->
                val showMain = !isLoadingMoreSkipped
                if (showMain) {
                    if (films.isEmpty()) {
                        item(
                            key = "all_films_empty",
                            span = { GridItemSpan(maxCurrentLineSpan) },
                        ) {
                            AllFilmsEmptyState(onEmptyClick)
                        }
                    } else {
                        // Cards are keyed by film id, so each card's remembered impression state
                        // stays with its film when the list changes.
                        distinctItems(
                            films,
                            key = FilmUiModel::id,
                            contentType = { "all_films_card" }
                        ) { film ->
                            FilmFlowCard(
                                film = film,
                                behaviorTracker = behaviorTracker,
                                launcher = seriesEntryLauncher,
                                onClick = onItemClick,
                            )
                        }
                    }
                }
            }

            // The footer spans the full line. The same string serves as the item key and the test
            // tag, and RevealGridFooterEffect below receives that key.
            listFooterState?.let { state ->
                item(
                    key = "all_films_footer",
                    span = { GridItemSpan(maxLineSpan) },
                ) {
                    ListFooterRow(
                        state = state,
                        modifier = Modifier.testTag("all_films_footer"),
                        onRetry = {
                            retryPending = true
                            onLoadMore()
                        },
                    )
                }
            }
        }
        // Gets the grid state, whether the footer currently shows Failed, and the footer item key.
        RevealGridFooterEffect(gridState, listFooterState == ListFooterState.Failed, "all_films_footer")
    }
}

/**
 * The order of the branches matters. No items always hides the footer. A load in progress beats a
 * failure, so with isLoadingMore=true, loadMoreFailed=true and retryPending=false the result is
 * null. End needs both no more pages and content taller than the viewport. With hasMore=false and
 * overflowsViewport=false the result is null.
 */
fun filmFlowFooterState(
    hasItems: Boolean,
    loadMoreFailed: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    overflowsViewport: Boolean,
    retryPending: Boolean,
): ListFooterState? = when {
    !hasItems -> null
    // While loading more, the footer only shows progress after a manual retry.
    isLoadingMore -> if (retryPending) ListFooterState.Loading else null
    loadMoreFailed -> ListFooterState.Failed
    !hasMore && overflowsViewport -> ListFooterState.End
    else -> null
}

/**
 * Full-width error placeholder with vertical padding four times the massive padding. Its tap calls
 * onRetry.
 */
@Composable
private fun AllFilmsLoadFailedState(onRetry: () -> Unit) {
    StatusPlaceholder(
        state = StatusState.Error(onClick = onRetry),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = MyukoTheme.paddings.massive * 4)
    )
}

/**
 * FilmFlow passes onEmptyClick here, and the button below invokes it.
 */
@Composable
private fun AllFilmsEmptyState(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = MyukoTheme.paddings.massive * 4),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)
    ) {
        EmptyPlaceholder(
            icon = AppIcons.emptyItem,
            text = "该分类暂时没有内容"
        )
        UniversalButton(
            paddingValues = PaddingValues(MyukoTheme.paddings.large, MyukoTheme.paddings.medium),
            shape = MyukoTheme.shapes.smallMedium,
            onClick = onRetry,
            content = { SingleText("刷新") }
        )
    }
}

/**
 * Size of the loading image in the reloading overlay. It is internal, so other files in the module
 * can use it.
 */
internal val CONTENT_RELOADING_IMAGE_SIZE = 50.dp

/**
 * Reports up to two impressions per film id: one when the card first composes, and one with a
 * duration when it leaves composition, unless it was clicked first. A click also reports a click
 * event and then opens the film.
 */
@Composable
private fun FilmFlowCard(
    film: FilmUiModel,
    behaviorTracker: BehaviorTracker?,
    launcher: SeriesEntryLauncher,
    onClick: (FilmUiModel) -> Unit
) {
    val containerTransformToken = rememberContainerTransformToken(film.id)
    // The navigator is read only when a transform token exists. Navigating through it needs both
    // values to be non-null.
    val myukoNavigator = if (containerTransformToken != null) LocalNavigator.current else null
    // Both values are keyed by film.id, so they reset if this card is recomposed with a different
    // film.
    val didImpression = remember(film.id) { mutableStateOf(false) }
    val presenceStartMs = remember(film.id) { currentTimeMillis() }
    LaunchedEffect(film.id) {
        behaviorTracker?.track(
            eventType = "impression",
            videoId = film.id,
            sceneId = "category_list",
        )
    }
    // The first dispose logs the duration and sets the flag, so it logs at most once. A click sets
    // the flag earlier and suppresses the log. Example: start 1000 ms, dispose at 4500 ms gives
    // durationMs 3500, narrowed with toInt.
    DisposableEffect(film.id) {
        onDispose {
            val shouldLogImpression = !didImpression.value
            didImpression.value = true
            if (!shouldLogImpression) return@onDispose
            val durationMs = currentTimeMillis() - presenceStartMs
            behaviorTracker?.track(
                eventType = "impression",
                videoId = film.id,
                durationMs = durationMs.toInt(),
                sceneId = "category_list",
            )
        }
    }
    // This card is the source side of the container transform. The episode screen receives the
    // same token as transitionKey.
    val containerModifier = if (containerTransformToken != null) {
        Modifier.sharedContainerTransform(
            containerTransformToken,
            ContainerTransformRole.Source,
        )
    } else {
        Modifier
    }
    Box(modifier = containerModifier) {
        FilmItem(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.75f),
            imageUrl = film.coverUrl,
            title = film.title,
            onClick = {
                didImpression.value = true
                behaviorTracker?.track(
                    eventType = "click",
                    videoId = film.id,
                    sceneId = "category_list",
                )
                // Opens the episode screen with a shared transition when possible, else reports the picked film.
                val openVideo: (String) -> Unit = { videoId ->
                    if (myukoNavigator != null && containerTransformToken != null) {
                        // Passes the token and cover URL so the destination can run the shared
                        // transition from this card.
                        myukoNavigator.navigate(
                            EpisodeRouter(
                                videoId,
                                transitionKey = containerTransformToken,
                                coverUrl = film.coverUrl,
                            )
                        )
                    } else {
                        // A season picked from a series has its own videoId. Then the callback
                        // gets a copy of the film with that id, and otherwise the film itself.
                        onClick(if (videoId == film.id) film else film.copy(id = videoId))
                    }
                }
                val series = film.series
                if (series != null) {
                    // For a series, the launcher is left to choose the season, and openVideo runs
                    // only if its callback fires.
                    launcher.launch(series) { season ->
                        openVideo(season.videoId)
                    }
                } else {
                    openVideo(film.id)
                }
            }
        ) {
            // The series badge appears only for series. The bottom text prefers the series update
            // text and otherwise uses the episode status.
            FilmStack(
                topStart = {
                    film.series?.let { SeriesCornerBadge(it) }
                },
                topEnd = {
                    VideoBadge(film.badgeTag)
                },
                bottomArrangement = Arrangement.End,
                bottom = {
                    SingleText(
                        film.series?.updateText ?: film.episodeStatusText,
                        modifier = Modifier.padding(
                            end = MyukoTheme.paddings.medium,
                            bottom = MyukoTheme.paddings.medium
                        ),
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        style = MyukoTheme.typography.labelMedium,
                    )
                }
            )
        }
    }
}

// Lays the content out wider than the grid cell so it bleeds into the horizontal content padding.
@Composable
private fun FullBleedGridHeader(
    horizontalMargin: Dp,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    // Rounded to whole pixels once, so the measure and placement offsets match exactly.
    val horizontalContentPaddingPx = with(density) { horizontalMargin.roundToPx() }
    Layout(
        content = content,
        measurePolicy = { measurables, constraints ->
            val baseW = constraints.maxWidth
            val childW = baseW + horizontalContentPaddingPx * 2
            val childConstraints =
                constraints.copy(minWidth = childW, maxWidth = childW)
            val childPlaceables = measurables.map { it.measure(childConstraints) }
            val h = childPlaceables.maxOfOrNull { it.height } ?: 0
            layout(baseW, h) {
                // The child is placed at the negative padding offset, so it starts that far left
                // of the cell while the layout still reports the cell's width to the grid.
                // Example: maxWidth 1000 px and padding 48 px give a 1096 px child at x = -48,
                // reaching 48 px past each edge. With no children the height is 0. placeRelative
                // mirrors the offset in right-to-left layouts.
                childPlaceables.forEach { p -> p.placeRelative(x = -horizontalContentPaddingPx, y = 0) }
            }
        }
    )
}
