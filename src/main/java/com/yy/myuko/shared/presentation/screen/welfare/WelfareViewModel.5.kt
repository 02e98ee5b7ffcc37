package com.yy.myuko.shared.presentation.screen.welfare

import arrow.core.Either
import co.touchlab.kermit.Logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.welfare.error.isFeatureNotFound
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInDoubleStatusUseCase
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import org.koin.core.component.KoinComponent

class WelfareViewModel : AbsMviViewModel<WelfareState, WelfareAction, WelfareEffect>(),
    KoinComponent {

    internal val log = Logger.withTag("WelfareViewModel")
    internal var loadJob: Job? = null
    private val reconnectRefresh by lazy {
        ReconnectRefreshPolicy(
            "welfare",
            backgroundScope,
            { networkMonitor?.isOnline?.value ?: true },
            { isScreenActive && isAppForeground },
            { needsReloadAfterNetworkRecovery(state.value) },
            { loadJob?.isActive == true },
            { reloadAndAwait() },
            { line -> log.i { line } },
        )
    }
    internal var loadRequestKey: Pair<String, LocalDate>? = null

    internal var isScreenActive = false
    internal var isAppForeground = true

    internal var isPurgedWhileHidden = false

    private var lastExchangeStaleReloadMark: TimeSource.Monotonic.ValueTimeMark? = null

    private var lastSignInDoubleRewardAmount: Long? = null
    private var signInDoubleStatusDate: LocalDate? = null
    private var signInDoubleStatusJob: Job? = null
    private var signInDoubleStatusOwnerKey: String? = null
    private var signInDoubleStatusRequestVersion: Long = 0L

    internal fun refreshAfterAction() {
        // Any in-flight load is cancelled and the request key cleared before a new load starts.
        loadJob?.cancel()
        loadJob = null
        loadRequestKey = null
        loadData("after_action")
    }

    /**
     * 刷新页面级签到翻倍状态。
     */
    internal fun refreshPageSignInDoubleStatusIfNeeded(ownerKey: String, date: LocalDate) {
        invalidateSignInDoubleStatusIfNeeded()
        val currentState = state.value
        if (!currentState.isRewardedAdAvailable || !hasPageSignInDoubleContext(currentState)) return
        if (!isCurrentSignInDoubleContext(ownerKey, date)) return

        val activeJob = signInDoubleStatusJob
        if (activeJob?.isActive == true) return
        if (currentState.isAdLoading) return
        // A Granted status for this same owner and date is final, so it is not queried again.
        if (currentState.signInDoubleStatus == SignInDoubleStatus.Granted &&
            signInDoubleStatusOwnerKey == ownerKey &&
            signInDoubleStatusDate == date
        ) {
            return
        }
        launchSignInDoubleStatusRequest(ownerKey, date)
    }

    /**
     * 补签成功后的签到日历刷新。
     */
    private fun refreshSignInCalendarAfterMakeup(ownerKey: String, date: LocalDate) {
        launchSignInCalendarRequest(ownerKey, date) {
            loadSignInCalendar(ownerKey, date)
        }
    }

    private fun refreshSignInCalendarAfterSuccess(ownerKey: String, date: LocalDate) {
        launchSignInCalendarRequest(ownerKey, date) {
            loadSignInCalendar(ownerKey, date)
        }
    }

    private suspend fun refreshSignInDoubleStatus(
        ownerKey: String,
        date: LocalDate,
        optimisticProcessing: Boolean,
    ): SignInDoubleStatus? {
        // The version is bumped before the suspending call, so a result that arrives after a newer
        // request has started fails the check below and is dropped with null.
        val requestVersion = signInDoubleStatusRequestVersion + 1
        signInDoubleStatusRequestVersion = requestVersion
        val useCase: GetSignInDoubleStatusUseCase = getSignInDoubleStatusUseCase
        return when (val result = useCase()) {
            is Either.Right -> {
                val status = result.value
                if (!isCurrentSignInDoubleStatusRequest(ownerKey, date, requestVersion)) {
                    return null
                }
                // In optimistic mode, Claimable is shown as Processing so the claim stays in
                // progress while the ad runs.
                val nextStatus = if (optimisticProcessing && status.status == SignInDoubleStatus.Claimable) {
                    SignInDoubleStatus.Processing
                } else {
                    status.status
                }
                signInDoubleStatusOwnerKey = ownerKey
                signInDoubleStatusDate = date
                lastSignInDoubleRewardAmount = status.doubleRewardAmount
                updateState {
                    copy(
                        signInDoubleStatus = nextStatus,
                        signInDoubleRewardAmount = status.doubleRewardAmount,
                        signInDoubleStatusFailed = false,
                    )
                }
                nextStatus
            }
            is Either.Left -> {
                val error = result.value
                if (!isCurrentSignInDoubleStatusRequest(ownerKey, date, requestVersion)) {
                    return null
                }
                log.w { "签到翻倍状态查询失败: $error" }
                val featureNotFound = error.isFeatureNotFound
                updateState {
                    // 仅当状态为处理中且广告仍在加载（或乐观处理中）时保留原状态
                    val currentStatus = signInDoubleStatus
                    // Processing survives a failed query only while an ad is loading or the caller
                    // asked for optimistic processing. Otherwise the status is cleared.
                    val keptStatus = currentStatus.takeIf {
                        it == SignInDoubleStatus.Processing && (isAdLoading || optimisticProcessing)
                    }
                    copy(
                        signInDoubleStatus = keptStatus,
                        signInDoubleStatusFailed = keptStatus == null && !featureNotFound,
                    )
                }
                null
            }
        }
    }

    // 重新加载并等待 loadJob 结束，返回加载后是否仍需网络恢复重载的反值。
    internal suspend fun reloadAndAwait(): Boolean {
        loadData("reload_await")
        // Re-reads loadJob on every pass because a new load may replace it while this one is being
        // joined. Returns only once no active job remains.
        while (true) {
            val job = loadJob
            if (job == null || !job.isActive) {
                return !needsReloadAfterNetworkRecovery(state.value)
            }
            job.join()
        }
    }

    internal suspend fun reloadForCachePurge(trigger: String) {
        val reloaded = reloadAndAwait()
        log.i { "cache_purge_refresh page=welfare trigger=$trigger result=${if (reloaded) "ok" else "failed"}" }
    }

    private fun reloadIfPurgedWhileHidden(trigger: String) {
        if (isPurgedWhileHidden && isScreenActive && isAppForeground) {
            // The flag is cleared before launching, so repeated resume events start only one purge
            // reload.
            isPurgedWhileHidden = false
            backgroundScope.launch {
                reloadForCachePurge(trigger)
            }
        }
    }

    // 离线或仍在节流间隔内时跳过刷新。
    internal fun reloadStaleBeforeExchange() {
        // Only an explicit offline value skips. A missing monitor or a null value counts as
        // online.
        if (networkMonitor?.isOnline?.value == false) {
            log.i { "exchange_stale_reload skipped reason=offline" }
            return
        }
        val lastReloadMark = lastExchangeStaleReloadMark
        if (lastReloadMark == null || lastReloadMark.elapsedNow() >= EXCHANGE_STALE_RELOAD_THROTTLE) {
            // The mark is set before reloading, so the throttle counts from the attempt. With
            // calls at 0s, 2s and 3.5s, the 2s call is skipped and the 3.5s call reloads.
            lastExchangeStaleReloadMark = TimeSource.Monotonic.markNow()
            refreshAfterAction()
        } else {
            log.i { "exchange_stale_reload skipped reason=throttled" }
        }
    }

    private companion object {
        /**
         * Monotonic marks are unaffected by wall-clock changes.
         */
        val EXCHANGE_STALE_RELOAD_THROTTLE = 3.seconds
    }

}
