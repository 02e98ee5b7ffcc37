package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipStatus
import com.yy.myuko.shared.domain.membership.model.MembershipTierFallbackLog
import com.yy.myuko.shared.domain.membership.model.resolveCurrentTierFallback
import com.yy.myuko.shared.domain.membership.model.toFallbackLevel
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInMilestoneRewardDetail
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo
import com.yy.myuko.shared.domain.welfare.model.displayTiers
import com.yy.myuko.shared.domain.welfare.model.parseVipExpireTime
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Calendars from cache cannot be submitted, nor can any while loading, failed, in flight or
 * already signed.
 */
internal fun canSubmitSignIn(state: WelfareState): Boolean =
    state.calendar != null &&
        !state.todaySigned &&
        !state.isSigningIn &&
        !state.isCalendarLoading &&
        !state.isCalendarLoadFailed &&
        !state.isSignInFromCache

internal fun hasPageSignInDoubleContext(state: WelfareState): Boolean =
    state.isLoggedIn && state.todaySigned

internal fun hasSignInDoubleContext(state: WelfareState): Boolean =
    hasVisibleSignInContext(state) || hasPageSignInDoubleContext(state)

internal fun hasVisibleSignInContext(state: WelfareState): Boolean =
    state.isSignInDialogVisible || state.isSignInResultVisible || state.isSignInDoubleDialogVisible

internal fun mergeWithSignInState(
    calendar: SignInCalendar,
    fallbackCalendar: SignInCalendar?,
    signedInSession: Boolean,
    minContinuousDays: Int
): SignInCalendar {
    // A sign-in made in this session counts even if the fetched calendar does not show it yet.
    val effectiveTodaySigned = signedInSession || calendar.todaySigned
    // The streak never drops below minContinuousDays. For example, min 5 with a server value of 3
    // gives 5, and a server value of 7 stays 7.
    val effectiveContinuousDays = maxOf(minContinuousDays, calendar.continuousSignDays)
    val fallbackTodaySignCoin = fallbackCalendar
        ?.takeIf { it.todaySigned }
        ?.todaySignCoin
    // The fallback double coin is used only when today counts as signed and the fallback calendar
    // was also signed. A double coin in the fetched calendar always wins.
    val fallbackDoubleCoin = fallbackCalendar
        ?.takeIf { effectiveTodaySigned && it.todaySigned }
        ?.doubleCoin

    return calendar.copy(
        todaySigned = effectiveTodaySigned,
        continuousSignDays = effectiveContinuousDays,
        todaySignCoin = if (effectiveTodaySigned) {
            calendar.todaySignCoin ?: fallbackTodaySignCoin
        } else {
            // An unsigned day never keeps a today coin, even if the calendar carried one.
            null
        },
        doubleCoin = calendar.doubleCoin ?: fallbackDoubleCoin
    )
}

internal fun needsReloadAfterNetworkRecovery(state: WelfareState): Boolean {
    // A stale cache or a failed task list always triggers a reload. Missing wallet or calendar
    // data does so only when logged in.
    return state.isTaskListLoadFailed ||
        (state.isLoggedIn && (state.walletInfo == null || state.isCalendarLoadFailed)) ||
        state.isStaleFromCache
}

/**
 * The message is kept only if it has a digit. "got 30 coins" is kept, and "done" gives null.
 */
internal fun rewardSentenceOrNull(message: String): String? {
    return message.takeIf { text ->
        text.any { char -> char.isDigit() }
    }
}

internal fun signInCalendarOwnerKey(loginState: LoginState): String? = when (loginState) {
    is LoginState.LoggedIn -> {
        // A null userId becomes an empty account. The key changes with sessionGeneration, so each
        // session owns its own calendar.
        val account = loginState.userId.orEmpty()
        "user:$account:session:${loginState.sessionGeneration}"
    }
    LoginState.LoggedOut -> "logged-out"
    // Unknown has no calendar owner, unlike welfareSessionKey, which maps it to "unknown".
    LoginState.Unknown -> null
}

internal fun signInPromptOwnerKey(loginState: LoginState): String? = when (loginState) {
    is LoginState.LoggedIn -> {
        // A blank or null userId yields no prompt owner.
        val account = loginState.userId?.takeIf { it.isNotBlank() }
        account?.let { "user:$it" }
    }
    LoginState.LoggedOut,
    LoginState.Unknown -> null
}

/**
 * VIP 会员中心响应 -> 页顶会员卡所需的会员态。
 *
 * 规则：
 * - 未会员 -> 等级、到期时间与档案均为空。
 * - 当前等级需兜底 -> 上报兜底日志；档案优先取目录命中版，否则降级为兜底档案。
 * - 其余 -> 按当前等级查目录档案并解析到期时间。
 */
internal fun VipCenterInfo.toWelfareMembershipStatus(catalog: MembershipCatalog? = null): MembershipStatus {
    val currentLevelId = currentLevelId
    // lookup 只按当前目录命中等级，目录缺失时视为未命中
    val fallback = if (isVip()) {
        resolveCurrentTierFallback(
            currentLevelId = currentLevelId,
            tiers = displayTiers(),
            lookup = { catalog?.findById(it) }
        )
    } else {
        null
    }
    if (fallback != null) {
        // The fallback is reported before the status is built, so each resolved fallback is logged
        // once per call.
        MembershipTierFallbackLog.report(fallback, "welfare")
        val tier = fallback.tier
        return MembershipStatus(
            levelId = tier.levelId,
            expireAt = fallback.expireTime,
            level = catalog?.findById(tier.levelId)
                ?: toFallbackLevel(
                    tier,
                    // 目录未命中时，以付费等级末档为参照构造降级档案；目录为空则传 null
                    catalog?.paidLevels()?.lastOrNull()
                )
        )
    }
    // A non-VIP has null level id, expiry and profile.
    val levelId = currentLevelId.takeIf { isVip() }
    return MembershipStatus(
        levelId = levelId,
        expireAt = levelId?.let { parseVipExpireTime(expireTime) },
        level = levelId?.let { catalog?.findById(it) }
    )
}

private val WelfareBusinessTimeZone = TimeZone.of("Asia/Shanghai")

/**
 * 福利业务日期统一按 Asia/Shanghai（UTC+8）计算，不随宿主时区变化。
 */
fun welfareBusinessDateAt(instant: Instant): LocalDate =
    instant.toLocalDateTime(WelfareBusinessTimeZone).date

internal fun welfareSessionKey(loginState: LoginState): String = when (loginState) {
    is LoginState.LoggedIn -> {
        val account = loginState.userId.orEmpty()
        "logged-in:$account:session:${loginState.sessionGeneration}"
    }
    LoginState.LoggedOut -> "logged-out"
    LoginState.Unknown -> "unknown"
}

// 会员类里程碑奖励确认后，按天记录其分钟数；里程碑天数无效时用传入的天数
fun Map<Int, Long>.withConfirmedMilestone(
    detail: SignInMilestoneRewardDetail?,
    fallbackDay: Int
): Map<Int, Long> {
    if (detail == null || !detail.isMembership) return this
    // Missing or non-positive minutes leave the map unchanged. A later entry for the same day
    // replaces the earlier one.
    val minutes = detail.reward.exactMinutes?.takeIf { it > 0L } ?: return this
    val day = detail.day.takeIf { it > 0 } ?: fallbackDay
    return this + (day to minutes)
}
