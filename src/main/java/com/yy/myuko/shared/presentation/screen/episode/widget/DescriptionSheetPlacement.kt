package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.ui.unit.Dp

/**
 * Placement of the description sheet: either [Bottom] or [End].
 */
sealed interface DescriptionSheetPlacement {

    /**
     * Sheet docked at the bottom, starting at [anchorTop].
     */
    data class Bottom(
        val anchorTop: Dp,
    ) : DescriptionSheetPlacement

    /**
     * Sheet pinned to the end edge, [width] wide.
     */
    data class End(
        val width: Dp,
    ) : DescriptionSheetPlacement
}
