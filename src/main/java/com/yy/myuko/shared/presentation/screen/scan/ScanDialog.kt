/*
 * The dialogs of the scan page and the state forms ScanViewModel writes.
 */
package com.yy.myuko.shared.presentation.screen.scan

/** A dialog over the scan page: the code expired, the network failed (retryable), another account's code. */
enum class ScanDialog { Expired, NetworkFailure, AccountMismatch }

/** [adUnlock]: the busy work is an ad unlock, so the page shows the ad loading text. */
internal fun ScanUiState.copy(busy: Boolean, adUnlock: Boolean, dialog: ScanDialog? = this.dialog): ScanUiState =
    copy(busy = busy, adLoading = adUnlock, dialog = dialog)

/** [scanning] true clears what pauses scanning (busy, dialog, waiting for login). */
internal fun ScanUiState.copy(permission: ScanPermissionState, scanning: Boolean): ScanUiState =
    if (scanning) copy(permission = permission, busy = false, dialog = null, awaitingLogin = false) else copy(permission = permission)
