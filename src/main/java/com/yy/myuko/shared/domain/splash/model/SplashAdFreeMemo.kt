package com.yy.myuko.shared.domain.splash.model

/**
 * 开屏会员减免广告的本地记录。
 */
data class SplashAdFreeMemo(
    val levelId: String,
    val catalogConfigVersion: Long,
    val recordedAtEpochMs: Long,
    val noAnswer: Boolean = false,
)
