/*
 * Hides the login-required sheet in state first, then emits a one-off NavigateToLogin effect so
 * the screen opens the login page.
 */
package com.yy.myuko.shared.presentation.screen.download

class LoginNavigationHandler(
    private val viewModel: DownloadSelectViewModel,
) {

    /**
     * 处理前往登录。
     * 关闭面板并导航到登录页。
     */
    suspend operator fun invoke(login: DownloadSelectAction.GoToLogin) {
        viewModel.updateState { copy(showLoginRequiredSheet = false) }
        viewModel.poseEffect(DownloadSelectEffect.NavigateToLogin)
    }

}
