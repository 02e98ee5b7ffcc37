/*
 * Orders popup notices by time and then by id. The notice use case uses this order to pick the
 * newest notices, check watermarks and cap lists at five.
 */
package com.yy.myuko.shared.domain.notice.usecase

import com.yy.myuko.shared.domain.notice.model.PopupNotice
import com.yy.myuko.shared.domain.notice.model.PopupNoticeWatermark

internal val domainPopupNoticeTimeComparator = Comparator<PopupNotice> { left, right ->
  compareValuesBy(left, right, PopupNotice::noticeTime).takeIf { it != 0 } ?: compareDomainNoticeIds(left.id, right.id)
}

/**
 * Ties on time fall to the id, so time 100 with id "12" is after a watermark at time 100 with id
 * "7".
 */
internal fun PopupNotice.isAfter(watermark: PopupNoticeWatermark): Boolean =
  noticeTime > watermark.noticeTime ||
    (noticeTime == watermark.noticeTime && compareDomainNoticeIds(id, watermark.noticeId) > 0)

// Keeps the five newest notices in their original order.
internal fun List<PopupNotice>.latestLimited(): List<PopupNotice> =
  if (size <= 5) this else sortedWith(domainPopupNoticeTimeComparator.reversed()).take(5).map(PopupNotice::id).toSet().let { chosen -> filter { it.id in chosen } }

// Numeric ids compare by value, others lexicographically.
private fun compareDomainNoticeIds(left: String, right: String): Int =
  left.toLongOrNull()?.let { leftLong -> right.toLongOrNull()?.let { rightLong -> leftLong.compareTo(rightLong) } } ?: left.compareTo(right)
