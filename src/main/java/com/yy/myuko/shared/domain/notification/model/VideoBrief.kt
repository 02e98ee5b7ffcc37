package com.yy.myuko.shared.domain.notification.model

/**
 * 视频简要。
 */
public data class VideoBrief(
    val id: String,
    val title: String,
    val cover: String,
)
