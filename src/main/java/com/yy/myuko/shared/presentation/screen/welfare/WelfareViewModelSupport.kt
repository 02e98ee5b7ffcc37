/*
 * The welfare view model's helpers that its code calls by other names than they are declared
 * under: the sign-in owner key and context checks in receiver form, the calendar merge under its
 * handlers' parameter names, the cross-day sign-in template of a page snapshot, the reward cards
 * with a Float amount, the Koin-held collaborators that its handler classes read, and the result
 * state of a sign-in.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import co.touchlab.kermit.Logger
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.welfare.SignInPromptStore
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.error.toFriendlyMessage
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDayInfo
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.domain.welfare.model.SignInMilestoneRewardDetail
import com.yy.myuko.shared.domain.welfare.model.SignInResult
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo
import com.yy.myuko.shared.domain.welfare.usecase.GetSignInRewardPreviewUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWatchDurationStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.MakeupSignInUseCase
import com.yy.myuko.shared.domain.welfare.usecase.ReportShareUseCase
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.widget.RewardOverlayItem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus

/** The login-required overlay, as the welfare page holds it. */
typealias LoginOverlayFacade = LoginOverlay

/** What the sign-in double dialog is open for. */
enum class SignInDoubleDialogMode {
    /** Today's double reward can be claimed by watching a video. */
    Claimable,

    /** A missed day can be made up by watching a video. */
    Makeup,
}

/** The cache scope of the latest-updates list; its purges don't concern this page. */
internal const val WELFARE_LATEST_UPDATES_CACHE_SCOPE = "latest_updates"

internal fun LoginState.signInCalendarOwnerKey(): String = signInCalendarOwnerKey(this)

internal fun WelfareState.hasVisibleSignInContext(): Boolean = hasVisibleSignInContext(this)

internal fun WelfareState.hasSignInDoubleContext(): Boolean = hasSignInDoubleContext(this)

/** Today's cell of the sign-in calendar, once the calendar is known. */
internal val WelfareState.todayCell: SignInDayInfo?
    get() = calendar?.days?.firstOrNull { it.isToday }

/** The double reward is still being granted, so its status is being polled. */
internal val WelfareState.signInDoubleStatusPollActive: Boolean
    get() = signInDoubleStatus == SignInDoubleStatus.Processing

/** Applies [reducer] to the page state. */
internal fun WelfareViewModel.mutate(reducer: WelfareState.() -> WelfareState) = updateState { reducer() }

/**
 * The streak that a sign-in calendar saved on [savedDay] still carries on [today]: it goes on only
 * when the calendar is from the day before and that day was signed; otherwise it is broken.
 */
internal fun SignInCalendar.crossDayCarriedSignDays(savedDay: LocalDate, today: LocalDate): Int =
    if (todaySigned && savedDay.plus(DatePeriod(days = 1)) == today) continuousSignDays else 0

/** An earlier day's calendar as today's template: nothing signed today, [carriedSignDays] carried. */
internal fun SignInCalendar.asCrossDaySignInTemplate(carriedSignDays: Int): SignInCalendar = copy(
    todaySigned = false,
    continuousSignDays = carriedSignDays,
    todaySignCoin = null,
    doubleCoin = null,
    pendingSignBubbleFly = false,
)

internal fun SignInCalendar.mergeWithSignInState(
    fallbackCalendar: SignInCalendar?,
    signedInSession: Boolean,
    minContinuousDays: Int,
): SignInCalendar = mergeWithSignInState(this, fallbackCalendar, signedInSession, minContinuousDays)

/** [mergeWithSignInState] under the names of the network calendar and the one already shown. */
internal fun mergeWithSignInState(
    existingTodaySigned: Boolean,
    existingContinuousDays: Int,
    newCalendar: SignInCalendar,
    existing: SignInCalendar?,
): SignInCalendar = mergeWithSignInState(newCalendar, existing, existingTodaySigned, existingContinuousDays)

/** [mergeWithSignInState] under the names of the fetched calendar and its fallback. */
internal fun mergeWithSignInState(
    fallbackContinuousSignDays: Int,
    fallbackTodaySigned: Boolean,
    calendar: SignInCalendar,
    fallbackCalendar: SignInCalendar?,
): SignInCalendar = mergeWithSignInState(calendar, fallbackCalendar, fallbackTodaySigned, fallbackContinuousSignDays)

internal fun SignInMilestoneRewardDetail?.signInMilestoneLine(): String? = signInMilestoneLine(this)

internal fun toFriendlyMessage(error: WelfareError): String = error.toFriendlyMessage()

internal fun VipCenterInfo.isVip(): Boolean = isVip

/** A task's reward card, with the amount as the task holds it and the server's [message]. */
internal fun taskRewardOverlay(
    title: String,
    rewardType: TaskRewardType,
    rewardAmount: Float,
    levelName: String? = null,
    message: String? = null,
): RewardOverlayItem? = taskRewardOverlay(title, rewardType, rewardAmount.toDouble(), levelName, serverMsg = message)

/** A task's reward card, with the amount as the task holds it and the server's [message]. */
internal fun taskRewardOverlay(
    title: String,
    rewardType: TaskRewardType,
    rewardAmount: Double,
    message: String?,
): RewardOverlayItem? = taskRewardOverlay(title, rewardType, rewardAmount, serverMsg = message)

/**
 * A watched-ad task's reward card: [imageUrl] is the grant's server message, [expireDisplayText]
 * the membership expiry note and [successSubtitle] a subtitle that replaces the server message.
 */
