/*
 * Closes the quota-exhausted sheet by clearing its state flag, with no other state change and no
 * effect.
 */
package com.yy.myuko.shared.presentation.screen.download

class QuotaExhaustedSheetDismissHandler(
    private val viewModel: DownloadSelectViewModel,
) {

    /**
     * 处理关闭配额耗尽底部面板。
     */
    suspend operator fun invoke(sheet: DownloadSelectAction.DismissQuotaExhaustedSheet) {
        viewModel.updateState { copy(showQuotaExhaustedSheet = false) }
    }

}
