package com.yy.myuko.feature.videoplayer.player

/**
 * 已过期（被取消）的请求上看到的错误。
 *
 * @param kind 错误类型
 * @param firstFrameRendered 出错时是否已渲染首帧
 */
data class StaleRequestError(
    val message: String?, val kind: PlayerErrorKind, val qualityLabel: String, val firstFrameRendered: Boolean,
)
