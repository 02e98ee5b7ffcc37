/*
 * Registers the membership data layer as Koin singletons: settings, the catalog API, the
 * membership repository, download-concurrency rights, the local store and preference, and an icon
 * prefetcher. Optional dependencies are resolved with getOrNull, so the module still builds when
 * those services are absent. Two private helpers turn the session manager's current login state
 * into the user-ID and unknown-state checks that the repository calls.
 */
package com.yy.myuko.shared.data.membership.di

import com.yy.myuko.shared.data.account.accountUserIdProvider
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.membership.DownloadConcurrencyRightsRepositoryImpl
import com.yy.myuko.shared.data.membership.MembershipIconPrefetcher
import com.yy.myuko.shared.data.membership.MembershipRepositoryImpl
import com.yy.myuko.shared.data.membership.api.MembershipCatalogApi
import com.yy.myuko.shared.data.membership.local.DownloadConcurrencyLocalSettings
import com.yy.myuko.shared.data.membership.local.MembershipSettings
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyLocalStore
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyPreference
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRightsRepository
import com.yy.myuko.shared.domain.membership.MembershipRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.bind
import org.koin.dsl.module

val MembershipDataModule = module {

    // 会员偏好设置，基于 Settings.Factory。
    single { MembershipSettings(get()) }

    // SemanticInvoker 与 AuthSessionManager 可能未注册，用 getOrNull 获取，缺失时传 null。
    single { MembershipCatalogApi(getOrNull(), getOrNull()) }

    // 仓储，同时绑定为 MembershipRepository。后两个参数分别提供当前登录用户 ID 与登录态是否未知。
    single {
        // This is resolved once, when the singleton is created. The lambdas below read its
        // loginState each time they are called, so they follow later login changes.
        val sessionManager = getOrNull<AuthSessionManager>()
        MembershipRepositoryImpl(
            get(),
            get(),
            get(),
            { extractLoggedInUserId(sessionManager) },
            { isLoginStateUnknown(sessionManager) },
        )
    } bind MembershipRepository::class

    // This is registered only under the interface type, and the preference below receives it by
    // type as its remoteRepository.
    single<DownloadConcurrencyRightsRepository> {
        DownloadConcurrencyRightsRepositoryImpl(
            rdicInvoker = getOrNull(),
            authSessionManager = getOrNull<AuthSessionManager>(),
        )
    }

    single<DownloadConcurrencyLocalStore> { DownloadConcurrencyLocalSettings(get()) }

    // SupervisorJob means that a failing child of this scope does not cancel the other children.
    single {
        DownloadConcurrencyPreference(
            remoteRepository = get(),
            localStore = get(),
            accountIdProvider = accountUserIdProvider(getOrNull<AuthSessionManager>()),
            scope = CoroutineScope(SupervisorJob()),
        )
    }

    // 会员图标预取器。
    single { MembershipIconPrefetcher(get(), get()) }
}

private fun extractLoggedInUserId(sessionManager: AuthSessionManager?): String? {
    val loginState = sessionManager?.loginState?.value
    // For example, LoggedIn with a userId of "  " yields null, and so does any other state or a
    // null session manager.
    return (loginState as? LoginState.LoggedIn)
        ?.userId?.takeIf { it.isNotBlank() }
}

private fun isLoginStateUnknown(sessionManager: AuthSessionManager?): Boolean {
    // A missing session manager yields false rather than reporting the state as unknown.
    return sessionManager?.loginState?.value is LoginState.Unknown
}
