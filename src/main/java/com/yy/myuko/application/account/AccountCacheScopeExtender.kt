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
