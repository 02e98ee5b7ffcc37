/*
 * A row of page dots; the current page's dot is drawn in the active colour.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws count fixed-size circles in a row. current is only compared with each index, so an
 * out-of-range current leaves every dot inactive, and a count of 0 draws an empty row.
 */
@Composable
fun DotIndicator(
    count: Int,
    current: Int,
    color: Color,
    activeColor: Color,
    modifier: Modifier = Modifier,
    size: Dp = 6.dp,
    spacing: Dp = 6.dp,
) {
    // spacing is the gap between dots only, not around the row.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(spacing)) {
        repeat(count) { index ->
            Box(Modifier.size(size).background(if (index == current) activeColor else color, CircleShape))
        }
    }
}
