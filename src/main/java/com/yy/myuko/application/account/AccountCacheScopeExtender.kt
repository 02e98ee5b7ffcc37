package com.yy.myuko.application.account

import arrow.core.Either
import com.russhwolf.settings.Settings
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.account.AccountScopedCacheRegistry
import com.yy.myuko.shared.data.auth.AuthSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.yy.myuko.shared.data.account.AccountOwnerKey
import com.yy.myuko.shared.data.account.clearLocalPlayHistoryOnLeave
import com.yy.myuko.shared.data.cache.NotModifiedResponseCache
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.calendar.local.CalendarCacheSettings
import com.yy.myuko.shared.domain.favorite.FavoriteLocalCache
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import org.koin.core.Koin
import org.koin.core.qualifier.named

/**
 * 订阅登录状态，账号变化时清理账号作用域缓存；依赖缺失时打印日志并跳过。
 */
class AccountCacheScopeExtender : KoinLifecycleExtender {
    /**
     * Non-null only after doRunning has started the subscription. It stays null when a dependency
     * was missing.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val koin = context.koin

        val settingsFactory = koin.getOrNull<Settings.Factory>()
        if (settingsFactory == null) {
            accountLogger.w { "AccountCache skip: no Settings.Factory" }
            return
        }

        // Null when AuthSessionManager is not registered. No registry is built in that case.
        val loginState = koin.getOrNull<AuthSessionManager>()?.loginState
        if (loginState == null) {
            accountLogger.w { "AccountCache skip: no AuthSessionManager" }
            return
        }

        val registry = AccountScopedCacheRegistry(settingsFactory)
        registerAccountScopedCaches(registry, koin)

        // 独立于 Compose/ViewModel 的常驻 scope，doStopping 时取消。
        val accountScope = CoroutineScope(SupervisorJob())
        // Kept so that doStopping can cancel the subscription.
        scope = accountScope
        accountScope.launch {
            // A failing subscription is logged here rather than escaping the launched coroutine.
            Either.catch {
                registry.clearOnAccountChange(loginState) { message ->
                    accountLogger.i { message }
                }
            }
                .onLeft { err ->
                    accountLogger.w(err) { "AccountCache subscription failed: ${err.message}" }
                }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        scope?.cancel()
        // Clearing the field makes a repeated doStopping a no-op.
        scope = null
    }

    // region companion
    private companion object {
        internal val accountLogger = logger("AccountCache")
    }
    // endregion
}

// Wires account-scoped cache participants to the shared AccountScopedCacheRegistry.
fun registerAccountScopedCaches(registry: AccountScopedCacheRegistry, koin: Koin) {
    registry.register("favorite") { ownerKey ->
        koin.getOrNull<FavoriteLocalCache>()?.clearOwner(ownerKey)
    }
    // userIdOf can yield null for a key, and then the profile is left untouched; the welfare
    // callback below follows the same rule.
    registry.register("profile") { ownerKey ->
        AccountOwnerKey.userIdOf(ownerKey)?.let { userId ->
            koin.getOrNull<ProfileRepository>()?.clearUserProfileOf(userId)
        }
    }
    registry.register("welfarePage") { ownerKey ->
        AccountOwnerKey.userIdOf(ownerKey)?.let { userId ->
            koin.getOrNull<WelfareRepository>()?.clearWelfarePageSnapshotOf(userId)
        }
    }
    registry.register("calendar") { ownerKey ->
        koin.getOrNull<CalendarCacheSettings>()?.clearOwner(ownerKey)
    }
    // The owner key is ignored here, so recommendations are cleared for every account.
    registry.register("recommend") {
        koin.getOrNull<HomeRepository>()?.clearRecommendationCache()
    }
    // clearAll drops not-modified responses for all owners, not just the one given.
    registry.register("notModified") {
        koin.getOrNull<NotModifiedResponseCache>()?.clearAll()
    }
    // Both RawResponseCache stores share one type and are told apart only by their qualifier. If a
    // name differs from its Koin definition, getOrNull returns null and nothing is cleared.
    registry.register("favoriteList") { ownerKey ->
        koin.getOrNull<RawResponseCache>(qualifier = named("rawCacheFavoriteList"))?.clearOwner(ownerKey)
    }
    registry.register("notificationLists") { ownerKey ->
        koin.getOrNull<RawResponseCache>(qualifier = named("rawCacheNotification"))?.clearOwner(ownerKey)
    }
    // The local play history store is resolved lazily from Koin when the account is left.
    registry.register("playHistoryLocal") { ownerKey ->
        clearLocalPlayHistoryOnLeave(ownerKey) { koin.getOrNull() }
    }
}
