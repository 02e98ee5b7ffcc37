package com.yy.myuko.shared.presentation.screen.film.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/**
 * [FilmFlow] under the list-state names of the all-films screen: the pull refresh shows while
 * [refreshing] and calls [onRefresh]; a reload after the first page ([loadingMoreBlocked]) shows
 * the reloading row and, like the first load, stops paging until it ends.
 */
@Composable
@JvmName("FilmFlowListState")
fun FilmFlow(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit = {},
    films: List<FilmUiModel>?,
    onFilmClick: (FilmUiModel) -> Unit,
    listLoadFailed: Boolean,
    onRetry: () -> Unit,
    refreshing: Boolean,
    firstLoading: Boolean,
    loadingMoreBlocked: Boolean,
    onRefresh: () -> Boolean,
    loadingMore: Boolean,
    canLoadMore: Boolean,
    onLoadMore: () -> Unit,
    loadMoreFailed: Boolean,
    onEmptyClick: () -> Unit = {},
) = FilmFlow(
    modifier = modifier,
    header = header,
    list = films,
    isLoadingMoreSkipped = listLoadFailed,
    onRetry = onRetry,
    isRetrying = refreshing,
    isRefreshing = canLoadMore,
    isLoading = loadingMoreBlocked,
    canLoadMore = onRefresh,
    isLoadingMore = loadingMore,
    isPaginationEnabled = canLoadMore && !firstLoading && !loadingMoreBlocked,
    onLoadMore = onLoadMore,
    hasError = loadMoreFailed,
    onItemClick = onFilmClick,
    onEmptyClick = onEmptyClick,
)
