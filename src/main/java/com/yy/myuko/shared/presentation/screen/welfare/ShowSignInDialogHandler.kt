/*
 * Opens the sign-in sheet for a logged-in user and starts two requests, double-status and
 * calendar, both keyed by account and today's date. Expired caches are invalidated first, so the
 * validity check below sees current data; a logged-out user gets the login overlay instead.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginEvent

internal class ShowSignInDialogHandler(
    private val viewModel: WelfareViewModel,
) {
    suspend operator fun invoke(action: WelfareAction.ShowSignInDialog) {
        viewModel.invalidateSignInCalendarCacheIfNeeded()
        viewModel.invalidateSignInDoubleStatusIfNeeded()
        val loginState = viewModel.authRepository.loginState.value
        // Returns before any state change, so a logged-out tap leaves the sheet closed and starts
        // no request.
        if (loginState !is LoginState.LoggedIn) {
            viewModel.loginOverlay.show(LoginEvent.Generic("登录一下就能用啦～"))
            return
        }

        val accountKey = signInCalendarOwnerKey(viewModel.authRepository.loginState.value)
        val today = viewModel.currentSignInCalendarDate()
        // A valid cache for this account and day keeps isSignInCalendarLoading false, so the sheet
        // shows cached data; the calendar request is still launched below.
        val cacheValid = viewModel.isSignInCalendarCacheValid(accountKey, today)
        viewModel.updateState { applySignInCalendarValidity(cacheValid)(it) }
        viewModel.launchSignInDoubleStatusRequest(accountKey, today)

        // The loader checks this same account key and date before applying its result.
        viewModel.launchSignInCalendarRequest(accountKey, today) {
            SignInCalendarLoader(viewModel, accountKey, today).invoke()
        }
    }

    companion object {
        // Opens the sign-in sheet; the calendar only shows as loading when no valid cache exists.
        private fun applySignInCalendarValidity(
            cacheValid: Boolean,
        ): (WelfareState) -> WelfareState = { state ->
            state.copy(
                showSignInDialog = true,
                showSignInResult = false,
                showSignInDoubleDialog = false,
                signInReward = null,
                signInDialogError = null,
                isSignInCalendarLoading = !cacheValid,
                isSignInCalendarStale = false,
                signInMessage = null,
                isSigningIn = false,
                signInDoubleReward = null,
                isSignInDoubleLoading = false,
            )
        }
    }
}
