/*
 * State, actions and the load patch of the member center. The view model and the reducer files
 * name some fields differently (membershipCatalog / catalog, currentMembership / membership,
 * displayTiers / membershipTiers, exchangePreferredLevelId / preferredLevelId): both names stand
 * for the same value here.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.error.MembershipError
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipTierFallbackLog
import com.yy.myuko.shared.domain.membership.model.deriveCurrentMembership
import com.yy.myuko.shared.domain.profile.error.ProfileError
import com.yy.myuko.shared.domain.profile.model.UserProfile
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo
import com.yy.myuko.shared.domain.welfare.model.VipPlansResult
import com.yy.myuko.shared.domain.welfare.model.VipTier
import com.yy.myuko.shared.domain.welfare.model.displayTiers
import com.yy.myuko.shared.domain.welfare.model.parseVipExpireTime
import com.yy.myuko.shared.domain.welfare.model.toExchangePlanGroup

/** Actions of the member center screen. */
sealed interface MemberCenterAction {
    /** (Re)load catalog, plans, VIP info and profile. */
    data object Load : MemberCenterAction

    /** Open the exchange sheet, preselecting [preferredLevelId] when given. */
    data class ShowExchangeSheet(val preferredLevelId: String?) : MemberCenterAction

    /**
     * Closes the sheet that ShowExchangeSheet opens; it carries no level, unlike
     * ShowExchangeSheet.
     */
    data object DismissExchangeSheet : MemberCenterAction
}

/**
 * Every field has a default, so a bare MemberCenterState is logged out and not yet loaded:
 * authSessionKey is "unknown" until a session is set, so a patch carrying any other session key is
 * dropped by applyTo. hasLoaded stays false until the first patch is applied.
 */
data class MemberCenterState(
    val isLoggedIn: Boolean = false,
    val authSessionKey: String = "unknown",
    val catalog: MembershipCatalog? = null,
    val membership: CurrentMembership? = null,
    val coinBalance: Long = 0L,
    val membershipTiers: List<VipTier> = emptyList(),
    val exchangeGroups: List<ExchangePlanGroup> = emptyList(),
    val userProfile: UserProfile? = null,
    val userAvatar: String = "",
    val isLoading: Boolean = false,
    val hasLoaded: Boolean = false,
    val loadFailed: Boolean = false,
    val accountDataFailed: Boolean = false,
    val loadCompletedCount: Int = 0,
    val isExchangeSheetVisible: Boolean = false,
    val preferredLevelId: String? = null,
    val isExchanging: Boolean = false,
    val errorMessage: String? = null,
    val memberId: String = "",
    val isAutoRenew: Boolean = false,
) {
    /**
     * Initial state built from the login status, the session key and any catalog already in hand;
     * every other field keeps its default.
     */
    constructor(isLoggedIn: Boolean, authSessionKey: String, membershipCatalog: MembershipCatalog?) :
        this(isLoggedIn = isLoggedIn, authSessionKey = authSessionKey, catalog = membershipCatalog)

    /**
     * These read-only aliases return the primary fields, so changing a value still goes through
     * one of the copy functions.
     */
    val membershipCatalog: MembershipCatalog? get() = catalog
    val currentMembership: CurrentMembership? get() = membership
    val displayTiers: List<VipTier> get() = membershipTiers
    val exchangePreferredLevelId: String? get() = preferredLevelId
    /**
     * Null until a profile has been applied.
     */
    val userId: String? get() = userProfile?.id

    /** The full-page loader shows only until the first load has landed. */
    val showFullPageLoading: Boolean get() = isLoading && !hasLoaded

    /** The last load failed (plans, or the logged-in user's VIP info), so a reconnect should reload. */
    fun isAccountDataStale(): Boolean = loadFailed || (isLoggedIn && accountDataFailed)
}

/**
 * The generated copy has no membershipCatalog parameter, so a call that names it lands here and
 * changes only catalog.
 */
