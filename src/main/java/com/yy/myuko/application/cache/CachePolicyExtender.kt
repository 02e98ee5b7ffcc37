/*
 * Builds a CachePolicyManager only when the Koin root scope provides a Settings.Factory, registers
 * the named clear actions, then installs the persisted policy on the calling thread. A separate
 * coroutine then applies clear tags, waits three seconds, fetches client configs and passes them
 * to the manager and, if bound, the handoff switch. Registration must come before install and
 * apply so each tag finds its clear action. Failures from install, apply and the fetch are logged,
 * not rethrown.
 */
package com.yy.myuko.application.cache

import androidx.compose.runtime.internal.StabilityInferred
import arrow.core.Either
import com.russhwolf.settings.Settings
import com.yy.myuko.api.secure.bootstrap.BootstrapHandoffSwitch
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.cache.CachePolicyManager
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.yy.myuko.shared.data.cache.NotModifiedResponseCache
import com.yy.myuko.shared.data.calendar.local.CalendarCacheSettings
import com.yy.myuko.shared.data.category.local.CategoryCacheSettings
import com.yy.myuko.shared.data.welfare.local.WelfareCacheSettings
import com.yy.myuko.shared.domain.banner.repository.BannerRepository
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import org.koin.core.Koin

/**
 * 缓存策略启动扩展：
 * - 进程运行时注册 cache 区、安装持久化策略、应用 clear tag
 * - 后台拉取线上配置并交给 manager 与 BootstrapHandoffSwitch
 *
 * 依赖均走 Koin scopeRegistry.rootScope；取不到 Settings.Factory 时跳过本扩展。
 */
@StabilityInferred(parameters = 0)
class CachePolicyExtender : KoinLifecycleExtender {

    /**
     * Set by doRunning and cleared by doStopping, so stopping can cancel a pending delay or config
     * fetch.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val koin = context.koin
        val settings = koin.scopeRegistry.rootScope.getOrNull<Settings.Factory>()
        if (settings == null) {
            logger.w { "skip: no Settings.Factory" }
            return
        }
        val manager = CachePolicyManager(settings, { line -> logger.i { line } })
        // 在 apply/refresh 之前注册所有「可被 clear tag 清理」的缓存区
        registerCachePolicyCaches(manager, koin)
        // A failure here is logged and startup still continues to the background work.
        Either.catch { manager.installPersisted() }
            .onLeft { logger.w(it) { "install persisted failed: ${it.message}" } }

        // This scope has no parent, so its work outlives the caller until doStopping cancels it.
        val s = CoroutineScope(SupervisorJob())
        scope = s
        s.launch {
            Either.catch { manager.applyClearTags() }
                .onLeft { logger.w(it) { "apply failed: ${it.message}" } }
            // Cancellation during this 3,000 ms wait ends the coroutine before any config fetch.
            delay(3_000L)
            // With no ClientConfigApi bound, the refresh is skipped without logging.
            val clientConfigApi = koin.scopeRegistry.rootScope.getOrNull<ClientConfigApi>() ?: return@launch
            Either.catch {
                // A Right result reaches the manager first, then the switch; a Left domain error
                // is logged at info, while thrown exceptions fall to the outer onLeft.
                clientConfigApi.resolve().onRight { r ->
                    manager.onConfigs(r.configs)
                    koin.scopeRegistry.rootScope.getOrNull<BootstrapHandoffSwitch>()?.onConfigs(r.configs)
                }.onLeft { domainError ->
                    logger.i { "event=refresh_failed error=$domainError" }
                }
            }.onLeft { logger.w(it) { "refresh failed: ${it.message}" } }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        scope?.cancel()
        scope = null
    }

    private companion object {
        private val logger = logger("CachePolicy")
    }
}

/**
 * Each tag maps to a clear action whose Koin lookups run only when the action runs, so an unbound
 * dependency means nothing is cleared.
 */
fun registerCachePolicyCaches(manager: CachePolicyManager, koin: Koin) {
    manager.register("home_channels") {
        koin.scopeRegistry.rootScope.getOrNull<CategoryCacheSettings>()?.clearAll()
        koin.scopeRegistry.rootScope.getOrNull<NotModifiedResponseCache>()?.clearAll()
    }
    manager.register("home_modules") {
        val repo = koin.scopeRegistry.rootScope.getOrNull<HomeRepository>()
        if (repo != null) {
            // check throws IllegalStateException when the repository reports false, surfacing the
            // failure to the manager; a missing repository counts as nothing to clear.
            check(repo.clearVideoModulesCache()) {
                "home_modules clear failed"
            }
        }
    }
    manager.register("home_banner") {
        val repo = koin.scopeRegistry.rootScope.getOrNull<BannerRepository>()
        if (repo != null) {
            check(repo.clearBannerCache()) {
                "home_banner clear failed"
            }
        }
    }
    manager.register("calendar") {
        koin.scopeRegistry.rootScope.getOrNull<CalendarCacheSettings>()?.clearAll()
    }
    // The repository snapshot is cleared before the settings store, and each step is skipped if
    // its dependency is absent.
    manager.register("welfare_page") {
        val repo = koin.scopeRegistry.rootScope.getOrNull<WelfareRepository>()
        repo?.clearWelfarePageSnapshot()
        koin.scopeRegistry.rootScope.getOrNull<WelfareCacheSettings>()?.clearAll()
    }
}
