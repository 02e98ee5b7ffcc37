/*
 * State, actions and effects of the coin-for-VIP exchange (ExchangeViewModel), with the clock and
 * thresholds of its pending-order recheck and the helpers it reads.
 */
package com.yy.myuko.shared.presentation.component.exchange

import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.domain.welfare.model.findWatchAdVipTask
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

data class ExchangeState(
    /** Rewarded ads can be shown here (read once when the view model is made). */
    val isRewardedAdAvailable: Boolean = false,
    val isLoading: Boolean = false,
    val loadFailed: Boolean = false,
    val exchangeGroups: List<ExchangePlanGroup> = emptyList(),
    val selectedGroupKey: String? = null,
    val selectedPlanId: String? = null,
    /** The user's membership level, from the VIP center or the host. */
    val currentLevelId: String? = null,
    /** The level the host asked to show first. */
    val preferredLevelId: String? = null,
    val coinBalance: Long = 0L,
    val showConfirmDialog: Boolean = false,
    val isExchanging: Boolean = false,
    /** Idempotency key of an exchange sent but not yet confirmed. */
    val exchangePendingKey: String? = null,
    val isAdRewardSelected: Boolean = false,
    val isAdClaiming: Boolean = false,
    /** Today's watch-ad-for-VIP task, with its quota. */
    val adRewardTask: WelfareTask? = null,
) {
    /** Every plan of every group. */
    val exchangePlans: List<ExchangePlan> get() = exchangeGroups.flatMap { it.plans }

    val selectedGroup: ExchangePlanGroup? get() = exchangeGroups.firstOrNull { it.key == selectedGroupKey }

    val selectedPlan: ExchangePlan? get() = exchangePlans.firstOrNull { it.id == selectedPlanId }

    /** The watch-ad reward the sheet offers (today's task, when rewarded ads can be shown here). */
    val visibleAdReward: ExchangeAdReward? = adRewardTask?.takeIf { isRewardedAdAvailable }?.toExchangeAdReward()
}

sealed interface ExchangeAction {
    data class ChangeAppForeground(val foreground: Boolean) : ExchangeAction
    data object LoadData : ExchangeAction

    /** The sheet opens; with [controlledByCallback] the host supplies the data. */
    data class Open(val preferredLevelId: String? = null, val controlledByCallback: Boolean = false) : ExchangeAction
    data object RefreshData : ExchangeAction
    data class UpdateData(
        val groups: List<ExchangePlanGroup>,
        val coinBalance: Long,
        val currentLevelId: String? = null,
        val preferredLevelId: String? = null,
    ) : ExchangeAction
    data class UpdateControlledData(val groups: List<ExchangePlanGroup>, val coinBalance: Long) : ExchangeAction
    data class SelectGroup(val key: String) : ExchangeAction
    data class SelectPlan(val planId: String) : ExchangeAction
    data object SelectAdReward : ExchangeAction

    /** Watch the rewarded ad; [activity] is the screen's host activity, when it has one. */
    data class WatchAdReward(val activity: Any? = null) : ExchangeAction

    /** Ask to confirm [planId] (or the selected plan). */
    data class ConfirmExchange(val planId: String? = null) : ExchangeAction
    data class ExecuteExchange(val planId: String) : ExchangeAction
    data object DismissConfirmDialog : ExchangeAction

    /** The sheet's names for the actions above, as its buttons send them. */
    companion object {
        /** Confirm the selected plan. */
        val ConfirmExchange: ExchangeAction get() = ConfirmExchange()
        val Exchange: ExchangeAction get() = ConfirmExchange()

        /** Without a plan id, executing goes through the confirmation of the selected plan. */
        val ExecuteExchange: ExchangeAction get() = ConfirmExchange()
        val WatchAdReward: ExchangeAction get() = WatchAdReward()
        val ClaimAdReward: ExchangeAction get() = WatchAdReward()
        val AdClick: ExchangeAction get() = SelectAdReward
        val RetryLoad: ExchangeAction get() = RefreshData
    }
}

sealed interface ExchangeEffect {
    data class ShowMessage(val message: String) : ExchangeEffect
    data class ExchangeSuccess(val message: String) : ExchangeEffect
    /** A refusal whose text comes from the server. */
    data class ShowServerReason(val message: String) : ExchangeEffect
}

/**
 * The clock and thresholds of the pending-exchange recheck: an order younger than [settleMs]
 * blocks another plan, one older than [ttlMs] is dropped; the two lists are the recheck delays
 * after the network returns and while the screen is visible.
 */
class ExchangeRecheckTimings(
    val nowMs: () -> Long = { System.currentTimeMillis() },
    val settleMs: Long = 30_000L,
    val ttlMs: Long = 24 * 60 * 60_000L,
    val networkBackoffMs: List<Long> = listOf(1_000L, 3_000L, 10_000L),
    val visibleRetryMs: List<Long> = listOf(5_000L, 15_000L, 30_000L),
)

/** Keys of exchanges a recheck confirmed, kept across sheets so a late submit is not sent twice. */
internal val succeededPendingKeys = atomic(emptyList<String>())

/** The level whose plans show first: the user's own paid level, else the lowest paid level. */
internal fun resolveDefaultExchangeLevelId(currentLevelId: String?, paidLevels: List<MembershipLevel>): String? =
    paidLevels.firstOrNull { it.levelId == currentLevelId }?.levelId ?: paidLevels.firstOrNull()?.levelId

internal fun AuthRepository.isLoggedIn(): Boolean = loginState.value is LoginState.LoggedIn

/** The login prompt a guest gets instead of the exchange. */
internal fun LoginOverlay.showLogin() = show(LoginEvent.Generic("登录后即可兑换会员"))

/** The user's level as the VIP center reports it. */
internal val VipCenterInfo.levelId: String? get() = currentLevelId

/** Today's watch-ad-for-VIP task of the task center. */
internal val TaskCenterInfo.adRewardTask: WelfareTask? get() = findWatchAdVipTask()

/**
 * Waits for the outcome of the watch-ad-for-VIP reward ad (a watched ad is followed by the
 * server's answer): true when the reward was granted, false when it is pending or abandoned; a
 * failure throws with its message.
 */
internal suspend fun Flow<AdTaskOutcome>.isGranted(): Boolean =
    when (val outcome = firstOrNull { it !is AdTaskOutcome.Watched }) {
        is AdTaskOutcome.Granted -> true
        is AdTaskOutcome.Failed -> throw IllegalStateException(outcome.message)
        else -> false
    }
