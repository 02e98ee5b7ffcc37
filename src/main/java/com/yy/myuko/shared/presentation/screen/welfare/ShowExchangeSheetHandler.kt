package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginEvent

/**
 * Shows the exchange BottomSheet; requires login.
 */
internal class ShowExchangeSheetHandler(
    private val viewModel: WelfareViewModel,
) {
    /**
     * The sheet flag and preferred id are set first, so the stale check reads state after that
     * update and the reload runs with the sheet already open.
     */
    suspend operator fun invoke(action: WelfareAction.ShowExchangeSheet) {
        if (viewModel.authRepository.loginState.value is LoginState.LoggedIn) {
            viewModel.updateState {
                it.copy(
                    showExchangeSheet = true,
                    preferredLevelId = action.preferredLevelId,
                )
            }
            // Verify-on-open: if the state is still the stale-cache copy, reload it
            // before the exchange goes on.
            if (viewModel.state.value.isStaleFromCache) {
                viewModel.reloadStaleBeforeExchange()
            }
        } else {
            // Not logged in: show the login overlay instead of the sheet.
            viewModel.loginOverlay.show(LoginEvent.Generic("登录后即可兑换会员"))
        }
    }
}
