/*
 * Maps video errors for callers: predicates spot a confirmed absence or a network failure,
 * toFriendlyMessage picks display text, and toVideoError turns a DomainError into a VideoError.
 * LoadFailed counts as a network failure only by its exact reason string.
 */
@file:JvmName("VideoErrorKt")

package com.yy.myuko.shared.domain.video.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.friendlyLoadErrorMessage
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.business.base.rdic.isServerBusinessCode

/** 经服务器确认的条目不存在。 */
fun VideoError.isConfirmedNotFound(): Boolean = this is VideoError.VideoNotFound && confirmedByServer

/** 是否为网络请求失败（含通用网络错误）。 */
fun VideoError.isNetworkFailure(): Boolean =
    (this is VideoError.LoadFailed && reason == "网络请求失败") ||
        (this is VideoError.Generic && error is GenericError.Network)

/**
 * 视频错误到用户友好文案的统一映射。
 */
internal fun VideoError.toFriendlyMessage(): String = when (this) {
    is VideoError.Generic ->
        if (error is GenericError.Network) friendlyLoadErrorMessage(error) else message
    is VideoError.LoadFailed -> {
        // This literal must equal the reason that toVideoError writes for network errors.
        if (reason == "网络请求失败") "无法连接至异次元世界~" else message
    }
    is VideoError.VideoNotFound -> if (videoId.isBlank()) "这部影片不存在或已下架" else message
    is VideoError.VipOnly,
    is VideoError.NoAvailablePlayers -> message
}

/** 详情加载失败映射：403 → VipOnly、404 → VideoNotFound（按服务端业务码判定是否确诊）、
 *  其余 Http → Generic、其余网络错误 → LoadFailed。 */
internal fun DomainError.toVideoError(): VideoError = when {
    // Order matters: 403 and 404 must come before the general Http case, which comes before the
    // broader Network case, so a 500 becomes Generic.
    this is DomainError.Network.Http && code == 403 -> VideoError.VipOnly("内容")
    // videoId stays blank, so toFriendlyMessage shows its generic not-found text.
    this is DomainError.Network.Http && code == 404 ->
        VideoError.VideoNotFound(videoId = "", confirmedByServer = isServerBusinessCode())
    this is DomainError.Network.Http -> VideoError.Generic(toGenericError())
    this is DomainError.Network -> VideoError.LoadFailed("网络请求失败")
    this == DomainError.Serialization -> VideoError.LoadFailed("数据解析失败")
    else -> VideoError.Generic(toGenericError())
}
