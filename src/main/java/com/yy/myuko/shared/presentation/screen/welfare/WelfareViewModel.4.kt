package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.runtime.internal.StabilityInferred
import co.touchlab.kermit.Logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import org.koin.core.component.KoinComponent
import kotlin.time.Duration

@StabilityInferred(parameters = 1)
class WelfareViewModel : AbsMviViewModel<WelfareState, WelfareAction, WelfareEffect>(), KoinComponent {

    internal val log: Logger

    private val isStandalonePage: Boolean
    private val notifyTaskPageChanged: () -> Unit
    private val signInDoubleStatusPollInterval: Duration

    /** 上一次 loadData 时的登录态,用于判定 LoggedOut -> LoggedIn 跃迁。 */
    internal var lastLoadedLoggedIn: Boolean? = null
    internal var loadJob: Job? = null
    internal var loadRequestKey: Pair<String, LocalDate>? = null
    private var signInSummaryKey: Pair<String, LocalDate>? = null
    private var signInCalendarJob: Job? = null
    private var signInCalendarRequestKey: Pair<String, LocalDate>? = null
    private var signInDoubleStatusJob: Job? = null
    private var lastSignInDoubleRewardAmount: Long? = null
    internal var pageCacheJob: Job? = null

    internal fun loadData(trigger: String) {
        // getOrNull skips preloading when no runner is registered.
        getKoin().getOrNull<AdTaskRewardRunner>()?.ensurePreloaded()
        invalidateSignInCalendarCacheIfNeeded()
        val loginState = authRepository.loginState.value
        val sessionKey = welfareSessionKey(loginState)
        val date = currentSignInCalendarDate()
        val requestKey = sessionKey to date
        // A load already running for the same session and calendar date is kept. Any other running
        // load is cancelled and replaced, so only the newest key's request stays in flight.
        val skipped = loadJob?.isActive == true && loadRequestKey == requestKey
        log.i { "welfare_load trigger=$trigger skipped=$skipped replacing=${!skipped && loadJob?.isActive == true}" }
        if (skipped) return
        loadJob?.cancel()
        loadRequestKey = requestKey

        val isLoggedIn = loginState is LoginState.LoggedIn
        // True only when the previous load saw a logged-out state. On the very first load
        // lastLoadedLoggedIn is null, so a user who is already logged in is never auto-claimed.
        val autoClaimOnLoad = lastLoadedLoggedIn == false && isLoggedIn
        val summaryKey = signInCalendarOwnerKey(loginState) to date
        // If the owner or date changed since the last load, drop the sign-in summary so the
        // previous owner's streak and today flag are not shown. The first call (key still null)
        // keeps the current state.
        if (signInSummaryKey != null && signInSummaryKey != summaryKey) {
            updateState {
                copy(
                    signInCalendarChecked = false,
                    signInStreakDays = 0,
                    signInMonthDays = 0,
                    todaySigned = false,
                )
            }
        }
        signInSummaryKey = summaryKey
        // Show the cached page snapshot while the first load is still running.
        if (state.value.isLoading && loginState !is LoginState.Unknown && pageCacheJob?.isActive != true) {
            launchPageSnapshotRead(isLoggedIn, sessionKey, summaryKey, requestKey)
        }
        preloadSignInRewardPreviewIfNeeded(false, summaryKey.first, date)
        loadJob = backgroundScope.launch {
            loadDataRequest(isLoggedIn, requestKey, sessionKey, date, trigger, loginState, autoClaimOnLoad)
        }
    }

    private suspend fun observeSignInDoubleStatus(
        ownerKey: String,
        date: LocalDate,
        forceRefresh: Boolean,
        prompt: Boolean,
        onFirstResult: () -> Unit,
    ) {
        // Read the status before refreshing so the Granted transition is detected against the
        // value shown until now.
        val previousStatus = state.value.signInDoubleStatus
        val latestStatus = refreshSignInDoubleStatus(ownerKey, date, forceRefresh)
        onFirstResult()
        notifySignInDoubleGrantedIfNeeded(previousStatus, latestStatus, prompt)
        if (latestStatus != SignInDoubleStatus.Processing) return

        // Poll up to 15 more times while the grant is still processing.
        repeat(15) {
            delay(signInDoubleStatusPollInterval)
            // Stop polling once the owner or date this observation belongs to is no longer
            // current.
            if (!isCurrentSignInDoubleStatusRequest(ownerKey, date)) {
                clearExpiredSignInDoubleObservation(ownerKey, date)
                return
            }
            val beforePoll = state.value.signInDoubleStatus
            // A null refresh result falls back to the status already in state, which keeps polling
            // while it is still Processing.
            val polledStatus = refreshSignInDoubleStatus(ownerKey, date, true)
                ?: state.value.signInDoubleStatus
            notifySignInDoubleGrantedIfNeeded(beforePoll, polledStatus, prompt)
            if (polledStatus != SignInDoubleStatus.Processing) return
        }
        if (isCurrentSignInDoubleStatusRequest(ownerKey, date)) {
            updateState {
                // Re-check inside the update because the status may have left Processing after the
                // last poll.
                if (signInDoubleStatus == SignInDoubleStatus.Processing) {
                    copy(signInDoubleStatusCheckingText = null, signInDoubleStatusPending = true)
                } else {
                    this
                }
            }
            poseEffect(WelfareEffect.ShowMessage("奖励仍在发放中,请稍后重新打开查看"))
        }
    }

