/*
 * Keeps a PagerState and an outside page index in step in both directions: one effect animates the
 * pager to the given index, and the other reports each new settled page except an excluded one.
 */
package com.yy.myuko.core.ui.foundation.effect

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * 当外部页码和实际 Pager 页码发生偏差时，通过统一的 effect 做同步
 */
@Composable
fun SyncPagerIndexEffect(
    pagerState: PagerState,
    index: Int,
) {
    val currentIndex = rememberUpdatedState(index)
    // Restarts on each new index, which cancels any animation still running; nothing scrolls if
    // the pager already shows that page.
    LaunchedEffect(index) {
        if (pagerState.currentPage != currentIndex.value) {
            pagerState.animateScrollToPage(currentIndex.value)
        }
    }
}

/**
 * 只有当页面真正稳定到新页时才回传，切页动画期间的中间状态不会回调。
 */
@Composable
fun OnPagerSettledEffect(
    pagerState: PagerState,
    excludeIndex: Int,
    onPageSettled: (Int) -> Unit,
) {
    // settledPage 是页面最终停驻值，比 currentPage 更适合做确认点。
    val currentExcludeIndex = rememberUpdatedState(excludeIndex)
    val currentOnPageSettled = rememberUpdatedState(onPageSettled)

    // distinctUntilChanged 避免重复发射同一个页码，filter 跳过 excludeIndex 对应的页。
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .filter { page -> page != currentExcludeIndex.value }
            .collect { page -> currentOnPageSettled.value(page) }
    }
}
