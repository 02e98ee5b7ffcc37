package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The spacing scale, smallest first.
 */
@Immutable
data class Paddings(
    val tiny: Dp = 2.dp,
    val extraSmall: Dp = 4.dp,
    val small: Dp = 8.dp,
    val mediumSmall: Dp = 10.dp,
    val medium: Dp = 12.dp,
    val mediumLarge: Dp = 14.dp,
    val large: Dp = 16.dp,
    val extraLarge: Dp = 20.dp,
    val huge: Dp = 24.dp,
    val massive: Dp = 32.dp,
    val extraMassive: Dp = 40.dp,
    val giant: Dp = 48.dp,
    val extraGiant: Dp = 56.dp,
    val colossal: Dp = 64.dp,
    val extraColossal: Dp = 80.dp,
) {
    // Other names under which callers read the scale.
    /** [tiny]. */
    val xxSmall: Dp get() = tiny
    val xLarge: Dp get() = extraLarge
    /** The step after [huge]. */
    val extraHuge: Dp get() = massive
    /** The page's horizontal padding, [huge]. */
    val paddingPage: Dp get() = huge
    val horizontal: Dp get() = huge
    /** The middle of the scale, [medium]. */
    val default: Dp get() = medium
    /** [tiny]. */
    val xxs: Dp get() = tiny
    /** Items spaced by [medium]. */
    val mediumSpacedArrangement: androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical
        get() = androidx.compose.foundation.layout.Arrangement.spacedBy(medium)
}

val LocalPaddings: ProvidableCompositionLocal<Paddings> = staticCompositionLocalOf { Paddings() }
