/*
 * Waits until the ad handle reports loaded, logs the load time and a shortened nonce, then records
 * a success in the retry budget.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.PreparedRewardSession
import kotlinx.coroutines.flow.first
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource

@OptIn(ExperimentalTime::class)
internal suspend fun runPreparedReadyLogJob(
    handle: PreparedRewardAdOverlay.Handle,
    preloadCooldown: AdTaskRewardRunner,
    startMark: TimeSource.Monotonic.ValueTimeMark,
    session: PreparedRewardSession,
) {
    // Suspends until loadState is true. If it never is, the job stays suspended until cancelled
    // and onSuccess is never called.
    handle.loadState.first { it }
    preloadCooldown.preloadLog.i {
        "RewardAdPreload ready in=${startMark.elapsedNow().inWholeMilliseconds}ms nonce=${toDiagnosticNonce(session.nonce)}"
    }
    preloadCooldown.retryBudget.onSuccess()
}
