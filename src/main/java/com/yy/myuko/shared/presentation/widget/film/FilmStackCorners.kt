package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * [FilmStack] with its two bottom corners as slots: [leftBottom] at the bottom-start and
 * [rightBottom] at the bottom-end of the cover.
 */
@Composable
fun FilmStack(
    showGradient: Boolean,
    leftBottom: @Composable (RowScope.() -> Unit) = {},
    rightBottom: @Composable (RowScope.() -> Unit) = {},
) {
    FilmStack(
        showGradient = showGradient,
        horizontalArrangement = Arrangement.SpaceBetween,
        bottomContent = {
            Row(content = leftBottom)
            Row(content = rightBottom)
        },
    )
}