fun MemberCenterState.copy(membershipCatalog: MembershipCatalog?): MemberCenterState =
    copy(catalog = membershipCatalog)

/**
 * A member function wins over an extension, so a call that names only parameters the generated
 * copy also has goes to the generated copy. This one is reached only when a call names
 * currentMembership or displayTiers. Omitted parameters default to the current values, and
 * catalog, exchangeGroups, userProfile, hasLoaded and the sheet fields are left as they are.
 */
fun MemberCenterState.copy(
    isLoggedIn: Boolean = this.isLoggedIn,
    authSessionKey: String = this.authSessionKey,
    isLoading: Boolean = this.isLoading,
    loadFailed: Boolean = this.loadFailed,
    currentMembership: CurrentMembership? = this.membership,
    coinBalance: Long = this.coinBalance,
    displayTiers: List<VipTier> = this.membershipTiers,
    isExchanging: Boolean = this.isExchanging,
    errorMessage: String? = this.errorMessage,
    memberId: String = this.memberId,
    isAutoRenew: Boolean = this.isAutoRenew,
): MemberCenterState = copy(
    isLoggedIn = isLoggedIn,
    authSessionKey = authSessionKey,
    isLoading = isLoading,
    loadFailed = loadFailed,
    membership = currentMembership,
    coinBalance = coinBalance,
    membershipTiers = displayTiers,
    isExchanging = isExchanging,
    errorMessage = errorMessage,
    memberId = memberId,
    isAutoRenew = isAutoRenew,
)

/**
 * Property form of isLoggedIn(this), for use where a property reads better than a call.
 */
val LoginState.isLoggedIn: Boolean get() = isLoggedIn(this)

/**
 * Member-call forms of memberCenterSessionKey, one for a login state and one for a profile.
 */
internal fun LoginState.memberCenterSessionKey(): String = memberCenterSessionKey(this)

internal fun UserProfile.memberCenterSessionKey(): String = memberCenterSessionKey(this)

/**
 * One load's result. Null fields mean "nothing new" and keep the state's value; [sessionKey], when
 * given, is the session the load ran for, and a patch for another session is not applied.
 */
class MemberCenterLoadPatch(
    val catalog: MembershipCatalog? = null,
    val currentMembership: CurrentMembership? = null,
    val coinBalance: Long? = null,
    val displayTiers: List<VipTier>? = null,
    val exchangeGroups: List<ExchangePlanGroup>? = null,
    val isLoading: Boolean = false,
    val loadFailed: Boolean = false,
    val accountDataFailed: Boolean = false,
    val sessionKey: String? = null,
    val userProfile: UserProfile? = null,
) {
    // Aliases under the state's names, so applyTo reads the same fields either way; both can be
    // null.
    val membership: CurrentMembership? get() = currentMembership
    val membershipTiers: List<VipTier>? get() = displayTiers

    // Any patch that is applied clears isLoading, sets hasLoaded, adds one to loadCompletedCount
    // and overwrites both failure flags with its own. This holds even when every data field is
    // null, so a fully failed load still ends the loader.
    fun applyTo(state: MemberCenterState): MemberCenterState {
        // A null sessionKey applies to any session. A mismatch returns the state untouched, with
        // its counter and loading flag unchanged. For example, a patch for "u1" arriving while the
        // state holds "u2" is dropped.
        if (sessionKey != null && sessionKey != state.authSessionKey) return state
        val profile = userProfile ?: state.userProfile
        // Tiers come from the patch first, then from an Active membership's own tiers, then from
        // the state. The avatar follows the chosen profile and keeps the old value only when that
        // yields none.
        return state.copy(
            isLoading = false,
            hasLoaded = true,
            catalog = catalog ?: state.catalog,
            membership = membership ?: state.membership,
            coinBalance = coinBalance ?: state.coinBalance,
            membershipTiers = membershipTiers
                ?: (membership as? CurrentMembership.Active)?.tiers
                ?: state.membershipTiers,
            exchangeGroups = exchangeGroups ?: state.exchangeGroups,
            userProfile = profile,
            userAvatar = profile?.avatar ?: state.userAvatar,
            loadFailed = loadFailed,
            accountDataFailed = accountDataFailed,
            loadCompletedCount = state.loadCompletedCount + 1,
        )
    }
}

