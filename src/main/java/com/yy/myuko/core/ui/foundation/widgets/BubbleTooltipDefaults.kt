/*
 * Holds the default arrow size, arrow offset and padding for bubble tooltips, the twelve arrow
 * placements, and the fade-and-scale pair used to show and hide animated dialogs.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 气泡箭头所在的边与位置。Top/Bottom 开头的在水平边上，Start/End 开头的在竖直边上。 */
enum class ArrowDirection {
    /**
     * Each name gives the edge first and the spot along it second; isHorizontalEdge checks
     * membership in exactly the six Top and Bottom values.
     */
    TopStart, TopCenter, TopEnd,
    BottomStart, BottomCenter, BottomEnd,
    StartTop, StartCenter, StartBottom,
    EndTop, EndCenter, EndBottom;

    /** 箭头是否在气泡的上/下边。 */
    val isHorizontalEdge: Boolean
        get() = this in setOf(TopStart, TopCenter, TopEnd, BottomStart, BottomCenter, BottomEnd)
}

object BubbleTooltipDefaults {
    val ArrowWidth: Dp = 12.dp
    val ArrowHeight: Dp = 6.dp
    /** 箭头距气泡起始角的距离。 */
    val ArrowOffset: Dp = 16.dp
    val ContentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
}

object AnimatedDialogDefaults {
    /**
     * Enter and exit mirror each other, fading while scaling between 90% and full size.
     */
    val enter: EnterTransition = fadeIn() + scaleIn(initialScale = 0.9f)
    val exit: ExitTransition = fadeOut() + scaleOut(targetScale = 0.9f)
}
