/*
 * Once the ad container has been shown, hands awaitAdLeftForeground the foreground state, a
 * terminal-event check and a fallback that reports a stuck watchdog and then synthesizes a close,
 * both tagged host_foreground.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.MutableState

internal object HostForegroundBackstop {
    suspend fun run(
        hostForegroundCloseGraceMs: Long,
        adForegroundState: () -> AdForegroundState,
        adContainerShownNotified: MutableState<Boolean>,
        terminalEventObserved: MutableState<Boolean>,
        onStuckWatchdogFired: (String, AdCloseProbeResult) -> Unit,
        synthesizeTerminalClose: (String) -> Unit,
    ) {
        // There is nothing to watch before the container-shown flag is set.
        if (!adContainerShownNotified.value) return
        awaitAdLeftForeground(
            500L,
            hostForegroundCloseGraceMs,
            adForegroundState,
            { terminalEventObserved.value },
            {
                onStuckWatchdogFired("host_foreground", AdCloseProbeResult.Unknown)
                synthesizeTerminalClose("host_foreground")
            },
        )
    }
}
