package com.yy.myuko.shared.presentation.screen.main.home.component.notice

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Sizes and scaling for the notice dialog.
 */
@Immutable
data class NoticeDialogMetrics(
    val scale: Float,
    val fontScale: Float,
    val width: Dp,
    val height: Dp
)
