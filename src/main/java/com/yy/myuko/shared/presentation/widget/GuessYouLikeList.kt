package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/** The "guess you like" films cut into rows of [spanCount] (at least one a row). */
fun toGuessYouLikeRows(films: List<FilmUiModel>, spanCount: Int): List<List<FilmUiModel>> =
    films.chunked(spanCount.coerceAtLeast(1))

/**
 * One row of the grid: [spanCount] cells of equal width, [columnSpacing] apart, each padded by
 * [itemPaddings]; a short last row keeps its cells at the full rows' width.
 */
@Composable
private fun GuessYouLikeRow(
    films: List<FilmUiModel>,
    spanCount: Int,
    columnSpacing: Dp,
    itemPaddings: PaddingValues,
    modifier: Modifier = Modifier,
    itemContent: @Composable (FilmUiModel) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(columnSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        for (index in 0 until spanCount.coerceAtLeast(1)) {
            Box(modifier = Modifier.weight(1f).padding(itemPaddings)) {
                films.getOrNull(index)?.let { itemContent(it) }
            }
        }
    }
}

/**
 * Emits the "guess you like" section into a lazy list: the title, then one item a row of
 * [rows] (from [toGuessYouLikeRows] with the same [spanCount]), [rowSpacing] apart.
 */
fun LazyListScope.guessYouLikeLazyItems(
    rows: List<List<FilmUiModel>>,
    spanCount: Int,
    columnSpacing: Dp,
    rowSpacing: Dp,
    itemPaddings: PaddingValues = PaddingValues(0.dp),
    titleContent: @Composable () -> Unit = {},
    itemContent: @Composable (FilmUiModel) -> Unit,
) {
    if (rows.isEmpty()) return
    item(key = "guess_you_like_title", contentType = "guess_you_like_title") { titleContent() }
    itemsIndexed(rows, contentType = { _, _ -> "guess_you_like_row" }) { index, row ->
        GuessYouLikeRow(
            films = row,
            spanCount = spanCount,
            columnSpacing = columnSpacing,
            itemPaddings = itemPaddings,
            modifier = Modifier.padding(top = if (index == 0) 0.dp else rowSpacing),
            itemContent = itemContent,
        )
    }
}

/**
 * The "guess you like" list: the title and then [films] in rows of [spanCount], inset by
 * [horizontalPadding], in a list of its own that scrolls. While [isLoadingMore] a loader closes
 * the list; otherwise [onLoadMore] is called once the last row comes into view.
 */
@Composable
fun GuessYouLikeList(
    films: List<FilmUiModel>,
    isLoadingMore: Boolean,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 0.dp,
    spanCount: Int = 3,
    titleContent: @Composable () -> Unit = {},
    itemContent: @Composable (FilmUiModel) -> Unit,
) {
    if (films.isEmpty()) return
    val listState = rememberLazyListState()
    val atEnd by remember(listState) {
        derivedStateOf {
            val info = listState.layoutInfo
            info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 1
        }
    }
    val latestOnLoadMore by rememberUpdatedState(onLoadMore)
    LaunchedEffect(atEnd, isLoadingMore, films.size) {
        if (atEnd && !isLoadingMore) latestOnLoadMore()
    }
    val spacing = MyukoTheme.paddings.medium
    val columnSpacing = MyukoTheme.paddings.small
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = horizontalPadding),
    ) {
        guessYouLikeLazyItems(
            rows = toGuessYouLikeRows(films, spanCount),
            spanCount = spanCount,
            columnSpacing = columnSpacing,
            rowSpacing = spacing,
            titleContent = titleContent,
            itemContent = itemContent,
        )
        if (isLoadingMore) {
            item(key = "guess_you_like_loading") {
                PageLoadingIndicator(Modifier.fillMaxWidth().padding(vertical = spacing))
            }
        }
    }
}
