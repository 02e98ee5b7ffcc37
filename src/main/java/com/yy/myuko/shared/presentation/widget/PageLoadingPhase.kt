package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * The phases of a page loader: [Hidden], then [Skeleton] while the load is younger than its
 * appear delay, then [Shown] once the indicator itself is up.
 */
enum class PageLoadingPhase { Hidden, Skeleton, Shown }

/** Set once the loading indicator it is handed to has been drawn on screen. */
class PageLoadingDrawnSignal {
    var drawn by mutableStateOf(false)
        internal set
}

/**
 * Hands an indicator that is up on to the next loader of the same page: a loader that starts
 * while another one's indicator is shown skips its own appear delay, and its segment is marked
 * relayed.
 */
class PageLoadingRelay {
    internal var indicatorUp = false
}

@Composable
fun rememberPageLoadingDrawnSignal(): PageLoadingDrawnSignal = remember { PageLoadingDrawnSignal() }

@Composable
fun rememberPageLoadingRelay(): PageLoadingRelay = remember { PageLoadingRelay() }

/** Marks [signal] as drawn after the content of this node has been drawn. */
fun Modifier.reportPageLoadingDrawn(signal: PageLoadingDrawnSignal): Modifier = drawWithContent {
    drawContent()
    if (!signal.drawn) signal.drawn = true
}

/**
 * The appear delay that is left of [PAGE_LOADING_APPEAR_DELAY_MS] since [navStart], taken the
 * first time [eligible] is true; the full delay without a mark, 0 once it has passed.
 */
@Composable
fun rememberNavStartAppearDelayMs(eligible: Boolean, navStart: TimeMark?): Long {
    var delayMs by remember { mutableStateOf<Long?>(null) }
    if (eligible && delayMs == null) {
        val elapsed = navStart?.elapsedNow()?.inWholeMilliseconds ?: 0L
        delayMs = (PAGE_LOADING_APPEAR_DELAY_MS - elapsed).coerceAtLeast(0L)
    }
    return delayMs ?: PAGE_LOADING_APPEAR_DELAY_MS
}

/**
 * The phase of a loader that should be up while [show] is true. The first showing waits
 * [firstShowDelayMs] (already counted from [firstShowSince] by the caller; later ones
 * [PAGE_LOADING_APPEAR_DELAY_MS], none when [relay]'s indicator is up) in [PageLoadingPhase.Skeleton] before [PageLoadingPhase.Shown]. Once shown it stays at least
 * [PageLoadingDebugHold.holdMs] and, with [holdUntilDrawn], until [drawnSignal] is drawn. Each
 * ended showing is passed to [notify] as a [PageLoadingSegment].
 */
@Composable
fun rememberPageLoadingPhase(
    show: Boolean,
    relay: PageLoadingRelay,
    firstShowDelayMs: Long = PAGE_LOADING_APPEAR_DELAY_MS,
    firstShowSince: TimeMark? = null,
    drawnSignal: PageLoadingDrawnSignal? = null,
    holdUntilDrawn: Boolean = false,
    notify: (PageLoadingSegment) -> Unit = {},
): PageLoadingPhase {
    var phase by remember { mutableStateOf(if (show) PageLoadingPhase.Skeleton else PageLoadingPhase.Hidden) }
    val firstShow = remember { booleanArrayOf(true) }
    val segmentStart = remember { arrayOf<TimeMark?>(null) }
    val relayed = remember { booleanArrayOf(false) }
    val latestNotify by rememberUpdatedState(notify)
    LaunchedEffect(show) {
        if (show) {
            if (phase == PageLoadingPhase.Shown) return@LaunchedEffect
            phase = PageLoadingPhase.Skeleton
            relayed[0] = relay.indicatorUp
            val wait = when {
                relayed[0] -> 0L
                firstShow[0] -> firstShowDelayMs
                else -> PAGE_LOADING_APPEAR_DELAY_MS
            }
            firstShow[0] = false
            if (wait > 0) delay(wait)
            segmentStart[0] = TimeSource.Monotonic.markNow()
            relay.indicatorUp = true
            phase = PageLoadingPhase.Shown
        } else if (phase != PageLoadingPhase.Hidden) {
            val wasShown = phase == PageLoadingPhase.Shown
            if (wasShown) {
                val hold = PageLoadingDebugHold.INSTANCE.holdMs
                if (hold > 0) delay(hold)
                if (holdUntilDrawn && drawnSignal != null) snapshotFlow { drawnSignal.drawn }.first { it }
                relay.indicatorUp = false
            }
            val holdMs = if (wasShown) segmentStart[0]?.elapsedNow()?.inWholeMilliseconds ?: 0L else 0L
            segmentStart[0] = null
            phase = PageLoadingPhase.Hidden
            latestNotify(PageLoadingSegment(wasShown, holdMs, relayed[0]))
        }
    }
    return phase
}
