/*
 * Converts popup notice API data into domain models. Most fields are copied as they are, while the
 * content type string, the isTop integer and the push frequency code are translated into domain
 * values.
 */
package com.yy.myuko.shared.data.notice.mapper

import com.yy.myuko.shared.data.notice.model.PopupNoticeInfo
import com.yy.myuko.shared.data.notice.model.PopupNoticeListData
import com.yy.myuko.shared.domain.notice.model.NoticeContentType
import com.yy.myuko.shared.domain.notice.model.PopupNotice
import com.yy.myuko.shared.domain.notice.model.PopupNoticeList
import com.yy.myuko.shared.domain.notice.model.PopupNoticePushFrequency

/**
 * 把接口 DTO 转成领域对象。
 *
 * 这里同时完成两类解释工作：
 * 1. 公告正文类型的文本语义解释；
 * 2. `pushFrequency` 代码语义解释。
 */
internal fun PopupNoticeListData.toDomain(): PopupNoticeList = PopupNoticeList(
    firstOpen = firstOpen,
    notices = notices.map(PopupNoticeInfo::toDomain),
)

/**
 * Only the exact string "text" maps to Text; any other value, including different casing, becomes
 * Other.
 */
private fun String.toNoticeContentType(): NoticeContentType = when (this) {
    "text" -> NoticeContentType.Text
    else -> NoticeContentType.Other
}

/**
 * Code 2 means every open and 3 means daily once; any other code, such as 1 or 0, falls back to
 * OnChange.
 */
private fun Int.toPopupNoticePushFrequency(): PopupNoticePushFrequency = when (this) {
    2 -> PopupNoticePushFrequency.EveryOpen
    3 -> PopupNoticePushFrequency.DailyOnce
    else -> PopupNoticePushFrequency.OnChange
}

private fun PopupNoticeInfo.toDomain(): PopupNotice = PopupNotice(
    id = id,
    title = title,
    content = content,
    contentType = contentType.toNoticeContentType(),
    isTop = isTop == 1,
    sortOrder = sortOrder,
    version = version,
    noticeTime = noticeTime,
    read = read,
    pushFrequency = pushFrequency.toPopupNoticePushFrequency(),
)
