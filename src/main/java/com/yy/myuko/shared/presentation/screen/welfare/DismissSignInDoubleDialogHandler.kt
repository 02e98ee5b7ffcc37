/*
 * Hides the double-reward dialog and cancels the double-status request unless
 * hasSignInDoubleContext still holds for the updated state; unlike dismissing the sheet, this
 * leaves the calendar request and the other sign-in fields untouched.
 */
package com.yy.myuko.shared.presentation.screen.welfare

internal class DismissSignInDoubleDialogHandler(
    private val viewModel: WelfareViewModel,
) {
    suspend operator fun invoke(action: WelfareAction.DismissSignInDoubleDialog) {
        viewModel.updateState { dismissSignInDoubleDialog()(it) }
        if (hasSignInDoubleContext(viewModel.state.value).not()) {
            viewModel.cancelSignInDoubleStatusRequest()
        }
    }

    companion object {
        private fun dismissSignInDoubleDialog(): (WelfareState) -> WelfareState = { state ->
            state.copy(showSignInDoubleDialog = false)
        }
    }
}
