/*
 * Renders the all-films browsing screen for one channel and sub-channel. A view model created from
 * those keys holds the screen state. The screen collects that state with lifecycle awareness and
 * sends user input back as AllFilmAction values. State flows down into a title bar, slow-load and
 * stale-content hints, a header of filter rows, and the FilmFlow list, with each filter row
 * turning a tapped index into an action. One-off side effects from the view model are collected
 * while the screen is composed and handed to the toaster.
 */
package com.yy.myuko.shared.presentation.screen.film

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.business.skins.ui.skinsBackground
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Return
import com.yy.myuko.shared.presentation.res.icon.Search
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlow
import com.yy.myuko.shared.presentation.screen.film.component.FilterRow
import com.yy.myuko.shared.presentation.screen.film.mapper.toFilmUiModel
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.SlowLoadingTip
import com.yy.myuko.shared.presentation.widget.TitleBar

@Composable
fun AllFilmScreen(
    channelKey: String = "",
    subChannelKey: String = "",
    onBack: () -> Unit,
    onLoadingStateChanged: () -> Unit = onBack,
    onFilmClick: (filmId: String) -> Unit = {},
    onSearch: () -> Unit = {},
) {
    // The factory lambda only runs when no view model exists yet for the current owner, so later
    // recompositions with different channelKey or subChannelKey reuse the existing instance and
    // its original keys.
    val viewModel: AllFilmViewModel = viewModel {
        AllFilmViewModel(channelKey, subChannelKey)
    }
    val state by viewModel.stateCollectAsStateWithLifecycle()

    val toaster = LocalToaster.current
    // Keyed on the view model, so collection starts once per instance and is cancelled when the
    // screen leaves composition; side effects are only delivered while this collector runs.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            handleSideEffect(toaster, effect)
        }
    }

    val listLoadFailed = isListLoadFailed(state)
    val rawVideos = state.allVideosResult
    val hasResolvedCurrentListQuery = state.hasResolvedCurrentListQuery
    // The mapped list is cached on the raw result, the resolved-query flag and the failure flag,
    // so changes to loading flags alone do not re-run toFilmUiModel over every video; a null from
    // visibleVideos is passed to FilmFlow as null.
    val visibleFilms = remember(rawVideos, hasResolvedCurrentListQuery, listLoadFailed) {
        visibleVideos(state)?.map { video ->
            video.toFilmUiModel()
        }
    }

    // Inside flow, refreshing covers both pull-to-refresh and a first load with no data yet.
    // loadingMoreBlocked is set when a non-pull reload runs after data has loaded once.
    // canLoadMore compares pageIndex against the reported page count, and a missing count counts
    // as 1: pageIndex 2 with 3 pages allows more, while pageIndex 1 with no pageInfo does not.
    AllFilmScaffold(
        navBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The back icon calls onBack and the search icon calls onSearch; the title string
                // is shown as given.
                TitleBar(
                    modifier = Modifier,
                    title = "全部影片",
                    leadingIcon = AppIcons.Return,
                    trailingIcon = AppIcons.Search,
                    onLeadingClick = { onBack() },
                    onTrailingClick = onSearch,
                )
                SlowLoadingTip(loading = isFirstScreenLoading(state))
                // Refresh here dispatches the same action as pull-to-refresh.
                StaleContentBar(
                    stale = isFilterStale(state),
                    onRefresh = { viewModel.invoke(AllFilmAction.Refresh) },
                )
            }
        },
        flow = {
            val hasLoadedOnce = state.hasLoadedOnce
            val isLoading = state.isLoading
            val isPullToRefresh = state.isPullToRefresh

            val refreshing = isPullToRefresh || (!hasLoadedOnce && isLoading)
            val firstLoading = !hasLoadedOnce && isLoading
            val loadingMoreBlocked = hasLoadedOnce && isLoading && !isPullToRefresh
            val loadingMore = state.isLoadingMore
            val canLoadMore = state.hasResolvedCurrentListQuery &&
                state.pageIndex < (state.allVideosResult?.pageInfo?.pages ?: 1)
            val loadMoreFailed = state.isLoadMoreFailed && !state.isLoading

            FilmFlow(
                header = {
                    FilmFilterColumn(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The tapped index is looked up with getOrNull, so an index outside
                        // primaryChannels sends no action; the channel id, not the index, goes to
                        // the view model.
                        FilterRow(
                            items = state.primaryChannels.map { it.name },
                            selectedIndex = primaryChannelSelectionIndex(state),
                            onSelect = { index ->
                                state.primaryChannels.getOrNull(index)?.let { category ->
                                    viewModel.invoke(AllFilmAction.ChangePrimaryChannel(category.id))
                                }
                            },
                        )

                        // Rows are recomputed on each recomposition, and when the list is empty
                        // AnimatedVisibility animates the whole secondary block out rather than
                        // leaving an empty column.
                        val rows = filterBarRows(state)
                        AnimatedVisibility(
                            visible = rows.isNotEmpty(),
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            FilmFilterColumn(
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                // Each row kind gets its own composable; SubChannel and Dimension
                                // rows carry the dimension whose options they show.
                                rows.forEach { row ->
                                    when (row) {
                                        FilterBarRow.Sort -> SortFilterRow(state, viewModel)
                                        FilterBarRow.Billing -> BillingFilterRow(state, viewModel)
                                        is FilterBarRow.SubChannel -> SubChannelFilterRow(row, state, viewModel)
                                        is FilterBarRow.Dimension -> DimensionFilterRow(row, state, viewModel)
                                    }
                                }
                            }
                        }
                    }
                },
                films = visibleFilms,
                listLoadFailed = listLoadFailed,
                onRetry = { viewModel.invoke(AllFilmAction.RetryFailedLoad) },
                refreshing = refreshing,
                firstLoading = firstLoading,
                loadingMoreBlocked = loadingMoreBlocked,
                onRefresh = {
                    viewModel.invoke(AllFilmAction.Refresh)
                    true
                },
                loadingMore = loadingMore,
                canLoadMore = canLoadMore,
                onLoadMore = { viewModel.invoke(AllFilmAction.LoadMore) },
                loadMoreFailed = loadMoreFailed,
                onFilmClick = { onFilmClick(it.id) },
                onEmptyClick = onLoadingStateChanged,
            )
        },
    )
}

