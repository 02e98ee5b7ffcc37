/*
 * Registers Koin singletons for profile storage, the profile API client and the repository, which
 * is exposed as ProfileRepository. The repository takes its first two arguments from this same
 * graph.
 */
package com.yy.myuko.shared.data.profile.di

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.data.account.accountUserIdProvider
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.profile.ProfileRepositoryImpl
import com.yy.myuko.shared.data.profile.api.ProfileApi
import com.yy.myuko.shared.data.profile.local.ProfileSettings
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.profile.ProfileRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val ProfileDataModule: Module = module {
    single { ProfileSettings(get<Settings.Factory>()) }
    single {
        // Both arguments use getOrNull, so the API client is still created when those dependencies
        // are not registered.
        ProfileApi(
            getOrNull(),
            getOrNull()
        )
    }
    single {
        // The session manager is optional. When it is absent, the login-pending check always
        // returns false.
        val authSessionManager = getOrNull<AuthSessionManager>()
        ProfileRepositoryImpl(
            get(),
            get(),
            accountUserIdProvider(authSessionManager),
            // True while the login state has not been resolved yet
            { authSessionManager?.loginState?.value is LoginState.Unknown }
        )
    } bind ProfileRepository::class
}
