/*
 * Registers named cleanup callbacks with an AccountScopedCacheRegistry, and each callback takes an
 * owner key and clears one store. Every store is resolved from Koin with getOrNull only when its
 * callback runs, so a store with no Koin definition is skipped instead of throwing. Some callbacks
 * clear only that owner's entries, while others wipe their whole store.
 */
package com.yy.myuko.application.account

import com.yy.myuko.shared.data.account.AccountOwnerKey
import com.yy.myuko.shared.data.account.AccountScopedCacheRegistry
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
