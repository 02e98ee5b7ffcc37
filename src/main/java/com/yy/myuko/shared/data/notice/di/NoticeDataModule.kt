/*
 * Registers the notice data layer in Koin as singletons. The repository is built on the API, which
 * takes the RDIC invoker and auth session manager only if they are defined. Read settings get an
 * account owner key provider, and popup settings also serve as the popup history store.
 */
package com.yy.myuko.shared.data.notice.di

import com.yy.myuko.shared.data.account.accountOwnerKeyProvider
import com.yy.myuko.shared.data.notice.NoticeRepositoryImpl
import com.yy.myuko.shared.data.notice.api.NoticeApi
import com.yy.myuko.shared.data.notice.local.NoticeReadSettings
import com.yy.myuko.shared.data.notice.local.PopupNoticeSettings
import com.yy.myuko.shared.domain.notice.NoticeRepository
import com.yy.myuko.shared.domain.notice.PopupNoticeHistoryStore
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val NoticeDataModule: Module = module {
    single {
        NoticeRepositoryImpl(
            noticeApi = get(),
        )
    } bind NoticeRepository::class
    // getOrNull leaves a dependency null when no definition exists, instead of failing resolution.
    single<NoticeApi> {
        NoticeApi(
            rdicInvoker = getOrNull(),
            authSessionManager = getOrNull(),
        )
    }
    single<NoticeReadSettings> {
        NoticeReadSettings(
            settings = get(),
            ownerKeyProvider = accountOwnerKeyProvider(getOrNull()),
        )
    }
    // The bind lets anyone asking for PopupNoticeHistoryStore receive this same singleton.
    single {
        PopupNoticeSettings(get())
    } bind PopupNoticeHistoryStore::class
}
