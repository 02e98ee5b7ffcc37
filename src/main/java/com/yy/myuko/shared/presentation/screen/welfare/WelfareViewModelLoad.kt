/*
 * The welfare page's main load (task center, wallet and membership, exchange plans, watch
 * progress) and its sign-in calendar request: the calendar comes from the reward preview, the
 * homepage summary (the task center's signed-today flag) stands in when the calendar fails, and a
 * result for an account or business day that is no longer current is dropped.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.MembershipStatus
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.VipPlanGroup
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.domain.welfare.model.toExchangePlanGroup
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.datetime.LocalDate

internal val WelfareViewModel.membershipRepository: MembershipRepository get() = getKoin().get()

/**
 * Loads the page for [sessionKey] on [date] and applies it while that session and day are still
 * current; then a guest who just logged in gets the register task claimed ([autoClaimOnLoad]) and
 * the sign-in calendar is settled.
 */
internal suspend fun WelfareViewModel.loadDataRequest(
    isLoggedIn: Boolean,
    requestKey: Pair<String, LocalDate>,
    sessionKey: String,
    date: LocalDate,
    trigger: String,
    loginState: LoginState,
    autoClaimOnLoad: Boolean,
) = coroutineScope {
    updateState {
        copy(
            isLoggedIn = isLoggedIn,
            isTaskListLoading = true,
            isRewardedAdAvailable = getKoin().getOrNull<AdTaskRewardRunner>()?.isRewardedAdAvailable ?: false,
        )
    }
    val tasksRequest = async { loadTaskCenter() }
    val vipRequest = if (isLoggedIn) async { loadVipInfo() } else null
    val plansRequest = async { firstFrameTrace.request("vip.plans") { getVipPlansUseCase() } }
    val watchRequest = if (isLoggedIn) {
        async { firstFrameTrace.request("vip.watchProgress") { getWatchDurationStatusUseCase() } }
    } else {
        null
    }
    val taskInfo = tasksRequest.await().getOrNull()
    val vipInfo = vipRequest?.await()?.getOrNull()
    val plans = plansRequest.await().getOrNull()
    val watchProgress = watchRequest?.await()?.getOrNull()
    // The answers belong to the session and business day they were asked for.
    if (welfareSessionKey(authRepository.loginState.value) != sessionKey || currentSignInCalendarDate() != date) {
        log.i { "welfare_load dropped trigger=$trigger key=${requestKey.first}" }
        return@coroutineScope
    }
    val catalog = membershipRepository.catalog.value
    val membershipStatus = if (!isLoggedIn) MembershipStatus(null, null) else vipInfo?.toWelfareMembershipStatus(catalog)
    val coinBalance = vipInfo?.coinBalance ?: taskInfo?.coinBalance
    updateState {
        copy(
            isLoading = false,
            isLoggedIn = isLoggedIn,
            tasks = taskInfo?.tasks ?: tasks,
            isTaskListLoadFailed = taskInfo == null,
            isTaskListLoading = false,
            isTaskListReady = taskInfo != null || isTaskListReady,
            walletInfo = when {
                !isLoggedIn -> null
                coinBalance != null -> WalletInfo(coinBalance, 0L, 0L, 0L)
                else -> walletInfo
            },
            catalog = catalog ?: this.catalog,
            membershipStatus = membershipStatus ?: this.membershipStatus,
            currentLevel = membershipStatus?.let { it.level ?: it.currentLevelId?.let { id -> catalog?.findById(id) } }
                ?: currentLevel.takeIf { membershipStatus == null },
            isMembershipStatusKnown = membershipStatus != null || isMembershipStatusKnown,
            todaySigned = isLoggedIn && (todaySigned || taskInfo?.todaySigned == true),
            currentSignDays = taskInfo?.currentSignDays ?: currentSignDays,
            continuousSignDays = maxOf(continuousSignDays, taskInfo?.continuousSignDays ?: 0),
            isSignInSummaryLoaded = taskInfo != null || isSignInSummaryLoaded,
            viewCredit = taskInfo?.viewCredit ?: viewCredit,
            watchDurationProgress = if (isLoggedIn) watchProgress ?: watchDurationProgress else null,
            exchangeGroups = plans?.groups?.map(VipPlanGroup::toExchangePlanGroup) ?: exchangeGroups,
            isShowingCachedContent = false,
            isStaleFromCache = taskInfo == null && isStaleFromCache,
            isTaskListStaleFromCache = taskInfo == null && isTaskListStaleFromCache,
            isWalletStaleFromCache = coinBalance == null && isWalletStaleFromCache,
        )
    }
    lastLoadedLoggedIn = isLoggedIn
    if (membershipStatus != null) currentLevelIdFlow.value = membershipStatus.currentLevelId
    log.i { "welfare_load done trigger=$trigger tasks=${taskInfo != null} vip=${vipInfo != null}" }
    if (autoClaimOnLoad && taskInfo != null) autoCompleteRegisterTaskIfNeeded(taskInfo.tasks)
    if (isLoggedIn) {
        settleSignInPreviewAfterMainLoad(taskInfo != null, signInCalendarOwnerKey(loginState), date)
    }
}

