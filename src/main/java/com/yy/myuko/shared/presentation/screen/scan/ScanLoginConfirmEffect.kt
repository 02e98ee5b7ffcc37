/*
 * Confirm page signals: show a toast, exit to the Me screen, or go back to scanning.
 */
package com.yy.myuko.shared.presentation.screen.scan

/** 确认登录页的一次性事件。 */
sealed interface ScanLoginConfirmEffect {
    /**
     * success defaults to false unless set.
     */
    data class ShowToast(
        val message: String,
        val success: Boolean = false
    ) : ScanLoginConfirmEffect

    data object ExitToMe : ScanLoginConfirmEffect

    data object BackToScan : ScanLoginConfirmEffect
}
