/*
 * Registers the calendar data singletons in Koin: the per-user cache settings, a repository
 * exposed as CalendarRepository that is built from the API and the cache, and the API client.
 */
package com.yy.myuko.shared.data.calendar.di

import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.calendar.api.CalendarApi
import com.yy.myuko.shared.data.calendar.local.CalendarCacheSettings
import com.yy.myuko.shared.data.calendar.repository.CalendarRepositoryImpl
import com.yy.myuko.shared.domain.calendar.CalendarRepository
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val CalendarDataModule = module {
    singleOf(::CalendarCacheSettings)
    single {
        // 会话管理器在构造时取一次；ownerKey 按其当前登录态计算，取不到管理器 → null。
        val authSessionManager = getOrNull<AuthSessionManager>()
        CalendarRepositoryImpl(
            calendarApi = get(),
            cache = get(),
            ownerKeyProvider = {
                authSessionManager?.loginState?.value?.let { CalendarCacheSettings.ownerKeyOf(it) }
            },
        )
    } bind CalendarRepository::class
    single {
        // Both collaborators are resolved with getOrNull, so the client is still created when
        // neither one is registered.
        CalendarApi(
            semanticInvoker = getOrNull(),
            authSessionManager = getOrNull(),
        )
    }
}
