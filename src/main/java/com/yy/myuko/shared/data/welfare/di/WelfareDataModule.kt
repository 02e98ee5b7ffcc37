/*
 * Registers the welfare data layer in Koin: the API client, four stores built on the shared
 * Settings.Factory, and the repository that uses them. Each binding is a lazy singleton, built on
 * first request and then reused. The .bind calls also expose the sign-in prompt store, the pending
 * exchange store and the repository under their domain interfaces.
 */
package com.yy.myuko.shared.data.welfare.di

import com.russhwolf.settings.Settings
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.data.welfare.local.PendingExchangeSettings
import com.yy.myuko.shared.data.welfare.local.WelfareCacheSettings
import com.yy.myuko.shared.data.welfare.local.WelfarePageCacheSettings
import com.yy.myuko.shared.data.welfare.local.WelfareSignInPromptSettings
import com.yy.myuko.shared.domain.welfare.PendingExchangeStore
import com.yy.myuko.shared.domain.welfare.SignInPromptStore
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val WelfareDataModule: Module = module {
        single<WelfareApi>(createdAtStart = false) {
            // getOrNull passes null when SemanticInvoker or AuthSessionManager is not registered,
            // so building the API does not fail in that case.
            WelfareApi(getOrNull(SemanticInvoker::class), getOrNull(AuthSessionManager::class))
        }
        single<WelfareCacheSettings>(createdAtStart = false) {
            WelfareCacheSettings(get<Settings.Factory>())
        }
        single<WelfarePageCacheSettings>(createdAtStart = false) {
            WelfarePageCacheSettings(get<Settings.Factory>())
        }
        single<WelfareSignInPromptSettings>(createdAtStart = false) {
            WelfareSignInPromptSettings(get<Settings.Factory>())
        }.bind(SignInPromptStore::class)
        single<PendingExchangeSettings>(createdAtStart = false) {
            PendingExchangeSettings(get<Settings.Factory>())
        }.bind(PendingExchangeStore::class)
        single<WelfareRepositoryImpl>(createdAtStart = false) {
            // The repository receives the same singleton cache settings that the other bindings
            // resolve, with the page cache passed as a named argument.
            WelfareRepositoryImpl(get<WelfareApi>(), get<WelfareCacheSettings>(), getOrNull(AuthSessionManager::class), pageCache = get<WelfarePageCacheSettings>())
        }.bind(WelfareRepository::class)
}