    private fun notifySignInDoubleGrantedIfNeeded(
        previousStatus: SignInDoubleStatus?,
        latestStatus: SignInDoubleStatus?,
        prompt: Boolean,
    ) {
        // Fires only on the transition into Granted. Polls that return Granted again after Granted
        // was already recorded do not refresh or prompt a second time.
        if (latestStatus != SignInDoubleStatus.Granted || previousStatus == SignInDoubleStatus.Granted) return

        updateState { copy(isUpdatingSignInDouble = false) }
        refreshAfterAction()
        notifyTaskPageChangedIfStandalone()
        if (prompt) {
            // May be null when no amount was recorded; the overlay receives it as is.
            val rewardAmount = lastSignInDoubleRewardAmount
            updateState { copy(showSignInDoubleDialog = false, showSignInRewardDialog = false) }
            poseEffect(WelfareEffect.ShowReward(signInDoubleRewardOverlay(rewardAmount)))
        }
    }

    internal fun notifyTaskPageChangedIfStandalone() {
        if (isStandalonePage) notifyTaskPageChanged()
    }

    private fun preloadSignInRewardPreviewIfNeeded(allowAutoPrompt: Boolean, ownerKey: String, date: LocalDate) {
        val requestKey = ownerKey to date
        val cacheValid = isSignInCalendarCacheValid(ownerKey, date)
        // A valid cache needs no request. It only triggers the automatic prompt, and only when
        // allowed.
        if (cacheValid) {
            if (allowAutoPrompt) backgroundScope.launch { tryShowAutomaticSignInPrompt(ownerKey, date) }
            return
        }
        if (signInCalendarJob?.isActive == true && signInCalendarRequestKey == requestKey) return

        updateState { copy(isSigningIn = false, signInCalendarChecked = false) }
        launchSignInCalendarRequest(ownerKey, date) {
            val dateText = date.toString()
            val currentYm = signInYm(dateText)
            val calendarResult = runCatching {
                // Characters 0–4 are read as the year and 4–6 as the month, e.g. "202405" gives
                // 2024 and 5. Parsing sits inside runCatching, so a malformed value is logged like
                // a failed load.
                signInService.loadCalendar(currentYm.substring(0, 4).toInt(), currentYm.substring(4, 6).toInt())
            }.onFailure {
                log.w(it) { "sign_in_calendar_preview_load_failed ymPresent=true" }
            }.getOrNull()?.takeIf { it.requestScope.isBusinessScopeAcquisitionValid(it.signInAccountState) }
            // The homepage summary is requested only when the calendar gave no today flag.
            val homepageToday = calendarResult?.signInMonthState?.todaySigned
                ?: runCatching {
                    signInService.loadHomepageSummary(dateText)?.signedDays?.contains(dateText)
                }.onFailure {
                    log.w(it) { "sign_in_homepage_summary_preview_load_failed" }
                }.getOrNull()
            // Results for an owner or date that is no longer current are dropped without touching
            // state.
            if (!isCurrentSummaryScope(ownerKey, date)) return@launchSignInCalendarRequest
            if (calendarResult == null && homepageToday == null) {
                markSignInCalendarRequestFailed(ownerKey, date)
                return@launchSignInCalendarRequest
            }

            val presentation = signInCalendarResultPresentation(
                resultApplied = calendarResult != null || homepageToday != null,
                backendSuccess = calendarResult != null,
            )
            val todaySigned = if (presentation.useHomepageFallback) {
                homepageToday ?: false
            } else {
                calendarResult?.signInMonthState?.todaySigned ?: false
            }
            val rewards = calendarResult?.rewards.orEmpty()
            if (presentation.rewardSource == SignInCalendarRewardSource.Calendar) {
                replaceRewardPreviewsForOwnerUntil(
                    ownerKey = ownerKey,
                    gate = this@WelfareViewModel,
                    rewards = rewards,
                    resolveGate = { rewardGateFor(recorded = it.recordedAt, earned = it.earnedAt) },
                )
            }
            applyCurrentRewardPreviews(ownerKey, date, rewards)
            handleSignInCalendarResult(
                result = calendarResult,
                todaySigned = todaySigned,
                showEffects = false,
                allowPromptTrigger = calendarResult != null || allowAutoPrompt,
                checked = presentation.checked,
                rewardSource = presentation.rewardSource,
                ownerKey = ownerKey,
                date = date,
            )
            // Skip the prompt if the day rolled over while the request ran.
            if (currentSignInCalendarDate() == date && allowAutoPrompt) tryShowAutomaticSignInPrompt(ownerKey, date)
        }
    }

    companion object {
        // Completion handler: forget the job only if it is still the current one.
        private fun launchSignInDoubleStatusRequestCallback(
            model: WelfareViewModel,
            job: Job,
            e: Throwable?,
        ) {
            if (model.signInDoubleStatusJob == job) model.signInDoubleStatusJob = null
        }

        private fun networkMonitorLookup(model: WelfareViewModel): DownloadNetworkMonitor? {
            return model.getKoin().getOrNull<DownloadNetworkMonitor>()
        }
    }
}
