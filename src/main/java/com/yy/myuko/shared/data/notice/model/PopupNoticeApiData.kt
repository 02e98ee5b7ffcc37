package com.yy.myuko.shared.data.notice.model

import kotlinx.serialization.Serializable

/** One notice of `notice.popupList`. */
@Serializable
data class PopupNoticeInfo(
    val id: String,
    val title: String = "",
    val content: String = "",
    val contentType: String = "text",
    val isTop: Int = 0,
    val sortOrder: Int = 0,
    val version: Int = 0,
    val noticeTime: Long = 0,
    val read: Boolean = false,
    val pushFrequency: Int = 1,
)

/** Reply of `notice.popupList`. */
@Serializable
data class PopupNoticeListData(
    val firstOpen: Boolean = false,
    val notices: List<PopupNoticeInfo> = emptyList(),
)

/** Params of `notice.popupRead`. */
@Serializable
data class PopupNoticeReadRequest(
    val ids: List<String>,
)

/** Reply of `notice.popupRead`. */
@Serializable
data class PopupNoticeReadData(
    val success: Boolean = true,
)