/**
 * Builds the patch from the four loads: a logged-out load ([vipCenterInfo] null) has no
 * membership; a failed VIP info load keeps the old membership and marks account data failed.
 */
fun MemberCenterLoadPatch(
    sessionKey: String,
    membershipCatalog: Either<MembershipError, MembershipCatalog>,
    vipPlans: Either<WelfareError, VipPlansResult>,
    vipCenterInfo: Either<WelfareError, VipCenterInfo>?,
    userProfile: Either<ProfileError, UserProfile>?,
): MemberCenterLoadPatch {
    // A failed call becomes null, so the patch field is null and applyTo keeps the state's value.
    val catalog = membershipCatalog.getOrNull()
    val info = vipCenterInfo?.getOrNull()
    // There are three cases. If no VIP call was made (logged out), the membership is None and any
    // earlier one is cleared. If the call failed, the result is null and the old membership is
    // kept. Otherwise it is derived from the info, with the catalog, if it loaded, giving level
    // metadata and its last paid level as the fallback.
    val membership = when {
        vipCenterInfo == null -> CurrentMembership.None
        info == null -> null
        else -> deriveCurrentMembership(
            isVip = info.isVip,
            levelId = info.currentLevelId,
            expireAt = parseVipExpireTime(info.expireTime),
            findLevelMeta = { levelId -> catalog?.findById(levelId) },
            displayTiers = info.displayTiers(),
            fallbackLevel = catalog?.paidLevels()?.lastOrNull(),
            onFallback = { MembershipTierFallbackLog.report(it, "memberCenter") },
        )
    }
    // When logged out, the coin balance is forced to 0 and the tier list to empty, which replaces
    // a previous user's values instead of keeping them. loadFailed reflects only the plans call,
    // so a failed catalog or profile load raises no flag.
    return MemberCenterLoadPatch(
        catalog = catalog,
        currentMembership = membership,
        coinBalance = if (vipCenterInfo == null) 0L else info?.coinBalance,
        displayTiers = if (vipCenterInfo == null) emptyList() else info?.displayTiers(),
        exchangeGroups = vipPlans.getOrNull()?.groups?.map { it.toExchangePlanGroup() },
        loadFailed = vipPlans.isLeft(),
        accountDataFailed = vipCenterInfo?.isLeft() == true,
        sessionKey = sessionKey,
        userProfile = userProfile?.getOrNull(),
    )
}

/**
 * Each loader calls one view-model use case with no arguments and returns its Either unchanged.
 * The four results feed the MemberCenterLoadPatch builder.
 */
internal suspend fun loadCatalogDeferred(model: MemberCenterViewModel): Either<MembershipError, MembershipCatalog> =
    model.getMembershipCatalogUseCase()

internal suspend fun loadPlansDeferred(model: MemberCenterViewModel): Either<WelfareError, VipPlansResult> =
    model.getVipPlansUseCase()

/**
 * Its result is passed as vipCenterInfo only for a logged-in load. A Left keeps the old membership
 * and sets accountDataFailed.
 */
internal suspend fun loadVipInfoDeferred(model: MemberCenterViewModel): Either<WelfareError, VipCenterInfo> =
    model.getVipCenterInfoUseCase()

/**
 * A Left here becomes a null userProfile in the patch, so the state keeps its previous profile and
 * avatar.
 */
internal suspend fun loadProfileDeferred(model: MemberCenterViewModel): Either<ProfileError, UserProfile> =
    model.getUserProfileUseCase()
