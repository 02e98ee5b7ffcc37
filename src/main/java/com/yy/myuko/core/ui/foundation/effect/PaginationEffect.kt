package com.yy.myuko.core.ui.foundation.effect

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * Calls [onLoadMore] once each time the last visible item comes within [threshold] items of the
 * end of the list (again only after it moved away and came back, or the list grew).
 */
@Composable
fun LazyListPaginationEffect(state: LazyListState, threshold: Int = 3, onLoadMore: () -> Unit) {
    val currentOnLoadMore = rememberUpdatedState(onLoadMore)
    LaunchedEffect(state, threshold) {
        snapshotFlow {
            val info = state.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            (info.totalItemsCount > 0 && last >= info.totalItemsCount - 1 - threshold) to info.totalItemsCount
        }.distinctUntilChanged().filter { it.first }.collect { currentOnLoadMore.value() }
    }
}

/** Grid form of [LazyListPaginationEffect]. */
@Composable
fun LazyGridPaginationEffect(state: LazyGridState, threshold: Int = 3, onLoadMore: () -> Unit) {
    val currentOnLoadMore = rememberUpdatedState(onLoadMore)
    LaunchedEffect(state, threshold) {
        snapshotFlow {
            val info = state.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            (info.totalItemsCount > 0 && last >= info.totalItemsCount - 1 - threshold) to info.totalItemsCount
        }.distinctUntilChanged().filter { it.first }.collect { currentOnLoadMore.value() }
    }
}
