/*
 * Loads the sign-in reward preview through firstFrameTrace. On success it records the cache owner
 * and date, merges the network calendar into state, refreshes the double-reward status and may
 * show the automatic sign-in prompt. On failure it waits for the page snapshot read and then ends
 * loading. Results for a stale owner or date are dropped in both branches.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import kotlinx.datetime.LocalDate

/** 预取签到奖励预览并合入签到日历；成功后按需尝试自动签到弹窗，失败时结束加载状态。 */
internal suspend fun WelfareViewModel.runSignInRewardPreviewLoad(
    ownerKey: String,
    date: LocalDate,
    key: Pair<String, LocalDate>,
    taskListSucceeded: Boolean,
) {
    when (
        val result = firstFrameTrace.request("vip.signInRewardPreview") {
            getSignInRewardPreviewUseCase()
        }
    ) {
        is Either.Right -> {
            // A stale response returns before the cache keys or state are touched, so an owner or
            // date change during the request leaves them intact.
            if (!isCurrentSignInCalendarRequest(ownerKey, date)) return
            signInCalendarCacheOwnerKey = ownerKey
            signInCalendarCacheDate = date
            // Both flags are captured before updateState, because applySignInCalendarState resets
            // isSignInFromCache and isSignInCrossDaySnapshot to false.
            val hadCachedCalendarBeforePatch =
                state.value.isSignInFromCache && state.value.calendar != null
            val fromCrossDaySnapshot =
                state.value.isSignInFromCache && state.value.isSignInFromCrossDaySnapshot
            // The carried key is used only once. If it matches this request, the merge starts from
            // zero continuous days instead of the stored count.
            val carriedSignDaysKeyMatched = crossDayCarriedSignDaysKey == key
            crossDayTemplateKey = null
            crossDayCarriedSignDaysKey = null
            updateState { current ->
                current.applySignInCalendarState(
                    calendar = result.value,
                    resetContinuousSignDays = carriedSignDaysKeyMatched,
                    discardExistingCalendar = fromCrossDaySnapshot,
                )
            }
            firstFrameTrace.signInReady(
                status = "network",
                hadCachedCalendarBeforePatch = hadCachedCalendarBeforePatch,
            )
            refreshPageSignInDoubleStatusIfNeeded(ownerKey, date)
            // The auto-prompt key is cleared only when it matched, so a pending prompt for another
            // key survives.
            val shouldShowDoubleDialog = autoPromptAfterPreviewKey == key
            if (shouldShowDoubleDialog) {
                autoPromptAfterPreviewKey = null
            }
            // The prompt is tried when the task list succeeded or a prompt was queued for this
            // key.
            if (taskListSucceeded || shouldShowDoubleDialog) {
                tryShowAutomaticSignInPrompt(ownerKey, date)
            }
        }
        is Either.Left -> {
            log.w { "签到奖励预览预取失败: ${result.value}" }
            // The staleness check and the state reads below run only after awaitPageSnapshotRead
            // returns.
            awaitPageSnapshotRead()
            if (isCurrentSignInCalendarRequest(ownerKey, date)) {
                if (autoPromptAfterPreviewKey == key) {
                    autoPromptAfterPreviewKey = null
                }
                firstFrameTrace.signInReady(
                    status = "failed",
                    hadCachedCalendarBeforePatch =
                        state.value.isSignInFromCache && state.value.calendar != null,
                )
                updateState { it.clearSignInRewardPreviewLoading() }
            }
        }
    }
}

/** 预取失败时结束加载；没有日历时视为仍使用缓存状态。 */
private fun WelfareState.clearSignInRewardPreviewLoading(): WelfareState =
    copy(
        isSignInRewardPreviewLoading = false,
        isSignInFromCache = calendar == null || isSignInFromCache,
    )

/** 将网络返回的签到日历合入当前状态。 */
private fun WelfareState.applySignInCalendarState(
    calendar: SignInCalendar,
    resetContinuousSignDays: Boolean,
    discardExistingCalendar: Boolean,
): WelfareState {
    // A cross-day snapshot calendar is discarded, so the merge uses only the fresh calendar and
    // todaySigned.
    val base = if (discardExistingCalendar) null else this.calendar
    val merged = mergeWithSignInState(
        newCalendar = calendar,
        existing = base,
        existingTodaySigned = todaySigned,
        existingContinuousDays = if (resetContinuousSignDays) {
            0
        } else {
            continuousSignDays
        },
    )
    return copy(
        calendar = merged,
        isSignInRewardPreviewLoading = false,
        isSignInFromCache = false,
        todaySigned = merged.todaySigned,
        continuousSignDays = merged.continuousSignDays,
        isSignInCalendarLoaded = true,
        isSignInFromCrossDaySnapshot = false,
        isTodaySignedFromContinuousFallback = false,
    )
}
