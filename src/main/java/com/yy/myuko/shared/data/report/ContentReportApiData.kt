package com.yy.myuko.shared.data.report

import kotlinx.serialization.Serializable

/**
 * Reply of a content report (danmaku, comment): whether the report went through and whether the
 * author was blocked with it. Decoded leniently by [ContentReportApiDataSerializer].
 */
@Serializable(with = ContentReportApiDataSerializer::class)
data class ContentReportApiData(
    val success: Boolean? = null,
    val reportStatus: String = "success",
    val blockStatus: String = "none",
    val blockFailReason: String = "",
    val blockedUserId: String = "",
    val targetType: String = "",
    val targetId: String = "",
    val targetAuthorId: String = "",
)
