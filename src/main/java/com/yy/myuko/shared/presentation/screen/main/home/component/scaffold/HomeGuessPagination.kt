/*
 * Load-more lookahead of the home "guess" grid. Its list items are rows, so the default lookahead
 * of 3 rows holds 9 films at 3 columns; with the "pagecols" scroll option the lookahead keeps
 * about those 9 films whatever the column count.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.effect.LazyListPaginationEffect

private const val GUESS_LOOKAHEAD_FILMS = 9
private const val DEFAULT_LOOKAHEAD_ROWS = 3

/** Rows that hold [GUESS_LOOKAHEAD_FILMS] films at [columns] per row, at least one. */
fun homeGuessPaginationThreshold(columns: Int): Int {
    val perRow = columns.coerceAtLeast(1)
    return ((GUESS_LOOKAHEAD_FILMS + perRow - 1) / perRow).coerceAtLeast(1)
}

/** Uses [threshold] when [byColumns] is on, otherwise the default lookahead of 3 rows. */
@Composable
fun LazyListPaginationEffect(state: LazyListState, threshold: Int, byColumns: Boolean, onLoadMore: () -> Unit) {
    LazyListPaginationEffect(state, if (byColumns) threshold else DEFAULT_LOOKAHEAD_ROWS, onLoadMore)
}
