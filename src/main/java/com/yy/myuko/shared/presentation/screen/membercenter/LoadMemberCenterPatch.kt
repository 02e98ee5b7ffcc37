/*
 * Builds one member-center update from parallel loads of catalog, plans, and, for logged-in users,
 * VIP info and profile. All async jobs run as children of the calling scope and are awaited before
 * anything is read. After that the session key is checked again, so a result for a session that
 * changed mid-load is discarded as null. Plans and VIP results arrive as Either values, and their
 * Right sides feed membership, coin balance, tiers and exchange groups; the catalog is taken from
 * the membership repository's current value.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import arrow.core.Either
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MembershipTierFallback
import com.yy.myuko.shared.domain.membership.model.MembershipTierFallbackLog
import com.yy.myuko.shared.domain.membership.model.deriveCurrentMembership
import com.yy.myuko.shared.domain.welfare.model.displayTiers
import com.yy.myuko.shared.domain.welfare.model.parseVipExpireTime
import com.yy.myuko.shared.domain.welfare.model.toExchangePlanGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Tags each tier fallback reported during membership derivation with the memberCenter source.
 */
private fun reportTierFallback(fallback: MembershipTierFallback) {
    MembershipTierFallbackLog.report(fallback, "memberCenter")
}

/** Concurrently loads catalog, plans, VIP info and profile and builds one load patch. */
internal suspend fun CoroutineScope.loadMemberCenterPatch(
    model: MemberCenterViewModel,
    isLoggedIn: Boolean,
    authSessionKey: String,
): MemberCenterLoadPatch? {
    // Start all loads in parallel.
    val catalogDeferred = async { loadCatalogDeferred(model) }
    val plansDeferred = async { loadPlansDeferred(model) }
    val vipDeferred = if (isLoggedIn) async { loadVipInfoDeferred(model) } else null
    val profileDeferred =
        if (isLoggedIn && authSessionKey != model.profileRepository.userProfile.value?.let(::memberCenterSessionKey)) {
            async { loadProfileDeferred(model) }
        } else {
            null
        }
    // Awaited only for ordering, because the catalog is read from the repository afterwards.
    catalogDeferred.await()
    val plansResult = plansDeferred.await()
    val vipResult = vipDeferred?.await()
    profileDeferred?.await()
    // Drop the result when the session changed while loading.
    if (
        authSessionKey !=
        model.authRepository.loginState.value.memberCenterSessionKey()
    ) {
        return null
    }
    // Plans are checked before VIP, so when both fail only the plans error is logged.
    val firstLoadError = listOfNotNull(plansResult, vipResult).firstOrNull { it.isLeft() }
    // A failed load is only logged.
    firstLoadError?.let { result ->
        (result as Either.Left).value.let { error ->
            model.log.i { "member_center load failed error=$error" }
        }
    }
    val catalog = model.membershipRepository.catalog.value
    if (catalog != null) {
        // The icon prefetch runs on the model's background scope, so it does not hold up the
        // returned patch.
        model.backgroundScope.launch { model.membershipIconPrefetcher.prefetchIfVersionChanged(catalog) }
    }
    val vipInfo = vipResult?.getOrNull()
    // A logged-in user without VIP info keeps membership null.
    val displayMembership =
        if (isLoggedIn) {
            vipInfo?.let { info ->
                val displayTiers = info.displayTiers()
                deriveCurrentMembership(
                    isVip = info.isVip,
                    levelId = info.currentLevelId,
                    expireAt = parseVipExpireTime(info.expireTime),
                    findLevelMeta = { levelId -> catalog?.findById(levelId) },
                    displayTiers = displayTiers,
                    fallbackLevel = catalog?.paidLevels()?.lastOrNull(),
                    onFallback = { reportTierFallback(it) },
                )
            }
        } else {
            CurrentMembership.None
        }
    val coinBalance = vipInfo?.coinBalance
    val tiersValue = vipInfo?.displayTiers()
    val plansValue = plansResult.getOrNull()
    val exchangeGroups = plansValue?.groups?.map { it.toExchangePlanGroup() }
    // A logged-out user has no VIP result, and here that counts as not failed.
    val isLoading = plansResult.isLeft() || vipResult?.isLeft() == true

    return MemberCenterLoadPatch(
        catalog = catalog,
        currentMembership = displayMembership,
        coinBalance = coinBalance,
        displayTiers = tiersValue,
        exchangeGroups = exchangeGroups,
        isLoading = isLoading,
    )
}
