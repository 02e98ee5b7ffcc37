/*
 * A closed set of video-domain failures, each building its display message from its own fields so
 * callers can match exhaustively.
 */
package com.yy.myuko.shared.domain.video.error

import com.yy.myuko.business.base.error.GenericError

/**
 * 视频领域错误类型
 */
sealed class VideoError(
    val message: String
) {
    data object NoAvailablePlayers : VideoError("暂无可用播放源")

    data class Generic(
        val error: GenericError
    ) : VideoError(error.message)

    data class LoadFailed(
        val reason: String
    ) : VideoError("加载视频详情失败：$reason")

    /**
     * confirmedByServer separates a server-confirmed absence from a plain 404; isConfirmedNotFound
     * reads it.
     */
    data class VideoNotFound(
        val videoId: String,
        val confirmedByServer: Boolean
    ) : VideoError("视频ID: $videoId 不存在")

    data class VipOnly(
        val contentType: String
    ) : VideoError("该${contentType}为 VIP 专属，请先开通会员")
}
