package com.yy.myuko.shared.domain.notice.usecase

import arrow.core.Either
import com.yy.myuko.shared.data.notice.local.NoticeReadSettings
import com.yy.myuko.shared.domain.notice.error.NoticeListError
import com.yy.myuko.shared.domain.notice.model.PopupNotice

/** The notices with the ones read on this device (for the current account) marked read. */
class GetFilteredNoticesUseCase(
    private val noticeList: NoticeListUseCase,
    private val readSettings: NoticeReadSettings,
) {
    suspend operator fun invoke(): Either<NoticeListError, List<PopupNotice>> =
        noticeList().map { result ->
            result.notices.map { if (!it.read && readSettings.isRead(it.id)) it.copy(read = true) else it }
        }
}

/** Remembers on this device that a notice was read. */
class RememberReadNoticeUseCase(private val readSettings: NoticeReadSettings) {
    operator fun invoke(noticeId: String) = readSettings.markRead(noticeId)
}
