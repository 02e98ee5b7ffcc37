/*
 * Holds tab spacing and the danmaku label's text and row placement.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.ui.unit.Dp

internal data class TabBarLayoutPlan(
    val tabSpacing: Dp,
    val danmakuLabel: String,
    val danmakuOnOwnRow: Boolean,
)
