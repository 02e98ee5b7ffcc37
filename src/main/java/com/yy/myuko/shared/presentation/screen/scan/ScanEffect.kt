/*
 * Scan screen signals: open login, open login confirmation with the scanned code and its info,
 * show a toast, or finish.
 */
package com.yy.myuko.shared.presentation.screen.scan

import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo

sealed interface ScanEffect {
    data object NavigateToLogin : ScanEffect

    data class NavigateToLoginConfirm(
        val scanCode: String,
        val info: PcScanLoginInfo
    ) : ScanEffect

    data class ShowToast(val message: String) : ScanEffect

    data object Finish : ScanEffect
}
