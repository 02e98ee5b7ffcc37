/*
 * Once the ad container is shown, computes a wait deadline from the credential expiry, the current
 * time and the fallback cap. It then hands awaitOnScreenAdBackstop the foreground state, a
 * terminal-event check, an on_screen watchdog callback and the credential-expired handler.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.MutableState

internal object OnScreenBackstop {
    suspend fun run(
        onScreenRecheckMs: Long,
        credentialExpiresAtEpochMs: Long,
        nowEpochMs: () -> Long,
        onScreenFallbackMaxWaitMs: Long,
        adForegroundState: () -> AdForegroundState,
        handleCredentialExpired: () -> Unit,
        adContainerShownNotified: MutableState<Boolean>,
        terminalEventObserved: MutableState<Boolean>,
        handleWatchdogFired: (String) -> Unit,
    ) {
        if (!adContainerShownNotified.value) return
        // nowEpochMs is read once here to fix the deadline, while the lambda itself is passed on
        // for later readings.
        val deadlineEpochMs =
            resolveAdOnScreenWaitDeadlineEpochMs(
                credentialExpiresAtEpochMs,
                nowEpochMs(),
                onScreenFallbackMaxWaitMs,
            )
        awaitOnScreenAdBackstop(
            500L,
            onScreenRecheckMs,
            deadlineEpochMs,
            nowEpochMs,
            adForegroundState,
            { terminalEventObserved.value },
            { handleWatchdogFired("on_screen") },
            handleCredentialExpired,
        )
    }
}
