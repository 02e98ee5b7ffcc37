package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.runtime.Composable

/** 使用默认参数绘制 [DefaultEdgeIndicator] 的 indicator slot。 */
internal val primaryDefaultEdgeIndicator: @Composable (LodeEdge, EdgeDisplayState, Float) -> Unit =
  { edge, displayState, _ -> DefaultEdgeIndicator(edge, displayState) }

/** 使用默认参数绘制 [DefaultEdgeIndicator] 的 indicator slot。 */
internal val secondaryDefaultEdgeIndicator: @Composable (LodeEdge, EdgeDisplayState, Float) -> Unit =
  { edge, displayState, _ -> DefaultEdgeIndicator(edge, displayState) }