/**
 * The same options list supplies both the labels and the index lookup, so a tapped position always
 * maps to the option whose label sits there.
 */
@Composable
private fun SortFilterRow(
    state: AllFilmState,
    model: AllFilmViewModel,
) {
    val options = sortOptions(state)
    FilterRow(
        items = options.map { it.label },
        selectedIndex = sortSelectionIndex(state),
        onSelect = { index ->
            options.getOrNull(index)?.let { option ->
                model.invoke(AllFilmAction.ChangeSort(option.sort))
            }
        },
    )
}

/**
 * Built the same way as the sort row: labels and index lookup share one options list, and an
 * out-of-range index sends nothing.
 */
@Composable
private fun BillingFilterRow(
    state: AllFilmState,
    model: AllFilmViewModel,
) {
    val options = billingOptions(state)
    FilterRow(
        items = options.map { it.label },
        selectedIndex = billingSelectionIndex(state),
        onSelect = { index ->
            options.getOrNull(index)?.let { option ->
                model.invoke(AllFilmAction.ChangeBilling(option.billing))
            }
        },
    )
}

/**
 * Unlike the dimension row, this row turns the tap into a sub-channel id, or null for the leading
 * entry, before dispatching.
 */
@Composable
private fun SubChannelFilterRow(
    channel: FilterBarRow.SubChannel,
    state: AllFilmState,
    model: AllFilmViewModel,
) {
    val secondary = channel.dimension
    FilterRow(
        items = listOf("全部") + secondary.options.map { it.name },
        selectedIndex = subChannelSelectionIndex(state, secondary),
        onSelect = { index ->
            // The leading "全部" entry clears the sub-channel; the rest are offset by one.
            if (index == 0) {
                model.invoke(AllFilmAction.ChangeSubChannel(null))
            } else {
                // With options [A, B], index 2 reads options[1] and sends B's id; getOrNull drops
                // any index past the end.
                secondary.options.getOrNull(index - 1)?.let { child ->
                    model.invoke(AllFilmAction.ChangeSubChannel(child.id))
                }
            }
        },
    )
}

/**
 * The raw tapped index is sent as-is, including 0 for the leading "全部" entry. The selection falls
 * back to 0 when selectedIndices has no entry for this dimension id.
 */
@Composable
private fun DimensionFilterRow(
    dimension: FilterBarRow.Dimension,
    state: AllFilmState,
    model: AllFilmViewModel,
) {
    val filterDimension = dimension.dimension
    // A dimension with no options yields no items at all instead of a lone "全部" entry.
    val items = if (filterDimension.options.isEmpty()) {
        emptyList()
    } else {
        listOf("全部") + filterDimension.options.map { it.name }
    }
    FilterRow(
        items = items,
        selectedIndex = state.selectedIndices[filterDimension.id] ?: 0,
        onSelect = { index ->
            model.invoke(AllFilmAction.ChangeFilter(filterDimension.id, index))
        },
    )
}

/**
 * The background Box is emitted before the Column and both fill the available size. When the
 * parent stacks its children, the content is drawn over the skinned background.
 */
@Composable
fun AllFilmScaffold(
    navBar: @Composable () -> Unit,
    flow: @Composable ColumnScope.() -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .skinsBackground(MyukoTheme.colorScheme.bgColorPage, ContentScale.Crop) {
                // The skin lambda chooses the secondary-page background, with bgColorPage passed
                // as the theme color.
                it.secondaryPage?.background
            },
    )
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // navBar is placed before flow, so the title bar and hint bars sit above the list in the
        // column.
        navBar()
        flow()
    }
}

private val fakeAllFilmFilterRows = listOf(
    listOf("电影", "短剧", "电视剧", "动漫", "综艺", "纪录片", "儿童"),
    listOf("全部", "内地", "韩国", "日本", "美国", "英国"),
    listOf("全部", "搞笑", "自然", "爱情", "悬疑", "治愈"),
    listOf("全部", "2026", "2025", "2024", "2023", "2022"),
    listOf("全部", "免费", "4K", "青铜VIP", "白银VIP"),
    listOf("最热", "最新", "高分"),
)

/**
 * Shared by the header and by the nested rows column, so filter rows keep the same extraSmall
 * spacing at both levels.
 */
@Composable
fun FilmFilterColumn(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.extraSmall),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}
