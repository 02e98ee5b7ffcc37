package com.yy.myuko.shared.domain.notice.model

import kotlinx.datetime.LocalDate

/** How the body of a notice is written: plain text, or anything else (HTML). */
enum class NoticeContentType { Text, Other }

/** When a popup notice shows again after it was presented. */
enum class PopupNoticePushFrequency {
    /** Shows again only when its version goes up. */
    OnChange,

    /** Shows on every app start. */
    EveryOpen,

    /** Shows at most once per calendar day. */
    DailyOnce,
}

/** One launch popup notice. [noticeTime] is epoch millis. */
data class PopupNotice(
    val id: String,
    val title: String,
    val content: String,
    val contentType: NoticeContentType,
    val isTop: Boolean,
    val sortOrder: Int,
    val version: Int,
    val noticeTime: Long,
    val read: Boolean,
    val pushFrequency: PopupNoticePushFrequency,
)

/** Reply of the popup list: the notices in display order. */
data class PopupNoticeList(
    val firstOpen: Boolean,
    val notices: List<PopupNotice>,
)

/** The newest notice already seen; only notices after it pop up. */
data class PopupNoticeWatermark(
    val noticeTime: Long,
    val noticeId: String,
)

/** What this device has stored about presented notices. */
data class PopupNoticeHistory(
    val hasPresented: Boolean,
    val readVersionsByNoticeId: Map<String, Int>,
    val lastPresentedDatesByNoticeId: Map<String, LocalDate>,
    val watermark: PopupNoticeWatermark?,
) {
    val readVersions: Map<String, Int> get() = readVersionsByNoticeId
    val lastPresentedDates: Map<String, LocalDate> get() = lastPresentedDatesByNoticeId
}

/** Outcome of a popup check: what to show, what to report read, and a watermark to store. */
data class PopupNoticePlan(
    val noticesToShow: List<PopupNotice>,
    val noticesToReport: List<PopupNotice>,
    val watermarkToSeed: PopupNoticeWatermark?,
)
