/*
 * Groups every visual setting a toast needs into one value, covering the surface, shadow, text,
 * size limits and placement, plus separate padding, gap and width limits for text-only and
 * icon-with-text layouts.
 */
package com.yy.myuko.core.ui.foundation.widgets.toast

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

@Immutable
data class ToastStyle(
    val containerColor: Color,
    val contentTextStyle: TextStyle,
    val contentColor: Color,
    val shape: Shape,
    val padding: Dp,
    val shadowRadius: Dp,
    val shadowColor: Color,
    val maxWidth: Dp,
    val maxLines: Int,
    val bottomOffset: Dp,
    val textContentPadding: PaddingValues,
    val iconContentPadding: PaddingValues,
    val iconSize: Dp,
    val iconTextGap: Dp,
    val iconTextMaxWidth: Dp,
    val iconTextStyle: TextStyle,
)
