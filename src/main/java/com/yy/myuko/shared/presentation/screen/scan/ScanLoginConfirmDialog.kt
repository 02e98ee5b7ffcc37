package com.yy.myuko.shared.presentation.screen.scan

/** 确认登录页的弹窗状态。 */
sealed interface ScanLoginConfirmDialog {
    /** 二维码已过期，无法继续登录。 */
    data object Expired : ScanLoginConfirmDialog

    /** 因网络错误无法确认，可重试。 */
    data class NetworkFailure(val retry: ScanLoginSubmit) : ScanLoginConfirmDialog
}
