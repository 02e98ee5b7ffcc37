package com.yy.myuko.shared.domain.notice.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.shared.domain.notice.NoticeRepository
import com.yy.myuko.shared.domain.notice.PopupNoticeHistoryStore
import com.yy.myuko.shared.domain.notice.error.NoticeListError
import com.yy.myuko.shared.domain.notice.model.PopupNotice
import com.yy.myuko.shared.domain.notice.model.PopupNoticeList
import com.yy.myuko.shared.domain.notice.model.PopupNoticePlan
import com.yy.myuko.shared.domain.notice.model.PopupNoticeWatermark
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import kotlin.time.Clock

/** Today in the device's time zone, the day that DailyOnce notices count by. */
fun currentPopupNoticeDate(): LocalDate = Clock.System.todayIn(TimeZone.currentSystemDefault())

/** Fetches the popup notices. */
class NoticeListUseCase(private val repository: NoticeRepository) {
    suspend operator fun invoke(): Either<NoticeListError, PopupNoticeList> =
        repository.fetchPopupNotices().mapLeft { NoticeListError.Generic(it.toGenericError()) }
}

/** Fetches the popup notices and plans which of them show at this launch. */
class GetPopupNoticesUseCase(
    private val repository: NoticeRepository,
    private val selectPopupNotices: SelectPopupNoticesUseCase,
) {
    /** [firstScreenRefresh] marks a refetch after the first check; the plan is built the same way. */
    suspend operator fun invoke(firstScreenRefresh: Boolean = false): Either<NoticeListError, PopupNoticePlan> =
        repository.fetchPopupNotices()
            .mapLeft { NoticeListError.Generic(it.toGenericError()) }
            .map { selectPopupNotices(it) }
}

/** Stores that notices were presented today; false when there was nothing to store. */
class RememberPopupNoticesUseCase(private val historyStore: PopupNoticeHistoryStore) {
    operator fun invoke(notices: List<PopupNotice>, today: LocalDate = currentPopupNoticeDate()): Boolean {
        if (notices.isEmpty()) return false
        historyStore.rememberPresented(notices, today)
        return true
    }

    fun seedWatermark(watermark: PopupNoticeWatermark) = historyStore.seedWatermark(watermark)
}

/** Tells the backend that these notices were read. */
class ReportPopupNoticesReadUseCase(private val repository: NoticeRepository) {
    suspend operator fun invoke(notices: List<PopupNotice>): Either<DomainError, Unit> =
        repository.markPopupNoticesRead(notices.map(PopupNotice::id))
}
