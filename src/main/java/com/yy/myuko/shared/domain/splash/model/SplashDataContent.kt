package com.yy.myuko.shared.domain.splash.model

/**
 * 开屏内容载体。
 */
data class SplashDataContent(
    /** 图片地址 */
    val imageUrl: String = "",
    /** 视频地址 */
    val videoUrl: String = "",
    /** 开屏时长（秒） */
    val durationSeconds: Int = 5,
    /** 是否允许提前关闭 */
    val skipEnabled: Boolean = true,
    /** 开屏样式 */
    val showStyle: Int = 1,
    /** 开屏开始展示时间 */
    val showStartTime: String = "",
    /** 开屏结束展示时间 */
    val showEndTime: String = "",
)
