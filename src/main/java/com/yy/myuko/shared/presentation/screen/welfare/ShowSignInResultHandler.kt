/*
 * Shows the sign-in result view in place of the sheet and double dialog when a confirmed reward
 * amount is present, then launches the double-status request for the current account and today.
 */
package com.yy.myuko.shared.presentation.screen.welfare

internal class ShowSignInResultHandler(
    private val viewModel: WelfareViewModel,
) {
    suspend operator fun invoke(action: WelfareAction.ShowSignInResult) {
        // Invalidation runs before the guard, so it happens even when the result is not shown.
        viewModel.invalidateSignInCalendarCacheIfNeeded()
        if (viewModel.state.value.confirmedSignInRewardAmount == null) return
        viewModel.updateState { showSignInResult()(it) }
        val accountKey = signInCalendarOwnerKey(viewModel.authRepository.loginState.value)
        val today = viewModel.currentSignInCalendarDate()
        viewModel.launchSignInDoubleStatusRequest(accountKey, today)
    }

    companion object {
        private fun showSignInResult(): (WelfareState) -> WelfareState = { state ->
            state.copy(
                showSignInDialog = false,
                showSignInResult = true,
                showSignInDoubleDialog = false,
            )
        }
    }
}
