/*
 * Registers the notice use cases as Koin singletons, each built from repository, read-settings or
 * popup-history dependencies that Koin resolves when the instance is first requested.
 */
package com.yy.myuko.shared.domain.notice.di

import com.yy.myuko.shared.data.notice.local.NoticeReadSettings
import com.yy.myuko.shared.domain.notice.NoticeRepository
import com.yy.myuko.shared.domain.notice.PopupNoticeHistoryStore
import com.yy.myuko.shared.domain.notice.usecase.GetFilteredNoticesUseCase
import com.yy.myuko.shared.domain.notice.usecase.GetPopupNoticesUseCase
import com.yy.myuko.shared.domain.notice.usecase.NoticeListUseCase
import com.yy.myuko.shared.domain.notice.usecase.RememberPopupNoticesUseCase
import com.yy.myuko.shared.domain.notice.usecase.RememberReadNoticeUseCase
import com.yy.myuko.shared.domain.notice.usecase.ReportPopupNoticesReadUseCase
import com.yy.myuko.shared.domain.notice.usecase.SelectPopupNoticesUseCase

import org.koin.dsl.module

val NoticeDomainModule = module {
    // Depends on NoticeListUseCase, which is declared below; this works because Koin resolves
    // get() when the instance is first requested, not at declaration.
    single { GetFilteredNoticesUseCase(get<NoticeListUseCase>(), get<NoticeReadSettings>()) }
    single { NoticeListUseCase(get<NoticeRepository>()) }
    single { RememberReadNoticeUseCase(get<NoticeReadSettings>()) }
    // Each single is created once per Koin context and reused by every later get.
    single { SelectPopupNoticesUseCase(get<PopupNoticeHistoryStore>()) }
    // Receives the one SelectPopupNoticesUseCase instance registered above.
    single { GetPopupNoticesUseCase(get<NoticeRepository>(), get<SelectPopupNoticesUseCase>()) }
    single { RememberPopupNoticesUseCase(get<PopupNoticeHistoryStore>()) }
    single { ReportPopupNoticesReadUseCase(get<NoticeRepository>()) }
}
