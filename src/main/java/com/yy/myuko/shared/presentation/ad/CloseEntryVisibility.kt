package com.yy.myuko.shared.presentation.ad

/** 关闭入口的可见尺寸与完整尺寸。 */
data class CloseEntryVisibility(
    val visibleWidthPx: Int,
    val visibleHeightPx: Int,
    val fullWidthPx: Int,
    val fullHeightPx: Int,
    val node: String?,
)