internal fun taskRewardOverlay(
    title: String,
    rewardType: TaskRewardType,
    rewardValue: Float,
    rewardLevelName: String?,
    imageUrl: String?,
    expireDisplayText: String?,
    successSubtitle: String?,
): RewardOverlayItem? = taskRewardOverlay(
    title,
    rewardType,
    rewardValue.toDouble(),
    rewardLevelName,
    serverMsg = imageUrl,
    subOverride = successSubtitle,
    note = expireDisplayText,
)

// The view model's Koin-held collaborators, for its handler classes (the same instances Koin
// hands the view model).
@get:JvmName("welfare_authRepository")
internal val WelfareViewModel.authRepository: AuthRepository get() = getKoin().get()
internal val WelfareViewModel.loginOverlay: LoginOverlayFacade get() = getKoin().get()
internal val WelfareViewModel.getSignInRewardPreviewUseCase: GetSignInRewardPreviewUseCase get() = getKoin().get()
@get:JvmName("welfare_getTaskListUseCase")
internal val WelfareViewModel.getTaskListUseCase: GetTaskListUseCase get() = getKoin().get()
internal val WelfareViewModel.getVipPlansUseCase: GetVipPlansUseCase get() = getKoin().get()
internal val WelfareViewModel.getWatchDurationStatusUseCase: GetWatchDurationStatusUseCase get() = getKoin().get()
internal val WelfareViewModel.reportShareUseCase: ReportShareUseCase get() = getKoin().get()
@get:JvmName("welfare_adTaskRewardRunner")
internal val WelfareViewModel.adTaskRewardRunner: AdTaskRewardRunner get() = getKoin().get()
internal val WelfareViewModel.log: Logger get() = Logger.withTag("WelfareVM")

internal fun WelfareViewModel.getAuthRepository(): AuthRepository = authRepository
internal fun WelfareViewModel.getSignInPromptStore(): SignInPromptStore = getKoin().get()
internal fun WelfareViewModel.getGetTaskListUseCase(): GetTaskListUseCase = getTaskListUseCase
internal fun WelfareViewModel.getAdTaskRewardRunner(): AdTaskRewardRunner = adTaskRewardRunner
internal fun WelfareViewModel.getMakeupSignInUseCase(): MakeupSignInUseCase = getKoin().get()

/** Reloads the sign-in calendar of [ownerKey] on [date] into the page. */
internal suspend fun WelfareViewModel.loadSignInCalendar(ownerKey: String, date: LocalDate) {
    SignInCalendarLoader(this, ownerKey, date)()
}

/**
 * Starts the double-reward status request and completes [deferred] with the status once the
 * first answer (or none) is in.
 */
internal fun WelfareViewModel.launchSignInDoubleStatusRequest(
    ownerKey: String,
    date: LocalDate,
    deferred: CompletableDeferred<SignInDoubleStatus?>,
) {
    val firstObservation = CompletableDeferred<Unit>()
    launchSignInDoubleStatusRequest(ownerKey, date, firstObservation = firstObservation)
    backgroundScope.launch {
        firstObservation.await()
        deferred.complete(state.value.signInDoubleStatus)
    }
}

/**
 * The page after a sign-in from [source]: signed today with the response's streak and reward, the
 * calendar patched to match, the milestone line and its confirmed membership minutes, today's cell
 * highlighted on the page, and the double dialog opened when [openDoubleDialog] (else the result
 * dialog, for a sign-in from the dialog).
 */
internal fun WelfareState.submitSignInResultState(
    source: SignInSource,
    result: SignInResult,
    milestoneText: String?,
    milestoneReward: SignInMilestoneRewardDetail?,
    openDoubleDialog: Boolean,
): WelfareState = copy(
    isSigningIn = false,
    todaySigned = true,
    continuousSignDays = result.newSignDays,
    isSignInDialogVisible = source == SignInSource.Dialog && isSignInDialogVisible && !openDoubleDialog,
    isSignInResultVisible = source == SignInSource.Dialog && !openDoubleDialog,
    isSignInDoubleDialogVisible = openDoubleDialog,
    isPageSignInReward = source == SignInSource.Page,
    signInSpotlightKey = todayCell?.takeIf { source == SignInSource.Page }?.let { "day:${it.day}" },
    hasPendingMinuteReward = milestoneReward?.isMembership == true && milestoneReward.queued,
    confirmedSignInRewardAmount = result.rewardAmount,
    rewardAnimValue = result.rewardAmount.toFloat(),
    rewardAnimType = TaskRewardType.Coin,
    signInResult = result,
    signInMilestoneReward = milestoneReward,
    signInResultExtraText = milestoneText,
    signInDialogFreshResult = true,
    calendar = calendar?.copy(
        todaySigned = true,
        totalSignDays = result.newSignDays,
        lastSignReward = result.rewardAmount,
        doubleCoin = result.doubleCoin ?: calendar.doubleCoin,
        pendingSignBubbleFly = true,
    ),
    confirmedSignInMilestoneMinutes = confirmedSignInMilestoneMinutes.withConfirmedMilestone(milestoneReward, result.newSignDays),
)

internal fun withConfirmedMilestone(
    minutesByDay: Map<Int, Long>,
    detail: SignInMilestoneRewardDetail?,
    fallbackDay: Int,
): Map<Int, Long> = minutesByDay.withConfirmedMilestone(detail, fallbackDay)
