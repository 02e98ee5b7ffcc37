package com.yy.myuko.shared.presentation.screen.cast

/**
 * 设备切换通知。
 */
class CastSwitchingNotice(
    val title: String,
    val mediaTitle: String? = null,
    val description: String
)
