/*
 * Keeps a record of popup notices already shown, without suspending. It reads the history for a
 * set of notice ids, records shown notices with the date they were presented, and lets a watermark
 * be seeded.
 */
package com.yy.myuko.shared.domain.notice;

import com.yy.myuko.shared.domain.notice.model.PopupNotice;
import com.yy.myuko.shared.domain.notice.model.PopupNoticeHistory;
import com.yy.myuko.shared.domain.notice.model.PopupNoticeWatermark;

import java.util.Collection;
import java.util.List;

import kotlinx.datetime.LocalDate;

public interface PopupNoticeHistoryStore {
    PopupNoticeHistory readHistory(Collection<String> noticeIds);

    void rememberPresented(List<PopupNotice> notices, LocalDate presentedDate);

    void seedWatermark(PopupNoticeWatermark watermark);
}
