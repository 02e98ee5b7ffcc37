package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * List form of [RevealGridFooterEffect]: when [show] turns true, scrolls the list so the footer
 * item keyed [footerKey] comes into view (the last item when the key is not laid out).
 */
@Composable
fun RevealListFooterEffect(listState: LazyListState, show: Boolean, footerKey: String) {
    LaunchedEffect(listState, show, footerKey) {
        if (!show) return@LaunchedEffect
        val info = listState.layoutInfo
        val index = info.visibleItemsInfo.firstOrNull { it.key == footerKey }?.index
            ?: (info.totalItemsCount - 1)
        if (index >= 0) listState.animateScrollToItem(index)
    }
}
