/*
 * Orders local popup notices and watermarks by notice time. Ties are broken by id, compared
 * numerically when both ids parse as longs and as strings otherwise. The notice comparator and
 * compareWatermarks share this tie-break, so both orderings agree when times are equal.
 */
package com.yy.myuko.shared.data.notice.local;

import com.yy.myuko.shared.domain.notice.model.PopupNotice;
import com.yy.myuko.shared.domain.notice.model.PopupNoticeWatermark;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

public final class PopupNoticeSettingsKt {

    /**
     * 本地 popup notice 的时间比较器；时间相同时按 id 比较。
     */
    static final Comparator<PopupNotice> localPopupNoticeTimeComparator = PopupNoticeSettingsKt::compareNoticesByTime;

    /**
     * 两个 String id 尽量按数值比较；任一非数值时退回 String.compareTo 字典序。
     */
    private static final int compareLocalNoticeIds(String id, String otherId) {
        // For example, "9" and "10" compare as 9 < 10 here, whereas plain string order would put
        // "10" first; "9" against "a1" falls back to string order.
        Long value = StringsKt.toLongOrNull(id);
        Long otherValue = StringsKt.toLongOrNull(otherId);
        if (value != null && otherValue != null) {
            return ComparisonsKt.compareValues(value, otherValue);
        }
        return id.compareTo(otherId);
    }

    static final int compareWatermarks(PopupNoticeWatermark watermark, PopupNoticeWatermark other) {
        // compareValues treats a null time as smaller than any non-null time.
        int byTime = ComparisonsKt.compareValues(watermark.getNoticeTime(), other.getNoticeTime());
        if (byTime != 0) {
            return byTime;
        }
        return compareLocalNoticeIds(watermark.getNoticeId(), other.getNoticeId());
    }

    private static final int compareNoticesByTime(PopupNotice notice, PopupNotice other) {
        int byTime = ComparisonsKt.compareValues(notice.getNoticeTime(), other.getNoticeTime());
        if (byTime != 0) {
            return byTime;
        }
        return compareLocalNoticeIds(notice.getId(), other.getId());
    }
}
