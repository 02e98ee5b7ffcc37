/*
 * Closes the login-required sheet by clearing its state flag; no effect is emitted and nothing
 * else changes.
 */
package com.yy.myuko.shared.presentation.screen.download

class LoginRequiredSheetDismissHandler(
    private val viewModel: DownloadSelectViewModel,
) {

    /**
     * 处理关闭登录引导底部面板。
     */
    suspend operator fun invoke(sheet: DownloadSelectAction.DismissLoginRequiredSheet) {
        viewModel.updateState { copy(showLoginRequiredSheet = false) }
    }

}
