/*
 * Drives a vertical episode pager from a selected index and reports the pages the user settles on.
 * A remembered sync object is told each new target after composition and each finished scroll.
 * Three effects share it. One scrolls to the index. One forwards idle settled pages that the sync
 * object accepts. One re-snaps onto the target when the page size changes. Its syncing flag feeds
 * the returned pending value.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.animation.core.animate
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Keeps the vertical pager in sync with [currentIndex] and reports pages the
 * user settles on through [onUserSettled]. Returns true while a sync is pending.
 */
@Composable
internal fun VerticalPagerEpisodeSyncEffect(
    pagerState: PagerState,
    currentIndex: Int,
    onUserSettled: (Int) -> Unit,
): Boolean {
    // Keyed on pagerState, so currentIndex seeds the sync object only when it is created.
    val sync = remember(pagerState) { VerticalPagerEpisodeSync(currentIndex) }
    // Lets the long-lived collector below call the newest callback without restarting.
    val latestOnUserSettled by rememberUpdatedState(onUserSettled)

    // Register the target after every successful composition.
    SideEffect {
        sync.onTargetChanged(currentIndex, pagerState.currentPage)
    }

    // Programmatic sync: retry the animated scroll when it is cancelled mid-way,
    // then fall back to an instant scroll.
    LaunchedEffect(pagerState, currentIndex) {
        // A new currentIndex cancels this block, and the finally still reports the scroll as
        // finished.
        try {
            var attempts = 0
            while (!pagerState.isRestingOn(currentIndex) && attempts < MAX_SYNC_ATTEMPTS) {
                attempts++
                try {
                    pagerState.animateScrollToPage(currentIndex)
                } catch (_: CancellationException) {
                    // Rethrows only if this effect itself was cancelled. An animation interrupted
                    // by another scroll leaves the coroutine active, so the loop waits and
                    // retries.
                    coroutineContext.ensureActive()
                    // Stops retrying if the pager is still scrolling after one second.
                    if (!awaitScrollIdle(snapshotFlow { pagerState.isScrollInProgress })) {
                        break
                    }
                }
            }
            if (pagerState.isRestingOn(currentIndex)) return@LaunchedEffect
            // An index outside the pages skips the instant jump.
            if (currentIndex !in 0..<pagerState.pageCount) return@LaunchedEffect
            try {
                pagerState.scrollToPage(currentIndex)
            } catch (_: CancellationException) {
                coroutineContext.ensureActive()
            }
        } finally {
            sync.onScrollFinished(currentIndex)
        }
    }

    LaunchedEffect(pagerState) {
        snapshotFlow {
            // Null while scrolling hides pages passed mid-fling. The distinct filter means a swipe
            // that ends on the same page is not reported again.
            if (pagerState.isScrollInProgress) null else pagerState.settledPage
        }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { page ->
                if (sync.shouldSelect(page)) {
                    latestOnUserSettled(page)
                }
            }
    }

    // Re-align onto the current target when the page size changes.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.layoutInfo.pageSize }
            .distinctUntilChanged()
            .collect {
                val target = sync.target
                // Pixel offset is fraction times page size. A 0.0015 fraction rests at 600 px (0.9
                // px) but not at 1000 px (1.5 px), so the pager re-snaps.
                val restingOnTarget = !pagerState.isScrollInProgress &&
                    !sync.isSyncing &&
                    pagerState.currentPage == target &&
                    !pagerState.isRestingOn(target)
                if (restingOnTarget) {
                    try {
                        pagerState.scrollToPage(target)
                    } catch (_: CancellationException) {
                        currentCoroutineContext().ensureActive()
                    }
                }
            }
    }

    // Covers the composition where currentIndex has changed but the SideEffect has not yet
    // registered it.
    val pendingTarget = currentIndex != sync.target && currentIndex != pagerState.currentPage
    return sync.isSyncing || pendingTarget
}

/**
 * Returns true only when there is no transient preview and the pager is idle on a page; otherwise
 * it starts a snap and refuses.
 */
fun PagerState.allowLongPressSpeedUp(
    scope: CoroutineScope,
    hasTransientPreview: Boolean,
): Boolean {
    if (hasTransientPreview) return false
    return if (isScrollInProgress || !isRestingOn(currentPage)) {
        scope.launch { snapToNearestPage() }
        false
    } else {
        true
    }
}

private suspend fun awaitScrollIdle(
    scrollInProgress: Flow<Boolean>,
    timeoutMillis: Long = 1_000L,
): Boolean {
    // first yields false, which is non-null, so only a timeout gives false here.
    return withTimeoutOrNull(timeoutMillis) {
        scrollInProgress.first { !it }
    } != null
}

/**
 * An offset fraction of 0.002 on a 400 px page is 0.8 px, so the pager counts as resting.
 */
private fun PagerState.isRestingOn(page: Int): Boolean =
    currentPage == page && abs(currentPageOffsetFraction * layoutInfo.pageSize) < 1f

private suspend fun PagerState.snapToNearestPage() {
    val pageSize = layoutInfo.pageSize
    val pageTotalSize = pageSize + layoutInfo.pageSpacing
    // Fraction 0.25 with 400 px pages and 16 px spacing gives -104 px, back onto currentPage.
    val distance = -currentPageOffsetFraction * pageTotalSize
    if (abs(distance) < 1f) return
    try {
        scroll(MutatePriority.PreventUserInput) {
            var accum = 0f
            // accum holds the pixels actually consumed, so each frame scrolls only the remaining
            // delta even when clamped.
            animate(0f, distance) { value, _ ->
                accum += scrollBy(value - accum)
            }
        }
    } catch (_: CancellationException) {
        currentCoroutineContext().ensureActive()
    }
}

/**
 * Animated tries before the instant-scroll fallback.
 */
private const val MAX_SYNC_ATTEMPTS = 4
