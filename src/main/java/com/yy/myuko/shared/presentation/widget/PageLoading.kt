package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.RingProgressIndicator
import kotlinx.coroutines.delay

/** A load shorter than this never shows the full-page indicator, so quick pages don't flash. */
const val PAGE_LOADING_APPEAR_DELAY_MS = 300L

/**
 * Whether the full-page loading indicator should be up for a load that is [active]: it appears
 * only once the load has lasted [appearDelayMs], and once up it stays at least
 * [PageLoadingDebugHold.holdMs] (0 unless a debug hold is set).
 */
@Composable
fun rememberPageLoadingShown(active: Boolean, appearDelayMs: Long = PAGE_LOADING_APPEAR_DELAY_MS): Boolean {
    var shown by remember { mutableStateOf(false) }
    LaunchedEffect(active) {
        if (active) {
            if (appearDelayMs > 0) delay(appearDelayMs)
            shown = true
        } else if (shown) {
            val hold = PageLoadingDebugHold.INSTANCE.holdMs
            if (hold > 0) delay(hold)
            shown = false
        }
    }
    return shown
}

/**
 * The full-page loading indicator: a brand-coloured ring centred in [modifier], shown after
 * [appearDelayMs] (0 shows it at once).
 */
@Composable
fun PageLoadingIndicator(
    modifier: Modifier = Modifier,
    appearDelayMs: Long = 0L,
    color: Color = Color.Unspecified,
) = PageLoadingIndicatorImpl(modifier, appearDelayMs, color)

/** [PageLoadingIndicator] with the colour given second. */
@Composable
fun PageLoadingIndicator(modifier: Modifier, color: Color, appearDelayMs: Long = 0L) =
    PageLoadingIndicatorImpl(modifier, appearDelayMs, color)

@Composable
private fun PageLoadingIndicatorImpl(modifier: Modifier, appearDelayMs: Long, color: Color) {
    var visible by remember { mutableStateOf(appearDelayMs <= 0L) }
    if (!visible) {
        LaunchedEffect(Unit) {
            delay(appearDelayMs)
            visible = true
        }
    }
    val ringColor = color.takeOrElse { MyukoTheme.colorScheme.brandColor }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (visible) {
            RingProgressIndicator(
                modifier = Modifier.size(PageLoadingIndicatorSize),
                color = ringColor,
                strokeWidth = 3.dp,
            )
        }
    }
}

private val PageLoadingIndicatorSize = 32.dp
