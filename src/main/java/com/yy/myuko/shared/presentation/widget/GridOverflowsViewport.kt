package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

/** Whether the grid is longer than its viewport (it can scroll in either direction). */
@Composable
fun rememberListOverflowsViewport(gridState: LazyGridState): Boolean {
    val overflows by remember(gridState) {
        derivedStateOf { gridState.canScrollForward || gridState.canScrollBackward }
    }
    return overflows
}
