/*
 * Drives the coin-for-VIP exchange screen. Handlers registered in init turn actions into state
 * updates, background loads and one-shot effects. Data either comes from the view model's own load
 * (VIP center info plus plan groups) or from the host through UpdateData and UpdateControlledData,
 * and updateData reconciles the group and plan selection with it. An exchange runs under
 * exchangeMutex with an idempotency key that is stored as a pending exchange before the request is
 * sent, so a retry after an unanswered request reuses the same key. Pending keys are rechecked on
 * LoadData, when the network comes back and when the app returns to the foreground, and
 * queryPendingExchange turns the order status into a PendingOutcome that both submission and
 * recheck act on.
 */
package com.yy.myuko.shared.presentation.component.exchange

import arrow.core.Either
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.usecase.RefreshMembershipUseCase
import com.yy.myuko.shared.domain.welfare.InMemoryPendingExchangeStore
import com.yy.myuko.shared.domain.welfare.PendingExchange
import com.yy.myuko.shared.domain.welfare.PendingExchangeStore
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.error.isDefiniteServerRejection
import com.yy.myuko.shared.domain.welfare.error.isNoServerAnswer
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.domain.welfare.model.toExchangePlanGroup
import com.yy.myuko.shared.domain.welfare.usecase.GetExchangeOrderStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipCenterInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import com.yy.myuko.shared.domain.welfare.usecase.SubscribeWithCoinsUseCase
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import kotlin.coroutines.cancellation.CancellationException
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * timings supplies the clock (nowMs) and every threshold used here (settleMs, ttlMs and the two
 * recheck delays); because it is a constructor parameter, a caller can replace them, for example
 * with a fixed clock.
 */
