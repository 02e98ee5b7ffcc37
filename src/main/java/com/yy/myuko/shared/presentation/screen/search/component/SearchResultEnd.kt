/*
 * Decides, once per resetKey, whether the search results reach past the bottom of the viewport. A
 * coroutine watches LazyListState layout snapshots, passes each one to searchResultsFillViewport,
 * and keeps the first non-null verdict it gets. SearchResultEndAnchor is a thin full-width spacer.
 */
package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

@Composable
internal fun SearchResultEndAnchor() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp),
    )
}

@Composable
internal fun rememberSearchResultsFillViewport(
    listState: LazyListState,
    resetKey: Any?,
    enabled: Boolean,
): Boolean {
    // Keyed on resetKey, so a new key throws away the old verdict and starts again undecided.
    val fillsViewport = remember(resetKey) { mutableStateOf<Boolean?>(null) }
    // The effect runs only while no verdict exists; once the value is stored, the next
    // recomposition skips it.
    if (fillsViewport.value == null && enabled) {
        LaunchedEffect(listState, resetKey) {
            // Waits for the first layout that allows a decision, then keeps it until resetKey changes.
            fillsViewport.value = snapshotFlow {
                listState.layoutInfo.let { info ->
                    val firstItemVisible = info.visibleItemsInfo.any { it.index == 0 }
                    // This is null when the divider item is not currently laid out.
                    val bottomDivider = info.visibleItemsInfo.firstOrNull {
                        it.key == "bottom_end_divider"
                    }
                    searchResultsFillViewport(
                        enabled = true,
                        firstItemVisible = firstItemVisible,
                        dividerOffset = bottomDivider?.offset,
                        viewportEnd = info.viewportEndOffset - info.afterContentPadding,
                        hasItems = info.totalItemsCount > 0,
                    )
                }
            }.filterNotNull().first()
        }
    }
    // Returns false while undecided or disabled.
    return fillsViewport.value ?: false
}

/**
 * Returns null when no decision can be made yet, otherwise whether the results reach
 * the end of the viewport.
 */
internal fun searchResultsFillViewport(
    enabled: Boolean,
    firstItemVisible: Boolean,
    dividerOffset: Int?,
    viewportEnd: Int,
    hasItems: Boolean,
): Boolean? {
    // A null result keeps the flow waiting, for example until items arrive.
    if (!enabled || !hasItems) return null
    // If the first item has scrolled off, the content is longer than the viewport.
    if (!firstItemVisible) return true
    // The first item is visible but the divider is not, so the divider lies below the viewport.
    if (dividerOffset == null) return true
    // With viewportEnd 800, a divider offset of 820 gives true and an offset of 600 gives false.
    return dividerOffset >= viewportEnd
}
