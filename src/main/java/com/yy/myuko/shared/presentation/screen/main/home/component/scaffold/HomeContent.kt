/*
 * Renders the home screen's scrolling list for one category: the current component node's children
 * first, then an optional spacer, then video-module sections laid out for the available width,
 * then an optional load-more failure footer. Scroll state is saved per category id, and a cache
 * window is added when the scroll options supply one. After a "pop" return during a navigation
 * transition, the list first shows film card placeholders until the transition ends or 1.5 s pass.
 * Banner backfill scrolling, exposure tracking, failed-footer reveal and guess-grid pagination run
 * as effects beside the list. Trace marks record when the list starts composing, when placeholders
 * swap out, and when the list first draws.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.effect.LazyListPaginationEffect
import com.yy.myuko.core.ui.foundation.state.LocalSaverStateManager
import com.yy.myuko.core.ui.foundation.state.rememberLazyListState
import com.yy.myuko.core.ui.foundation.state.rememberLazyListStateWithCacheWindow
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.LocalImageFadeModulateAlpha
import com.yy.myuko.core.ui.foundation.widgets.LocalLimitCoverRequestsInFlight
import com.yy.myuko.core.ui.foundation.widgets.LocalSkipImageFadeIn
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.models.invoke
import com.yy.myuko.shared.presentation.navigation.LocalNavigationTransitioning
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace
import com.yy.myuko.shared.presentation.screen.main.HomeReturnOptions
import com.yy.myuko.shared.presentation.screen.main.HomeScrollOptions
import com.yy.myuko.shared.presentation.screen.main.home.HomeChannelSwitchTrace
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel
import com.yy.myuko.shared.presentation.widget.ListFooterRow
import com.yy.myuko.shared.presentation.widget.ListFooterState
import com.yy.myuko.shared.presentation.widget.RevealListFooterEffect
import com.yy.myuko.shared.presentation.widget.film.FilmExposureVisibilityEffect
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.shared.presentation.widget.film.ProvideFilmListTracking

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

@Composable
fun HomeContent(
    categoryContent: CategoryContentUiModel,
    paginationCategoryId: String? = null,
    paginationKey: Int? = null,
    paginationEnabled: Boolean? = null,
    contentPadding: PaddingValues = PaddingValues(),
    onEvent: (HomeUiEvent) -> Unit,
) {
    // screenSpacing and gridSpacing feed both the section layout and the lazy items, so a theme
    // change to either recomputes the sections below.
    val screenSpacing = MyukoTheme.paddings.huge
    val gridSpacing = MyukoTheme.paddings.medium
    val bottomPadding = MyukoTheme.paddings.large
    val footerSpacing = MyukoTheme.paddings.large
    val horizontalPadding = MyukoTheme.paddings.huge
    val videoModulesTopSpacing = MyukoTheme.paddings.huge

    val componentChildren = LocalComponentNode.current.children

    // Keyed on category id and module list, and used only to decide the spacer: it is added only
    // when there are component children and at least one renderable module.
    val renderableVideoModules = remember(categoryContent.categoryId, categoryContent.videoModules) {
        VideoModuleSectionsCache.process.renderable(categoryContent.categoryId, categoryContent.videoModules)
    }

    val scrollOptions = HomeScrollOptions.current
    val saverStateManager = LocalSaverStateManager.current
    // A null spec gives a plain list state; a non-null one adds a cache window and, if its
    // limitCoverRequests flag is set, turns on the cover request limit provided below.
    val cacheWindowSpec = homeScrollCacheWindowSpec(scrollOptions)
    val listState: LazyListState = if (cacheWindowSpec != null) {
        // The saver key includes the category id, so each category restores its own scroll
        // position from saverStateManager.
        rememberLazyListStateWithCacheWindow(
            saverStateManager,
            "HomeContent-${categoryContent.categoryId}",
            homeScrollCacheWindow(cacheWindowSpec),
        )
    } else {
        rememberLazyListState(
            saverStateManager,
            "HomeContent-${categoryContent.categoryId}",
        )
    }
    val navReentryTrace = NavReentryTrace.process
    BannerBackfillRevealEffect(
        listState = listState,
        categoryId = categoryContent.categoryId,
        bannerPending = categoryContent.bannersPending,
    )
    // The remembered click lambda is created once but reads this state, so it always calls the
    // latest onEvent without handing film items a new lambda.
    val currentOnEvent by rememberUpdatedState(onEvent)
    val onFilmClick: (FilmUiModel) -> Unit = remember {
        { film -> currentOnEvent(HomeUiEvent.FilmItemClicked(film)) }
    }
    val navTransitioning = LocalNavigationTransitioning.current
    // Decided once, at first composition, because remember has no keys. Example: skeleton option
    // on, transitioning true, last trigger "pop" gives true; a trigger other than "pop" gives
    // false.
    var deferListForNavReturn by remember {
        mutableStateOf(
            shouldDeferHomeListForNavReturn(
                HomeReturnOptions.current.skeletonDuringNavReturn,
                navTransitioning.value,
                navReentryTrace.lastTriggerKind,
            )
        )
    }
    if (deferListForNavReturn) {
        // remember without keys makes the mark run once when this branch enters composition, not
        // on every recomposition.
        remember { navReentryTrace.mark("home_list_skeleton", "category=${categoryContent.categoryId}") }
        LaunchedEffect(Unit) {
            // Keep the skeleton until the navigation transition ends, at most 1.5 s.
            withTimeoutOrNull(1_500L) {
                // Completes at once if no transition is running; on timeout the block yields null
                // and the swap still happens.
                snapshotFlow { navTransitioning.value }.first { !it }
            }
            navReentryTrace.mark("home_list_skeleton_swap", "category=${categoryContent.categoryId}")
            // Setting false recomposes: placeholders are switched off and the else branch records
            // the compose-start mark.
            deferListForNavReturn = false
        }
    } else {
        remember { navReentryTrace.mark("home_list_compose_start", "category=${categoryContent.categoryId}") }
    }
    val listDeferred = deferListForNavReturn
    val loadMoreFooter = LocalHomeLoadMoreFooter.current
    // A plain array rather than state, so writing to it during drawing causes no recomposition; it
    // lets the first-draw trace fire only once.
    val firstListDrawLogged = remember { BooleanArray(1) }
    val exposureGated = homeExposureVisibilityGated(scrollOptions)
    ProvideFilmListTracking("home_recommend", exposureGated) {
        CompositionLocalProvider(
            LocalHomeFilmCardPlaceholder provides listDeferred,
            LocalSkipImageFadeIn provides scrollOptions.noFadeIn,
            LocalImageFadeModulateAlpha provides scrollOptions.fadeModulateAlpha,
            LocalLimitCoverRequestsInFlight provides (cacheWindowSpec != null && cacheWindowSpec.limitCoverRequests),
        ) {
            BoxWithConstraints {
                val layoutDirection = LocalLayoutDirection.current
                // Width left after horizontal padding, floored at zero. Example: maxWidth 400.dp
                // with 16.dp on each side gives 368.dp; padding wider than maxWidth gives 0.dp.
                val contentWidth = (maxWidth -
                    contentPadding.calculateStartPadding(layoutDirection) -
                    contentPadding.calculateEndPadding(layoutDirection)).coerceAtLeast(0.dp)
                // Recomputed when category, modules, width or spacing change, such as a width
                // change on rotation.
                val sections = remember(
                    categoryContent.categoryId,
                    categoryContent.videoModules,
                    contentWidth,
                    screenSpacing,
                    gridSpacing,
                ) {
                    VideoModuleSectionsCache.process.sections(
                        categoryContent.categoryId,
                        categoryContent.videoModules,
                        contentWidth,
                        screenSpacing,
                        gridSpacing,
                    )
                }

                if (homeExposureVisibilityGated(scrollOptions)) {
                    // Groups are derived from the sections and rebuilt only when the sections
                    // change.
                    val exposureGroups = remember(sections) { filmExposureGroups(sections) }
                    FilmExposureVisibilityEffect(listState, exposureGroups)
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("home-content-list")
                        .drawWithContent {
                            drawContent()
                            // Drawing comes first; the check skips frames while placeholders are
                            // shown, so the first logged draw is of the real list.
                            if (!listDeferred && !firstListDrawLogged[0]) {
                                firstListDrawLogged[0] = true
                                val visibleItems = listState.layoutInfo.visibleItemsInfo.size
                                navReentryTrace.mark(
                                    "home_list_first_draw",
                                    "category=${categoryContent.categoryId} visibleItems=$visibleItems",
                                )
                                HomeChannelSwitchTrace.process.onCategoryFirstDraw(
                                    categoryContent.categoryId,
                                    visibleItems,
                                )
                            }
                        },
                    state = listState,
                    contentPadding = contentPadding,
                ) {
                    // Keys follow child position, and the content type follows the node type, so
                    // items of the same node type can reuse compositions.
                    componentChildren.forEachIndexed { index, node ->
                        item(key = "home-content-child-$index", contentType = "home-content-child-${node.type}") {
                            node.invoke()
                        }
                    }
                    // Separates the component children from the video modules only when both are
                    // present.
                    if (shouldInsertVideoModulesTopSpacing(componentChildren.isNotEmpty(), renderableVideoModules)) {
                        item(key = "home-content-video-modules-spacing", contentType = "video-module-spacer") {
                            Spacer(modifier = Modifier.height(videoModulesTopSpacing))
                        }
                    }
                    videoModulesLazyItems(
                        sections,
                        screenSpacing,
                        gridSpacing,
                        bottomPadding,
                        footerSpacing,
                        horizontalPadding,
                        onFilmClick,
                    )
                    // Present only when LocalHomeLoadMoreFooter provides a footer; its key must
                    // match footerKey in RevealListFooterEffect below.
                    loadMoreFooter?.let { footer ->
                        item(key = "home-load-more-failed-footer", contentType = "home-load-more-failed-footer") {
                            ListFooterRow(
                                state = footer.state,
                                modifier = Modifier.testTag("home_load_more_failed_bar"),
                                onRetry = footer.onRetry,
                            )
                        }
                    }
                }
                // Acts only while the footer state is Failed.
                RevealListFooterEffect(
                    listState = listState,
                    show = loadMoreFooter?.state == ListFooterState.Failed,
                    footerKey = "home-load-more-failed-footer",
                )
                // Pagination runs only for the category being paginated and only when enabled is
                // exactly true; null counts as off.
                if (paginationCategoryId == categoryContent.categoryId && paginationEnabled == true) {
                    // Changing paginationKey discards and restarts the pagination effect's state.
                    key(paginationKey) {
                        // The threshold follows the guess grid's column count, falling back to 3
                        // when there is no guess grid.
                        val guessSection = sections.find {
                            it is VideoModuleSection.Grid && it.isGuess
                        } as VideoModuleSection.Grid?
                        LazyListPaginationEffect(
                            listState,
                            homeGuessPaginationThreshold(guessSection?.columns ?: 3),
                            scrollOptions.paginationByColumns,
                            { onEvent(HomeUiEvent.LoadMoreRequested(categoryContent.categoryId)) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * True only when all three hold, e.g. option on, transition running, trigger "pop".
 */
