package com.yy.myuko.shared.presentation.screen.cast

/**
 * 投屏状态卡片的展示内容。
 */
data class CastStatusCardUi(
    val badgeText: String,
    val subtitle: String,
    val tone: CastStatusCardTone,
    val showRemainingTime: Boolean = false,
    val primaryActionText: String? = null,
    val primaryAction: CastAction? = null,
    val secondaryActionText: String? = null,
    val secondaryAction: CastAction? = null
)
