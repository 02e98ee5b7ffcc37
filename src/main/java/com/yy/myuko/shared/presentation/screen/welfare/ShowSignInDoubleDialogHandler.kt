/*
 * Switches from the sheet or result view to the double-reward dialog, but only once a confirmed
 * sign-in reward amount exists, then launches the double-status request for the current account
 * and date.
 */
package com.yy.myuko.shared.presentation.screen.welfare

internal class ShowSignInDoubleDialogHandler(
    private val viewModel: WelfareViewModel,
) {
    suspend operator fun invoke(action: WelfareAction.ShowSignInDoubleDialog) {
        viewModel.invalidateSignInCalendarCacheIfNeeded()
        // Without a confirmed amount, nothing changes and no request starts.
        if (viewModel.state.value.confirmedSignInRewardAmount == null) return
        viewModel.updateState { showSignInDoubleDialog()(it) }
        val accountKey = signInCalendarOwnerKey(viewModel.authRepository.loginState.value)
        val today = viewModel.currentSignInCalendarDate()
        viewModel.launchSignInDoubleStatusRequest(accountKey, today)
    }

    companion object {
        private fun showSignInDoubleDialog(): (WelfareState) -> WelfareState = { state ->
            state.copy(
                showSignInDialog = false,
                showSignInResult = false,
                showSignInDoubleDialog = true,
            )
        }
    }
}
