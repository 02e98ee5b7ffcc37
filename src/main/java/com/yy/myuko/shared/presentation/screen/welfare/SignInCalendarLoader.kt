/*
 * Fetches the sign-in reward preview and applies it to state only if the coroutine is still active
 * and is still the current request for its account key and date. On success it records that key
 * and date as the cache owner and merges the calendar into state. On failure it clears loading and
 * may mark the calendar stale.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.datetime.LocalDate

internal class SignInCalendarLoader(
    private val viewModel: WelfareViewModel,
    private val requestOwnerKey: String,
    private val requestDate: LocalDate,
) {
    suspend operator fun invoke() {
        val result = viewModel.getSignInRewardPreviewUseCase()
        // Drop responses of cancelled or superseded requests.
        if (currentCoroutineContext().isActive.not()) return
        if (viewModel.isCurrentSignInCalendarRequest(requestOwnerKey, requestDate).not()) return
        result.fold(
            ifLeft = { error ->
                viewModel.log.i { "signin_preview failed error=$error" }
                viewModel.updateState { markCalendarStale(it) }
            },
            ifRight = { calendar ->
                viewModel.signInCalendarCacheOwnerKey = requestOwnerKey
                viewModel.signInCalendarCacheDate = requestDate
                viewModel.updateState { mergeSignInCalendar(calendar, it) }
            },
        )
    }

    companion object {
        private fun mergeSignInCalendar(
            calendar: SignInCalendar,
            state: WelfareState,
        ): WelfareState {
            // mergeWithSignInState receives the current calendar, todaySigned and
            // continuousSignDays as fallbacks; its result then supplies todaySigned and
            // continuousSignDays in state, keeping them consistent with the calendar.
            val naturalCalendar = mergeWithSignInState(
                calendar = calendar,
                fallbackCalendar = state.calendar,
                fallbackTodaySigned = state.todaySigned,
                fallbackContinuousSignDays = state.continuousSignDays,
            )
            return state.copy(
                calendar = naturalCalendar,
                isSignInCalendarLoading = false,
                isSignInCalendarStale = false,
                todaySigned = naturalCalendar.todaySigned,
                continuousSignDays = naturalCalendar.continuousSignDays,
                isSignInStateLoaded = true,
                isSignInStatePending = false,
            )
        }

        private fun markCalendarStale(state: WelfareState): WelfareState {
            return state.copy(
                isSignInCalendarLoading = false,
                isSignInCalendarStale = state.calendar == null || state.isSignInFromCache,
            )
        }
    }
}