/** yyyyMM of a yyyy-MM-dd business date: "2026-12-16" gives "202612". */
internal fun signInYm(dateText: String): String = dateText.take(7).replace("-", "")

/** The account and month a calendar request was made for. */
internal class SignInRequestScope(val ownerKey: String, val year: Int, val month: Int) {
    /** An answer counts only while [accountState] (the owner when it came) is the one that asked. */
    fun isBusinessScopeAcquisitionValid(accountState: String): Boolean = accountState == ownerKey
}

internal class SignInMonthState(val todaySigned: Boolean)

/** One day's sign-in reward: [recordedAt] is set once the day was signed. */
internal class SignInRewardPreview(val day: Int, val coins: Long, val earnedAt: LocalDate?, val recordedAt: LocalDate?)

internal class SignInCalendarLoad(
    val calendar: SignInCalendar,
    val requestScope: SignInRequestScope,
    val signInAccountState: String,
    val signInMonthState: SignInMonthState,
    val rewards: List<SignInRewardPreview>,
)

internal class SignInHomepageSummary(val signedDays: List<String>)

internal class SignInCalendarLoadException(val error: WelfareError) : Exception(error.toString())

/** The sign-in calendar and summary requests, through the welfare use cases. */
internal class WelfareSignInService(private val viewModel: WelfareViewModel) {
    /** The calendar of [year]-[month]; a failed request throws [SignInCalendarLoadException]. */
    suspend fun loadCalendar(year: Int, month: Int): SignInCalendarLoad {
        val owner = signInCalendarOwnerKey(viewModel.authRepository.loginState.value)
        val calendar = viewModel.getSignInRewardPreviewUseCase().fold(
            ifLeft = { throw SignInCalendarLoadException(it) },
            ifRight = { it },
        )
        val rewards = calendar.days.map { day ->
            val date = runCatching { LocalDate(year, month, day.day) }.getOrNull()
            SignInRewardPreview(day.day, day.coins.toLong(), earnedAt = date, recordedAt = date?.takeIf { day.signed })
        }
        return SignInCalendarLoad(
            calendar = calendar,
            requestScope = SignInRequestScope(owner, year, month),
            signInAccountState = signInCalendarOwnerKey(viewModel.authRepository.loginState.value),
            signInMonthState = SignInMonthState(calendar.todaySigned),
            rewards = rewards,
        )
    }

    /** The days signed as the task center tells them: [dateText] when today is signed. */
    suspend fun loadHomepageSummary(dateText: String): SignInHomepageSummary? =
        viewModel.getTaskListUseCase().getOrNull()?.let { info ->
            SignInHomepageSummary(if (info.todaySigned) listOf(dateText) else emptyList())
        }
}

internal val WelfareViewModel.signInService: WelfareSignInService get() = WelfareSignInService(this)

internal fun WelfareViewModel.isCurrentSummaryScope(ownerKey: String, date: LocalDate): Boolean =
    isCurrentSignInCalendarRequest(ownerKey, date)

/** Where the sign-in state of a calendar request came from. */
internal enum class SignInCalendarRewardSource { Calendar, Homepage }

internal class SignInCalendarResultPresentation(
    val useHomepageFallback: Boolean,
    val rewardSource: SignInCalendarRewardSource,
    val checked: Boolean,
)

/** Without a calendar the homepage summary tells whether today is signed. */
internal fun signInCalendarResultPresentation(resultApplied: Boolean, backendSuccess: Boolean) =
    SignInCalendarResultPresentation(
        useHomepageFallback = !backendSuccess,
        rewardSource = if (backendSuccess) SignInCalendarRewardSource.Calendar else SignInCalendarRewardSource.Homepage,
        checked = resultApplied,
    )