class ExchangeViewModel(
    private val timings: ExchangeRecheckTimings = ExchangeRecheckTimings(),
) : AbsMviViewModel<ExchangeState, ExchangeAction, ExchangeEffect>(), KoinComponent {
    private val subscribeWithCoinsUseCase: SubscribeWithCoinsUseCase by inject()
    private val getExchangeOrderStatusUseCase: GetExchangeOrderStatusUseCase by inject()
    private val getVipPlansUseCase: GetVipPlansUseCase by inject()
    private val getVipCenterInfoUseCase: GetVipCenterInfoUseCase by inject()
    private val authRepository: AuthRepository by inject()
    private val membershipRepository: MembershipRepository by inject()
    private val refreshMembership: RefreshMembershipUseCase by inject()
    private val getTaskListUseCase: GetTaskListUseCase by inject()
    private val adTaskRewardRunner: AdTaskRewardRunner by inject()
    private val loginOverlay: LoginOverlay by inject()
    private var isCoinBalanceKnown = false
    private val log = logger("ExchangeViewModel")
    /**
     * Holds the plan that was selected when the ad reward was chosen. restorePlanSelectionAfterAd
     * puts it back and resets it to null.
     */
    private var planIdBeforeAdReward: String? = null
    /**
     * Guards WatchAdReward with compareAndSet so that only one rewarded-ad launch runs at a time;
     * the launched coroutine resets it when it finishes.
     */
    private val adClaimInFlight = atomic(false)
    // 可选注入，避免在未注册该模块的平台/测试上构造崩溃。
    private val persistedPendingStore: PendingExchangeStore? by lazy {
        getKoin().getOrNull<PendingExchangeStore>()
    }

    private val memoryPendingStore = InMemoryPendingExchangeStore()

    /**
     * A null owner (not logged in) always gets the in-memory store, so an anonymous pending
     * exchange never reaches the persisted store. A logged-in owner falls back to memory only when
     * no persisted store is registered.
     */
    private fun pendingStoreFor(ownerKey: String?): PendingExchangeStore =
        if (ownerKey == null) memoryPendingStore else persistedPendingStore ?: memoryPendingStore

    /**
     * Resolved with getOrNull, so pendingOwnerKey yields null instead of failing when no
     * AuthRepository is registered.
     */
    private val pendingOwnerAuth: AuthRepository? by lazy {
        getKoin().getOrNull<AuthRepository>()
    }

    /**
     * When no monitor is registered, pendingRecheck treats the device as online and the network
     * collector in init returns immediately.
     */
    private val networkMonitor: DownloadNetworkMonitor? by lazy {
        getKoin().getOrNull<DownloadNetworkMonitor>()
    }

    /**
     * Set to true only by UpdateControlledData, where it makes RefreshData a no-op; every other
     * data action sets it back to false.
     */
    private var usesControlledData = false
    /**
     * Serializes executeExchangeLocked and recheckPendingExchange, so a recheck cannot read or
     * clear the pending record while a submission is using it, and the reverse.
     */
    private val exchangeMutex = Mutex()
    /**
     * True only while queryPendingExchange waits for the order-status call; pendingRecheck reads
     * it to see that a check is already running.
     */
    private val pendingCheckInFlight = atomic(false)
    /**
     * Starts as true. Only a change from false to true through ChangeAppForeground triggers a
     * recheck.
     */
    private val isAppForeground = atomic(true)
    /**
     * Lazy, so it is built on first use. It receives as lambdas the online, foreground,
     * has-pending and in-flight conditions, the recheck action (false only when the recheck got no
     * answer), a log sink and the two delays from timings.
     */
    private val pendingRecheck: ReconnectRefreshPolicy by lazy {
        ReconnectRefreshPolicy(
            "exchange_pending",
            backgroundScope,
            { networkMonitor?.isOnline?.value ?: true },
            { isAppForeground.value },
            { readPending(pendingOwnerKey()) != null },
            { pendingCheckInFlight.value },
            { recheckPendingExchange() },
            { line -> log.i { line } },
            timings.networkBackoffMs,
            timings.visibleRetryMs,
        )
    }

    /**
     * Reads ad availability once, at construction. SelectAdReward checks the runner again each
     * time it runs.
     */
    override val initialState: ExchangeState = ExchangeState(
        isRewardedAdAvailable = adTaskRewardRunner.isRewardedAdAvailable,
    )

    init {
        // 网络恢复时重新确认挂起的兑换。
        backgroundScope.launch {
            val monitor = networkMonitor ?: return@launch
            // Seeding with the current value means an emission equal to it is not taken as
            // regained. Only an offline-to-online change calls onWake, and online-to-online does
            // not.
            var wasOnline = monitor.isOnline.value
            monitor.isOnline.collect { online ->
                val regainedNetwork = online && !wasOnline
                wasOnline = online
                if (regainedNetwork) {
                    pendingRecheck.onNetworkRestored()
                }
            }
        }

        // shouldCheckPending is computed before isAppForeground is overwritten. Otherwise the
        // transition would be lost, and repeated foreground=true actions would trigger nothing
        // anyway.
        val changeAppForegroundHandler: suspend (ExchangeAction.ChangeAppForeground) -> Unit = { action ->
            val shouldCheckPending = action.foreground && !isAppForeground.value
            isAppForeground.value = action.foreground
            if (shouldCheckPending) {
                pendingRecheck.onVisible(ReconnectRefreshPolicy.Trigger.Foreground)
            }
        }
        actionHandlers[ExchangeAction.ChangeAppForeground::class] = changeAppForegroundHandler

        // loadExchangeData(false) returns early when groups are already loaded. The pending
        // recheck is started regardless, so reopening the screen still confirms an open order.
        val loadDataHandler: suspend (ExchangeAction.LoadData) -> Unit = {
            usesControlledData = false
            loadExchangeData(false)
            launchPendingRecheck()
        }
        actionHandlers[ExchangeAction.LoadData::class] = loadDataHandler

        // With a host callback the view model only shows loading and waits for UpdateData or
        // UpdateControlledData. Otherwise it refreshes the ad quota and loads data itself; a
        // named level is chosen among the groups already held, or among those the load brings.
        val openHandler: suspend (ExchangeAction.Open) -> Unit = { action ->
            if (action.controlledByCallback) {
                usesControlledData = false
                updateState { copy(isLoading = true) }
            } else {
                refreshAdRewardQuota()
                usesControlledData = false
                val held = state.value
                if (action.preferredLevelId != null && held.exchangeGroups.isNotEmpty()) {
                    updateData(held.exchangeGroups, held.coinBalance, controlledPreferredLevelId = action.preferredLevelId)
                }
                loadExchangeData(false, action.preferredLevelId)
            }
        }
        actionHandlers[ExchangeAction.Open::class] = openHandler

        val refreshDataHandler: suspend (ExchangeAction.RefreshData) -> Unit = {
            // 受控数据由宿主提供，此时不自行拉取。
            if (!usesControlledData) {
                // force bypasses the already-loaded check but not the isLoading guard, so a
                // refresh during an ongoing load is dropped.
                loadExchangeData(force = true)
            }
        }
        actionHandlers[ExchangeAction.RefreshData::class] = refreshDataHandler

        // A non-null preferred level makes updateData prefer that level's group and reset the
        // plan. When the action has none, the level already in state is reused.
        val updateDataHandler: suspend (ExchangeAction.UpdateData) -> Unit = { action ->
            usesControlledData = false
            updateData(
                groups = action.groups,
                coinBalance = action.coinBalance,
                currentLevelId = action.currentLevelId,
                controlledPreferredLevelId = action.preferredLevelId ?: state.value.preferredLevelId,
            )
        }
        actionHandlers[ExchangeAction.UpdateData::class] = updateDataHandler

        // No level ids are passed, so updateData keeps the current group if it is still listed and
        // otherwise falls back to the default group.
        val updateControlledDataHandler: suspend (ExchangeAction.UpdateControlledData) -> Unit = { action ->
            usesControlledData = true
            updateData(action.groups, action.coinBalance)
        }
        actionHandlers[ExchangeAction.UpdateControlledData::class] = updateControlledDataHandler

        // The selected plan is kept only if it belongs to the new group. Otherwise the group's
        // first plan is selected, or null when the group is missing or empty. Any ad-reward
        // selection is then cancelled, which can restore the plan held before the ad choice if
        // exchangePlans still contains it.
        val selectGroupHandler: suspend (ExchangeAction.SelectGroup) -> Unit = { action ->
            updateState { copy(selectedGroupKey = action.key) }
            val plans = state.value.exchangeGroups
                .firstOrNull { it.key == action.key }
                ?.plans
                .orEmpty()
            if (plans.none { it.id == state.value.selectedPlanId }) {
                updateState { copy(selectedPlanId = plans.firstOrNull()?.id) }
            }
            restorePlanSelectionAfterAd()
        }
        actionHandlers[ExchangeAction.SelectGroup::class] = selectGroupHandler

        val selectPlanHandler: suspend (ExchangeAction.SelectPlan) -> Unit = { action ->
            updateState { copy(selectedPlanId = action.planId) }
        }
        actionHandlers[ExchangeAction.SelectPlan::class] = selectPlanHandler

        // Remembers the current plan before clearing it, so restorePlanSelectionAfterAd can return
        // to it.
        val selectAdRewardHandler: suspend (ExchangeAction.SelectAdReward) -> Unit = {
            if (adTaskRewardRunner.isRewardedAdAvailable) {
                planIdBeforeAdReward = state.value.selectedPlanId
                updateState { copy(selectedPlanId = null, isAdRewardSelected = true) }
            }
        }
        actionHandlers[ExchangeAction.SelectAdReward::class] = selectAdRewardHandler

        // compareAndSet drops repeated taps while a claim runs. Selection is restored and
        // isAdClaiming cleared before the result is handled. A successful run that returns false
        // shows nothing, and a failure is logged and reported.
        val watchAdRewardHandler: suspend (ExchangeAction.WatchAdReward) -> Unit = { action ->
            if (adClaimInFlight.compareAndSet(expect = false, update = true)) {
                backgroundScope.launch {
                    updateState { copy(isAdClaiming = true) }
                    val result =
                        runCatching { adTaskRewardRunner.run(AdTaskCode.WatchAdGetVip).isGranted() }
                    restorePlanSelectionAfterAd()
                    updateState { copy(isAdClaiming = false) }
                    result.onSuccess { claimed ->
                        if (claimed) {
                            poseEffect(ExchangeEffect.ShowMessage("\u5E7F\u544A\u5956\u52B1\u5DF2\u9886\u53D6"))
                            // RefreshData reloads VIP center info and plans with force=true, so
                            // the coin balance in state is replaced by the server's.
                            dispatchAction(ExchangeAction.RefreshData)
                        }
                    }.onFailure { cause ->
                        log.w(cause) { "watch ad reward failed" }
                        poseEffect(
                            ExchangeEffect.ShowMessage(
                                "领取失败，请稍后重试",
                            ),
                        )
                    }
                    adClaimInFlight.value = false
                }
            }
        }
        actionHandlers[ExchangeAction.WatchAdReward::class] = watchAdRewardHandler

        // A logged-out user gets the login overlay instead of the dialog. The plan comes from the
        // action or the current selection, and the dialog opens only if exchangePlans contains it.
        val confirmExchangeHandler: suspend (ExchangeAction.ConfirmExchange) -> Unit = { action ->
            if (!authRepository.isLoggedIn()) {
                loginOverlay.showLogin()
            } else {
                val planId = action.planId ?: state.value.selectedPlanId
                val plan = planId?.let { id -> state.value.exchangePlans.firstOrNull { it.id == id } }
                if (plan != null) {
                    updateState { copy(selectedPlanId = plan.id, showConfirmDialog = true) }
                }
            }
        }
        actionHandlers[ExchangeAction.ConfirmExchange::class] = confirmExchangeHandler

        // The pending key is captured before the coroutine waits on the mutex.
        // executeExchangeLocked can then tell whether a recheck settled the key the user saw in
        // the meantime.
        val executeExchangeHandler: suspend (ExchangeAction.ExecuteExchange) -> Unit = { action ->
            val expectedPendingKey = state.value.exchangePendingKey
            updateState { copy(showConfirmDialog = false, isExchanging = true) }
            backgroundScope.launch {
                exchangeMutex.withLock {
                    executeExchangeLocked(action.planId, expectedPendingKey)
                }
            }
        }
        actionHandlers[ExchangeAction.ExecuteExchange::class] = executeExchangeHandler

        val dismissConfirmDialogHandler: suspend (ExchangeAction.DismissConfirmDialog) -> Unit = {
            updateState { copy(showConfirmDialog = false) }
        }
        actionHandlers[ExchangeAction.DismissConfirmDialog::class] = dismissConfirmDialogHandler
    }

    /** 存在未确认的兑换时，在后台重新查询其状态。 */
    private fun launchPendingRecheck() {
        // Returns without launching when nothing is pending, which avoids starting a coroutine
        // that would only take the lock.
        if (readPending(pendingOwnerKey()) == null) return
        backgroundScope.launch { recheckPendingExchange() }
    }

    /**
     * The VIP center result is optional: on failure the balance falls back to the snapshot's and
     * the level to null, so updateData keeps the level in state. Only a plans failure marks
     * loadFailed and shows the error message.
     */
    private fun loadExchangeData(force: Boolean, preferredLevelId: String? = null) {
        val snapshot = state.value
        // Example: groups are loaded and force is false, so it returns. With force true it still
        // returns while isLoading is set.
        if (snapshot.isLoading || (!force && snapshot.exchangeGroups.isNotEmpty())) return
        updateState { copy(isLoading = true) }
        backgroundScope.launch {
            try {
                val vipCenter = when (val vipCenterResult = getVipCenterInfoUseCase()) {
                    is Either.Right -> vipCenterResult.value
                    is Either.Left -> null
                }
                when (val plansResult = getVipPlansUseCase(force)) {
                    is Either.Right -> updateData(
                        groups = plansResult.value.groups.map { it.toExchangePlanGroup() },
                        coinBalance = vipCenter?.coinBalance ?: snapshot.coinBalance,
                        currentLevelId = vipCenter?.levelId,
                        controlledPreferredLevelId = preferredLevelId,
                    )

                    is Either.Left -> {
                        updateState { copy(isLoading = false, loadFailed = true) }
                        poseEffect(ExchangeEffect.ShowMessage(plansResult.value.message))
                    }
                }
            } catch (cause: CancellationException) {
                // Cancellation clears isLoading without marking loadFailed and is rethrown, so the
                // coroutine still ends as cancelled.
                updateState { copy(isLoading = false) }
                throw cause
            } catch (cause: Throwable) {
                log.w(cause) { "load exchange data failed" }
                updateState { copy(isLoading = false, loadFailed = true) }
            }
        }
    }

    /** 默认分组：优先当前等级对应且有方案的分组，否则取首个有方案的分组。 */
    private fun defaultGroupKey(
        groups: List<ExchangePlanGroup>,
        currentLevelId: String?,
    ): String? {
        // A blank current level counts as none. The paid levels come from the membership catalog,
        // or an empty list when no catalog is loaded yet.
        val defaultLevelId = resolveDefaultExchangeLevelId(
            currentLevelId?.takeIf { it.isNotBlank() },
            membershipRepository.catalog.value?.paidLevels().orEmpty(),
        )
        // A group must both match the level and have plans. Otherwise the first group with plans
        // is used, and the result is null when no group has any.
        return groups.firstOrNull { group -> group.levelId == defaultLevelId && group.plans.isNotEmpty() }
            ?.key
            ?: groups.firstOrNull { it.plans.isNotEmpty() }?.key
    }

    /**
     * 在互斥锁内执行兑换：先确认上一笔挂起兑换的结果，同方案未确认时复用其 key，
     * 否则落盘新 key 后再提交，保证重试幂等。
     */
    @OptIn(ExperimentalUuidApi::class)
    private suspend fun executeExchangeLocked(planId: String, expectedPendingKey: String?) {
        // The owner is read inside the lock, so the store matches the login at the time the
        // exchange runs, not when it was confirmed.
        val ownerKey = pendingOwnerKey()
        val pending = readPending(ownerKey)
        // 调用方所见的挂起 key 已确认成功时，不再重复提交。
        if (expectedPendingKey != null &&
            pending?.key != expectedPendingKey &&
            expectedPendingKey in succeededPendingKeys.value
        ) {
            // Example: the user saw key A, a recheck confirmed A, remembered it and cleared it,
            // and the store now holds nothing. The view model returns here without a second
            // submission and shows the store's current key, if any.
            updateState { copy(isExchanging = false, exchangePendingKey = pending?.key) }
            return
        }

        // A previous pending exchange must be settled first. Success or no answer ends the call. A
        // cleared record leads to a fresh key. An unsettled one is reused for the same plan,
        // blocks a different plan while still young or processing, and is otherwise discarded.
        val settledPending = pending?.let {
            when (val outcome = queryPendingExchange(ownerKey, it)) {
                PendingOutcome.Succeeded -> {
                    rememberSucceeded(it.key)
                    val message = if (it.planId == planId) "兑换成功" else "上一笔兑换已成功"
                    finishExchangeSuccess(message)
                    return
                }

                is PendingOutcome.NoAnswer -> {
                    updateState { copy(isExchanging = false, exchangePendingKey = pending.key) }
                    poseEffect(ExchangeEffect.ShowMessage(outcome.message))
                    return
                }

                PendingOutcome.Cleared -> null
                is PendingOutcome.Unsettled -> when {
                    it.planId == planId -> it
                    // processing is the order's found flag. A different plan is refused while the
                    // old order exists on the server or is younger than settleMs, and an unfound
                    // older order is cleared so the new plan can proceed.
                    outcome.processing || pendingAgeMs(it) < timings.settleMs -> {
                        updateState { copy(isExchanging = false, exchangePendingKey = pending.key) }
                        poseEffect(ExchangeEffect.ShowMessage("上一笔兑换结果确认中，请稍后再试"))
                        return
                    }

                    else -> {
                        clearPending(ownerKey, it.key)
                        null
                    }
                }
            }
        }
        val exchangePlan = settledPending ?: PendingExchange(
            key = Uuid.random().toString(),
            planId = planId,
            createdAtMs = timings.nowMs(),
        )
        // The new record is written before the request, so a timeout or crash after sending still
        // leaves a key to recheck or reuse. A reused record is already stored.
        if (settledPending == null) writePending(ownerKey, exchangePlan)
        updateState { copy(exchangePendingKey = exchangePlan.key) }

        val result = subscribeWithCoinsUseCase(planId, exchangePlan.key)
        when (result) {
            is Either.Left -> {
                val welfareError = result.value
                // Only a definite rejection clears the record and hides the key. Every other error
                // keeps exchangePendingKey, so the UI and later rechecks treat the order as
                // awaiting confirmation.
                val isDefiniteRejection = isDefiniteServerRejection(welfareError)
                val awaitsConfirmation = !isDefiniteRejection
                if (isDefiniteRejection) clearPending(ownerKey, exchangePlan.key)
                updateState {
                    copy(
                        isExchanging = false,
                        exchangePendingKey = exchangePlan.key.takeIf { awaitsConfirmation },
                    )
                }
                poseEffect(
                    ExchangeEffect.ShowMessage(
                        when {
                            isDefiniteRejection -> welfareError.message
                            // A network failure with no server answer shows its own message; any
                            // other unclear error shows the ExchangeTimeout message.
                            welfareError is WelfareError.NetworkFailed && isNoServerAnswer(welfareError) ->
                                welfareError.message
                            else -> WelfareError.ExchangeTimeout.message
                        },
                    ),
                )
                // After a definite rejection the data is reloaded.
                if (isDefiniteRejection) dispatchAction(ExchangeAction.RefreshData)
            }

            is Either.Right -> {
                val response = result.value
                // Neither granted nor duplicate: the record and the key set above stay, so a later
                // recheck resolves the order. A duplicate counts as success, like a grant.
                if (!response.vipGranted && !response.duplicate) {
                    updateState { copy(isExchanging = false) }
                    poseEffect(ExchangeEffect.ShowMessage("兑换处理中，请稍后查看兑换结果"))
                } else {
                    clearPending(ownerKey, exchangePlan.key)
                    finishExchangeSuccess(response.message)
                }
            }
        }
    }

    /** 兑换成功后复位兑换状态，刷新数据与会员信息，并通知界面。 */
    private suspend fun finishExchangeSuccess(message: String) {
        // The state is reset and RefreshData dispatched first. The ExchangeSuccess effect is
        // posted only after refreshMembership returns.
        updateState { copy(isExchanging = false, exchangePendingKey = null) }
        dispatchAction(ExchangeAction.RefreshData)
        refreshMembership()
        poseEffect(ExchangeEffect.ExchangeSuccess(message))
    }

    /**
     * Returns true when the order is resolved, still unsettled, or nothing is pending. It returns
     * false only for NoAnswer, and that value goes back to pendingRecheck.
     */
    private suspend fun recheckPendingExchange(): Boolean {
        exchangeMutex.withLock {
            val ownerKey = pendingOwnerKey()
            val pending = readPending(ownerKey)
                ?: run {
                    // The store holds nothing, so a key left in the UI state is cleared.
                    updateState { copy(exchangePendingKey = null) }
                    return true
                }
            val outcome = queryPendingExchange(ownerKey, pending)
            log.i { "exchange_pending recheck outcome=${outcome::class.simpleName}" }
            return when (outcome) {
                PendingOutcome.Succeeded -> {
                    rememberSucceeded(pending.key)
                    finishExchangeSuccess("上一笔兑换已成功")
                    true
                }

                PendingOutcome.Cleared -> {
                    updateState { copy(exchangePendingKey = null) }
                    true
                }

                is PendingOutcome.Unsettled -> {
                    updateState { copy(exchangePendingKey = pending.key) }
                    true
                }

                is PendingOutcome.NoAnswer -> {
                    updateState { copy(exchangePendingKey = pending.key) }
                    false
                }
            }
        }
    }

    /**
     * Clamped so that a clock earlier than createdAtMs gives age 0. Example: now 900 and created
     * 1000 give 0, not -100.
     */
    private fun pendingAgeMs(pending: PendingExchange): Long =
        (timings.nowMs() - pending.createdAtMs).coerceAtLeast(0L)

    /** 当前登录用户的 id；未登录或为空时返回 null。 */
    private fun pendingOwnerKey(): String? =
        (pendingOwnerAuth?.loginState?.value as? LoginState.LoggedIn)
            ?.userId?.takeUnless { it.isBlank() }

    /**
     * pendingStoreFor picks the store from ownerKey, and the same owner value is passed to the
     * store as its key.
     */
    private fun readPending(ownerKey: String?): PendingExchange? =
        pendingStoreFor(ownerKey).read(ownerKey.orEmpty())

    private fun writePending(ownerKey: String?, pending: PendingExchange) {
        pendingStoreFor(ownerKey).write(ownerKey.orEmpty(), pending)
    }

    private fun clearPending(ownerKey: String?, key: String) {
        pendingStoreFor(ownerKey).clear(ownerKey.orEmpty(), key)
    }

    /** 把一次挂起兑换的状态查询，映射成调用方可执行的结果。 */
    sealed interface PendingOutcome {
        /** 服务端明确已成功；本地挂起已清除。 */
        data object Succeeded : PendingOutcome

        /** 订单已终结，或挂起已过期；本地挂起已清除。 */
        data object Cleared : PendingOutcome

        /** 服务端尚无结论，继续按原 key 等待。 */
        data class Unsettled(val processing: Boolean) : PendingOutcome

        /** 当前无法取得可用的查询结果，挂起保持不变。 */
        data class NoAnswer(val message: String) : PendingOutcome
    }

    /**
     * 统一查询挂起兑换，并负责终态与过期挂起的清理。
     */
    private suspend fun queryPendingExchange(
        pendingOwnerKey: String?,
        pending: PendingExchange,
    ): PendingOutcome {
        // TTL is judged from the age when the query starts. It only matters when the status is not
        // terminal or the query failed without a definite outcome.
        val ttlExpired = pendingAgeMs(pending) >= timings.ttlMs
        // The flag covers only the status call; finally resets it even when the call throws or is
        // cancelled.
        pendingCheckInFlight.value = true
        val status = try {
            getExchangeOrderStatusUseCase(pending.key)
        } finally {
            pendingCheckInFlight.value = false
        }
        return when (status) {
            is Either.Right -> when {
                // Status 1 on a found order maps to Succeeded and status 2 to Cleared; both remove
                // the local record.
                status.value.found && status.value.status == 1 -> {
                    clearPending(pendingOwnerKey, pending.key)
                    PendingOutcome.Succeeded
                }

                status.value.found && status.value.status == 2 -> {
                    clearPending(pendingOwnerKey, pending.key)
                    PendingOutcome.Cleared
                }

                // Past the TTL, any non-terminal answer clears the record whether or not the order
                // was found. Before that, the order is Unsettled with found as its processing
                // flag.
                ttlExpired -> {
                    log.w { "exchange_pending expired, found=${status.value.found} status=${status.value.status} -> clear" }
                    clearPending(pendingOwnerKey, pending.key)
                    PendingOutcome.Cleared
                }

                else -> PendingOutcome.Unsettled(status.value.found)
            }

            is Either.Left -> when {
                // A no-server-answer error never clears, even past the TTL, because the order's
                // state is unknown. Other errors clear only after the TTL and are otherwise
                // reported with their own message.
                isNoServerAnswer(status.value) -> {
                    PendingOutcome.NoAnswer(WelfareError.ExchangeTimeout.message)
                }
                ttlExpired -> {
                    log.w { "exchange_pending expired, status query error=${status.value.message} -> clear" }
                    clearPending(pendingOwnerKey, pending.key)
                    PendingOutcome.Cleared
                }
                else -> PendingOutcome.NoAnswer(status.value.message)
            }
        }
    }

    /**
     * executeExchangeLocked reads these keys to skip resubmitting a key a recheck already
     * confirmed. Example: with eight keys stored, adding a ninth drops the oldest.
     */
    private fun rememberSucceeded(key: String) {
        // 只保留最近 8 个已确认成功的 key。
        succeededPendingKeys.update { (it + key).takeLast(8) }
    }

    /** 关闭广告/领取流程后，把套餐选择恢复到点击「看广告」之前。 */
    private fun restorePlanSelectionAfterAd() {
        // The value is read and reset at once, so a stored plan is restored at most once per ad
        // selection.
        val restore = planIdBeforeAdReward
        planIdBeforeAdReward = null
        updateState {
            copy(
                isAdRewardSelected = false,
                selectedPlanId = restore?.takeIf { key ->
                    exchangePlans.any { it.id == key }
                } ?: selectedPlanId,
                isAdClaiming = false,
            )
        }
    }

    /** 拉取今日广告奖励额度。 */
    private fun refreshAdRewardQuota() {
        // Skipped when ads were unavailable at construction. A Left result or a thrown error both
        // leave adRewardTask as null, so no stale quota remains.
        if (!state.value.isRewardedAdAvailable) return
        backgroundScope.launch {
            try {
                when (val result = getTaskListUseCase()) {
                    is Either.Right -> updateState { copy(adRewardTask = result.value.adRewardTask) }
                    is Either.Left -> updateState { copy(adRewardTask = null) }
                }
            } catch (cause: Throwable) {
                log.w(cause) { "load ad reward quota failed" }
                updateState { copy(adRewardTask = null) }
            }
        }
    }

    /**
     * 同步兑换数据：所选分组与方案仍有效则保留，否则按首选/默认等级重选分组，
     * 并选中该分组的首个方案。
     */
    private fun updateData(
        groups: List<ExchangePlanGroup>,
        coinBalance: Long,
        currentLevelId: String? = null,
        controlledPreferredLevelId: String? = null,
    ) {
        isCoinBalanceKnown = true
        val current = state.value
        val currentPlanId = current.selectedPlanId
        val currentKey = current.selectedGroupKey
        // When the caller passes no level, the level already in state is kept and used for the
        // default group.
        val updatedLevelId = currentLevelId ?: current.currentLevelId

        // 传入首选等级时，优先选中该等级下有方案的分组。
        val controlledPreferredKey = controlledPreferredLevelId?.let { levelId ->
            groups.firstOrNull { it.levelId == levelId && it.plans.isNotEmpty() }?.key
        }

        val plansStillAvailable = groups.flatMap { it.plans }.any { it.id == currentPlanId }
        val groupStillAvailable = groups.any { it.key == currentKey }
        val refreshedDefaultKey = defaultGroupKey(groups, updatedLevelId)
        // Example: with a preferred level that has a group with plans, that group wins. With a
        // preferred level but no such group, the default group wins, then the current group if
        // still listed. With no preference, the current group stays if listed, otherwise the
        // default is used.
        val nextKey = when {
            controlledPreferredLevelId != null && controlledPreferredKey != null -> controlledPreferredKey
            controlledPreferredLevelId != null -> refreshedDefaultKey ?: currentKey.takeIf { groupStillAvailable }
            groupStillAvailable -> currentKey
            else -> refreshedDefaultKey
        }
        val firstPlanInKey = nextKey?.let { key ->
            groups.firstOrNull { it.key == key }?.plans?.firstOrNull()?.id
        }
        // With a preferred level the plan always resets to the chosen group's first. Otherwise the
        // current plan is kept if it exists in any group, not only in nextKey's.
        val nextPlanId = when {
            controlledPreferredLevelId != null -> firstPlanInKey
            plansStillAvailable -> currentPlanId
            else -> firstPlanInKey
        }
        // isLoading and loadFailed are cleared here, so every successful data path ends the
        // loading state.
        updateState {
            copy(
                exchangeGroups = groups,
                selectedGroupKey = nextKey,
                currentLevelId = updatedLevelId,
                preferredLevelId = controlledPreferredLevelId ?: state.value.preferredLevelId,
                selectedPlanId = nextPlanId,
                coinBalance = coinBalance,
                isLoading = false,
                loadFailed = false,
            )
        }
    }

    private companion object
}
