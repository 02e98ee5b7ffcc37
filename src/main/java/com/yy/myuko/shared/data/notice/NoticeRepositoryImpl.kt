/*
 * Adapts the notice API to the domain repository contract. Each call delegates to NoticeApi and
 * maps only the success side of the Either, so a DomainError passes through unchanged.
 */
package com.yy.myuko.shared.data.notice

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.notice.api.NoticeApi
import com.yy.myuko.shared.data.notice.mapper.toDomain
import com.yy.myuko.shared.domain.notice.NoticeRepository
import com.yy.myuko.shared.domain.notice.model.PopupNoticeList

internal class NoticeRepositoryImpl(
    private val noticeApi: NoticeApi,
) : NoticeRepository {

    override suspend fun fetchPopupNotices(): Either<DomainError, PopupNoticeList> {
        return noticeApi.fetchPopupNotices().map { data -> data.toDomain() }
    }

    override suspend fun markPopupNoticesRead(ids: List<String>): Either<DomainError, Unit> {
        // The read response body is dropped, so callers learn only whether the call succeeded.
        return noticeApi.markPopupNoticesRead(ids).map { Unit }
    }
}
