/*
 * Fetches VIP plans, and optionally the task list, VIP center info and a catalog refresh, all
 * concurrently in the caller's scope. It then merges them into the view model's state in a single
 * update. Each failed source falls back to what the state already holds: groups, ad reward or coin
 * balance. Group and plan selection is then checked against the new groups. A pending preferred
 * level wins, and it is cleared afterwards so it applies only once.
 */
package com.yy.myuko.shared.presentation.component.exchange

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.welfare.error.toFriendlyMessage
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.domain.welfare.model.toExchangePlanGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * current is read only to decide whether to fetch tasks; every other state read uses
 * model.state.value at that moment.
 */
class LoadExchangeDataAction(
    private val force: Boolean,
    private val current: ExchangeState,
    private val model: ExchangeViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The catalog refresh runs only when forced, and its result is only logged. It is awaited
        // before the catalog is read for paid levels further down.
        val catalogDeferred = if (force) scope.async { model.membershipRepository.refreshCatalog() } else null
        val plansDeferred = scope.async { model.getVipPlansUseCase(force) }
        val tasksDeferred = if (current.isRewardedAdAvailable) scope.async { model.getTaskListUseCase() } else null

        // When logged out, vipInfoResult stays null, so coinBalance is kept and VIP info cannot
        // cause a load failure.
        val vipInfoDeferred = if (model.authRepository.loginState.value is LoginState.LoggedIn) {
            scope.async { model.getVipCenterInfoUseCase(force) }
        } else null
        val catalogResult = catalogDeferred?.await()
        if (catalogResult is Either.Left) {
            model.log.w { "刷新会员目录失败，沿用已有目录：${catalogResult.value.message}" }
        }
        val plansResult = plansDeferred.await()
        val tasksResult = tasksDeferred?.await()
        val vipInfoResult = vipInfoDeferred?.await()
        val plans = plansResult.getOrNull()
        val vipInfo = vipInfoResult?.getOrNull()
        // isCoinBalanceKnown is set here and never cleared, so later VIP info failures become
        // messages instead of a load failure.
        if (vipInfo != null) {
            model.isCoinBalanceKnown = true
        }
        // Only a failure with nothing to fall back on is shown as a load failure; otherwise errors become messages.
        val showLoadFailure: Boolean = plans == null && model.state.value.exchangeGroups.isEmpty() ||
            vipInfoResult != null && vipInfoResult.isLeft() && !model.isCoinBalanceKnown
        // For example, if plans fail while groups are already shown and the balance is known,
        // showLoadFailure is false and the plans error is posted as a message.
        if (!showLoadFailure) {
            if (plansResult is Either.Left) {
                model.poseEffect(ExchangeEffect.ShowMessage(plansResult.value.toFriendlyMessage()))
            }
            if (vipInfoResult is Either.Left) {
                model.poseEffect(ExchangeEffect.ShowMessage(vipInfoResult.value.toFriendlyMessage()))
            }
        }
        // A task-list failure is only logged and never shown to the user.
        if (tasksResult is Either.Left) {
            model.log.w { "加载看视频领会员配置失败，沿用已有入口：${tasksResult.value.message}" }
        }
        val groups: List<ExchangePlanGroup>? = plans?.groups?.map { it.toExchangePlanGroup() }
        // A blank level id from the plans falls back to the previous currentLevelId.
        val currentLevelId: String? = plans?.currentVipLevelId?.takeIf { it.isNotBlank() } ?: model.state.value.currentLevelId
        var selectedGroupKey: String? = model.state.value.selectedGroupKey
        var selectedPlanId: String? = model.state.value.selectedPlanId
        val preferredLevelId: String? = model.state.value.preferredLevelId
        // The preferred group must match the level and also contain at least one plan.
        val preferredGroupKey: String? = if (preferredLevelId != null) {
            groups?.firstOrNull { it.levelId == preferredLevelId && it.plans.isNotEmpty() }?.key
        } else null
        val hasSelectedGroup: Boolean = groups?.any { it.key == selectedGroupKey } == true
        val defaultGroupKey: String? = groups?.let { model.defaultGroupKey(it, currentLevelId) }
        if (groups != null) {
            // Order with a preferred level: preferred group, then default group, then the existing
            // selection if it is still present. For example, if the preferred level is missing and
            // the default is null, an existing key "a" found in groups is kept.
            if (preferredLevelId != null) {
                selectedGroupKey = preferredGroupKey ?: defaultGroupKey ?: if (hasSelectedGroup) selectedGroupKey else null
            } else if (!hasSelectedGroup) {
                selectedGroupKey = defaultGroupKey ?: model.state.value.selectedGroupKey
            }
        }
        val groupKey = selectedGroupKey
        val firstPlanId: String? = if (groupKey != null) {
            groups?.firstOrNull { it.key == groupKey }?.plans?.firstOrNull()?.id
        } else null
        val hasSelectedPlan: Boolean = groups?.flatMap { it.plans }?.any { it.id == selectedPlanId } == true
        // With a preferred level, the plan is always reset to the selected group's first plan,
        // even if that is null. Otherwise the existing plan is kept if any group contains it.
        if (groups != null) {
            if (preferredLevelId == null) {
                if (!hasSelectedPlan) {
                    selectedPlanId = firstPlanId ?: model.state.value.selectedPlanId
                }
            } else {
                selectedPlanId = firstPlanId
            }
        }
        val planId = selectedPlanId
        val resolvedAdReward: ExchangeAdReward? = tasksResult?.getOrNull()?.tasks?.let { tasks ->
            resolveExchangeAdReward(tasks, model.membershipRepository.catalog.value?.paidLevels().orEmpty())
        }
        // Keep the previous ad reward when loading the tasks failed.
        val adReward: ExchangeAdReward? =
            if (tasksResult != null && tasksResult.isLeft()) model.state.value.adReward else resolvedAdReward
        // The ad reward stays selected only if it was selected before, can be claimed today, and
        // targets the selected group's level.
        val adRewardSelected: Boolean = model.state.value.isAdRewardSelected && adReward != null &&
            adReward.canClaimToday &&
            adReward.targetLevelId == (groups ?: model.state.value.exchangeGroups).firstOrNull { it.key == groupKey }?.levelId
        // When the ad reward stays selected, selectedPlanId is nulled so a plan and the ad reward
        // are never both selected.
        model.updateState { state ->
            state.copy(
                exchangeGroups = groups ?: state.exchangeGroups,
                selectedGroupKey = groupKey,
                currentLevelId = currentLevelId,
                preferredLevelId = null,
                adReward = adReward,
                isAdRewardSelected = adRewardSelected,
                selectedPlanId = if (adRewardSelected) null else planId,
                coinBalance = if (vipInfo != null) vipInfo.coinBalance else state.coinBalance,
                isLoading = false,
                isLoadFailed = showLoadFailure,
            )
        }
    }
}
