/*
 * Closes the sign-in sheet by resetting its dialog fields in state, then cancels the calendar
 * request and, only if hasSignInDoubleContext is false for the updated state, the double-status
 * request.
 */
package com.yy.myuko.shared.presentation.screen.welfare

internal class DismissSignInDialogHandler(
    private val viewModel: WelfareViewModel,
) {
    suspend operator fun invoke(action: WelfareAction.DismissSignInDialog) {
        viewModel.updateState { resetSignInDialog()(it) }
        viewModel.cancelSignInCalendarRequest()
        // The state is read after updateState, so this check runs against the reset fields rather
        // than the pre-dismiss ones.
        if (hasSignInDoubleContext(viewModel.state.value).not()) {
            viewModel.cancelSignInDoubleStatusRequest()
        }
    }

    companion object {
        private fun resetSignInDialog(): (WelfareState) -> WelfareState = { state ->
            state.copy(
                showSignInDialog = false,
                signInReward = null,
                signInDialogError = null,
                isSignInCalendarLoading = false,
                isSignInCalendarStale = false,
                signInMessage = null,
                isSigningIn = false,
                signInDoubleReward = null,
            )
        }
    }
}
