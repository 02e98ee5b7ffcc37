package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** 播放器提示弹框通用 token (the Kotlin form of PlayerTipDefaults.java, which stays out). */
object PlayerTipDefaults {
    /** 顶部拟态高度 40dp; the corner radius is half of it, for capsule ends. */
    val topHeight = 40.dp
    val topCornerRadius = 20.dp
    val topHorizontalPadding = 16.dp
    val actionGap = 12.dp
    val closeGap = 8.dp
    val closeIconSize = 16.dp
    val topBackground = Color(0xB7101010)
    val centerHeight = 45.dp
    val centerCornerRadius = 8.dp
    val centerBackground = Color(0xE6101010)
    val minTopTipHostWidth = 240.dp
    val landscapeFullTop = 16.dp
    val portraitFullTop = 16.dp
    val statusBarGap = 8.dp
    val embeddedTop = 8.dp
    val belowTopBarGap = 8.dp
}
