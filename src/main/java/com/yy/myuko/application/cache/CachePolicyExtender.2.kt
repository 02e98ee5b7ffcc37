package com.yy.myuko.application.cache

import com.yy.myuko.shared.data.cache.CachePolicyManager
import com.yy.myuko.shared.data.cache.NotModifiedResponseCache
import com.yy.myuko.shared.data.calendar.local.CalendarCacheSettings
import com.yy.myuko.shared.data.category.local.CategoryCacheSettings
import com.yy.myuko.shared.data.welfare.local.WelfareCacheSettings
import com.yy.myuko.shared.domain.banner.repository.BannerRepository
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.welfare.WelfareRepository

import org.koin.core.Koin

/**
 * Each key's block clears only caches whose definition exists in the root scope; a missing
 * definition is skipped without error.
 */
fun registerCachePolicyCaches(manager: CachePolicyManager, koin: Koin) {
    manager.register("home_channels") {
        koin.scopeRegistry.rootScope.getOrNull<CategoryCacheSettings>()?.clearAll()
        koin.scopeRegistry.rootScope.getOrNull<NotModifiedResponseCache>()?.clearAll()
    }
    manager.register("home_modules") {
        val repo = koin.scopeRegistry.rootScope.getOrNull<HomeRepository>()
        if (repo != null) {
            // check throws IllegalStateException when the clear returns false, so the failure
            // reaches the manager instead of passing silently.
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
    manager.register("welfare_page") {
        val repo = koin.scopeRegistry.rootScope.getOrNull<WelfareRepository>()
        // The snapshot and settings are cleared independently; without the repository the settings
        // are still cleared.
        repo?.clearWelfarePageSnapshot()
        koin.scopeRegistry.rootScope.getOrNull<WelfareCacheSettings>()?.clearAll()
    }
}
