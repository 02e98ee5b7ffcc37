/*
 * Hides the sign-in result view, then cancels the double-status request only when
 * hasSignInDoubleContext is false for the state after that change; no other field or request is
 * touched.
 */
package com.yy.myuko.shared.presentation.screen.welfare

internal class DismissSignInResultHandler(
    private val viewModel: WelfareViewModel,
) {
    suspend operator fun invoke(action: WelfareAction.DismissSignInResult) {
        viewModel.updateState { dismissSignInResult()(it) }
        if (hasSignInDoubleContext(viewModel.state.value).not()) {
            viewModel.cancelSignInDoubleStatusRequest()
        }
    }

    companion object {
        private fun dismissSignInResult(): (WelfareState) -> WelfareState = { state ->
            state.copy(showSignInResult = false)
        }
    }
}
