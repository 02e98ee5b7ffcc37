/*
 * Confirm page state: the submission underway and the dialog shown, each null when there is none.
 */
package com.yy.myuko.shared.presentation.screen.scan

data class ScanLoginConfirmUiState(
    val submitting: ScanLoginSubmit? = null,
    val dialog: ScanLoginConfirmDialog? = null
)