/** A reward preview is shown while its day was earned but not yet recorded as signed. */
internal fun rewardGateFor(recorded: LocalDate?, earned: LocalDate?): Boolean = recorded == null && earned != null

/** Replaces the page's reward previews with [rewards] that pass [resolveGate], for [ownerKey] only. */
internal fun WelfareViewModel.replaceRewardPreviewsForOwnerUntil(
    ownerKey: String,
    gate: WelfareViewModel,
    rewards: List<SignInRewardPreview>,
    resolveGate: (SignInRewardPreview) -> Boolean,
) {
    if (signInCalendarOwnerKey(gate.authRepository.loginState.value) != ownerKey) return
    val byDay = rewards.filter(resolveGate).associate { it.day to it.coins }
    updateState { copy(signInRewardsByDay = byDay) }
}

/** Today's reward of [rewards] is what the sign-in dialog offers. */
internal fun WelfareViewModel.applyCurrentRewardPreviews(ownerKey: String, date: LocalDate, rewards: List<SignInRewardPreview>) {
    if (!isCurrentSignInCalendarRequest(ownerKey, date)) return
    val today = rewards.firstOrNull { it.earnedAt == date } ?: return
    updateState { copy(signInDialogReward = today.coins) }
}

/** The calendar request failed: loading ends, and a shown cached calendar is marked as failed. */
internal fun WelfareViewModel.markSignInCalendarRequestFailed(ownerKey: String, date: LocalDate) {
    if (autoPromptAfterPreviewKey == ownerKey to date) autoPromptAfterPreviewKey = null
    firstFrameTrace.signInReady("failed", state.value.isSignInFromCache && state.value.calendar != null)
    updateState { copy(isCalendarLoading = false, isCalendarLoadFailed = calendar == null || isSignInFromCache) }
}

/**
 * Applies a calendar request's answer: the calendar (merged with the one shown, which a cross-day
 * template is not), today's signed flag and the summary's checked flag; then the double status is
 * refreshed and a prompt that waited for this calendar is tried.
 */
internal suspend fun WelfareViewModel.handleSignInCalendarResult(
    result: SignInCalendarLoad?,
    todaySigned: Boolean,
    showEffects: Boolean,
    allowPromptTrigger: Boolean,
    checked: Boolean,
    rewardSource: SignInCalendarRewardSource,
    ownerKey: String,
    date: LocalDate,
) {
    if (!isCurrentSignInCalendarRequest(ownerKey, date)) return
    val calendar = result?.calendar
    val hadCachedCalendar = state.value.isSignInFromCache && state.value.calendar != null
    if (calendar != null) {
        signInCalendarCacheOwnerKey = ownerKey
        signInCalendarCacheDate = date
    }
    updateState {
        val signedToday = todaySigned || this.todaySigned
        val merged = calendar?.let {
            mergeWithSignInState(it, this.calendar.takeUnless { isSignInFromCrossDaySnapshot }, signedToday, continuousSignDays)
        }
        copy(
            calendar = merged ?: this.calendar,
            todaySigned = merged?.todaySigned ?: signedToday,
            continuousSignDays = merged?.continuousSignDays ?: continuousSignDays,
            isSignInSummaryLoaded = checked || isSignInSummaryLoaded,
            isCalendarLoading = false,
            isCalendarLoadFailed = calendar == null && (this.calendar == null || isSignInFromCache),
            isSignInFromCache = calendar == null && isSignInFromCache,
            isSignInFromCrossDaySnapshot = calendar == null && isSignInFromCrossDaySnapshot,
        )
    }
    firstFrameTrace.signInReady(if (rewardSource == SignInCalendarRewardSource.Calendar) "network" else "homepage", hadCachedCalendar)
    if (showEffects && calendar == null) poseEffect(WelfareEffect.ShowMessage("签到日历加载失败，请稍后重试"))
    refreshPageSignInDoubleStatusIfNeeded(ownerKey, date)
    if (allowPromptTrigger && autoPromptAfterPreviewKey == ownerKey to date) {
        autoPromptAfterPreviewKey = null
        tryShowAutomaticSignInPrompt(ownerKey, date)
    }
}