fun shouldDeferHomeListForNavReturn(
    skeletonDuringNavReturn: Boolean,
    navTransitioning: Boolean,
    lastTriggerKind: String,
): Boolean = skeletonDuringNavReturn && navTransitioning && lastTriggerKind == "pop"

/**
 * Example: children present but an empty module list gives false, so no spacer is emitted.
 */
fun shouldInsertVideoModulesTopSpacing(
    hasComponentChildren: Boolean,
    videoModules: List<VideoModuleUiModel>,
): Boolean = hasComponentChildren && videoModules.isNotEmpty()

/**
 * Item index 0 or 1 with zero offset counts as top. Example: index 1, offset 0 gives true; index
 * 0, offset 12 gives false.
 */
fun isAtTopWhileBannerCollapsed(
    visibleItemIndex: Int,
    scrollOffsetPx: Int,
): Boolean = visibleItemIndex <= 1 && scrollOffsetPx == 0

/**
 * Remembered by spec, so a new window is built only when the spec changes under equals.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun homeScrollCacheWindow(spec: HomeCacheWindowSpec): LazyLayoutCacheWindow =
    remember(spec) {
        LazyLayoutCacheWindow(spec.aheadDp.dp, spec.behindDp.dp)
    }

fun homeExposureVisibilityGated(options: HomeScrollOptions): Boolean =
    options.exposureByVisibility

/** Scrolls back to the first item when banners were pending on entry; tries up to three times, one frame apart. */
@Composable
fun BannerBackfillRevealEffect(
    listState: LazyListState,
    categoryId: String,
    bannerPending: Boolean,
) {
    // Keeps the value seen at first composition for this category, so later changes to
    // bannerPending do not switch the effect on or off.
    val bannerPendingOnEntry = remember(categoryId) { bannerPending }
    if (!bannerPendingOnEntry) return
    // Lets the snapshotFlow below read the latest bannerPending while the effect keeps running.
    val bannerPendingState = rememberUpdatedState(newValue = bannerPending)
    // Restarts whenever the list state or category changes.
    LaunchedEffect(listState, categoryId) {
        var sawBannerMounted = false
        var wasAtTop = false
        // This emits null while banners are not pending. first() completes on the first null
        // emission, once the banners have mounted, keeping the last at-top value seen before it.
        snapshotFlow {
            if (bannerPendingState.value) {
                isAtTopWhileBannerCollapsed(
                    visibleItemIndex = listState.firstVisibleItemIndex,
                    scrollOffsetPx = listState.firstVisibleItemScrollOffset,
                )
            } else {
                null
            }
        }.first { atTop ->
            if (atTop == null) {
                sawBannerMounted = true
                true
            } else {
                wasAtTop = atTop
                false
            }
        }
        // Scrolls only if the banners did mount and the list was at the top just before they did;
        // a list the user had scrolled stays where it is.
        if (!sawBannerMounted || !wasAtTop) return@LaunchedEffect
        // Each try checks whether the list reached index 0, and waits one frame before trying
        // again.
        repeat(3) {
            listState.scrollToItem(0)
            if (listState.firstVisibleItemIndex == 0) return@LaunchedEffect
            withFrameNanos { }
        }
    }
}
