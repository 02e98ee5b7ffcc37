package com.yy.myuko.shared.presentation.membership.component

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** A tab's left edge in its row and its width, in pixels. */
data class TabBounds(val left: Float, val width: Int)

/**
 * Scrolls a horizontally scrolling tab row so that the selected tab stands in the middle of the
 * row's [rowWidth], as far as the row can scroll. [tabPositions] maps each tab's index to its
 * centre x in the row's content; nothing scrolls until the selected tab has been placed.
 */
@Composable
fun AutoScrollSelectedTab(
    selectedIndex: Int,
    scrollState: ScrollState,
    tabPositions: Map<Int, Float>,
    rowWidth: Int,
) {
    val center = tabPositions[selectedIndex]
    LaunchedEffect(selectedIndex, rowWidth, center, scrollState.maxValue) {
        if (center == null || rowWidth <= 0) return@LaunchedEffect
        val target = (center - rowWidth / 2f).toInt().coerceIn(0, scrollState.maxValue)
        scrollState.animateScrollTo(target)
    }
}
