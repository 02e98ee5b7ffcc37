package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** Sizes of the "guess you like" grid. */
object GuessYouLikeLayoutDefaults {
    /** The narrowest a cover of the grid may be. */
    val itemMinWidth: Dp = 104.dp
}

/** The gap between the covers of the "guess you like" grid, in both directions. */
val guessYouLikeItemSpacing: Dp
    @Composable get() = MyukoTheme.paddings.medium

/**
 * How many covers of at least [itemMinWidth] fit a row of [maxWidth] less [horizontalPadding] on
 * both sides, [itemSpacing] apart (at least one).
 */
fun calculateGuessYouLikeChunksSize(
    maxWidth: Dp,
    horizontalPadding: Dp,
    itemSpacing: Dp,
    itemMinWidth: Dp = GuessYouLikeLayoutDefaults.itemMinWidth,
): Int = (((maxWidth - horizontalPadding * 2).coerceAtLeast(0.dp) + itemSpacing) / (itemMinWidth + itemSpacing))
    .toInt().coerceAtLeast(1)
