/*
 * Registers the notification data layer as Koin singletons: the API client, a raw response cache
 * under the qualifier "rawCacheNotification", and a repository built from both, exposed through
 * the NotificationRepository interface.
 */
package com.yy.myuko.shared.data.notification.di

import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.cache.rawCacheOwnerKeyProvider
import com.yy.myuko.shared.data.notification.NotificationRepositoryImpl
import com.yy.myuko.shared.data.notification.api.NotificationApi
import com.yy.myuko.shared.domain.notification.NotificationRepository
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val NotificationDataModule = module {
    // getOrNull lets the client be created with null for either dependency when Koin has no such
    // binding, instead of failing module resolution.
    single { NotificationApi(semanticInvoker = getOrNull(), authSessionManager = getOrNull()) }
    // The repository below looks this cache up by the same qualifier string, so both must stay in
    // sync.
    single(named("rawCacheNotification")) {
        RawResponseCache(get(), "rawCacheNotification")
    }
    single {
        NotificationRepositoryImpl(
            api = get(),
            rawCache = get(named("rawCacheNotification")),
            ownerKeyProvider = rawCacheOwnerKeyProvider(getOrNull()),
        )
    } bind NotificationRepository::class
}
