/*
 * Runs one delayed preload retry, clearing a matching cooldown first and dropping the retry if
 * state changed during the wait.
 */
package com.yy.myuko.shared.presentation.ad

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun AdTaskRewardRunner.schedulePreloadRetry(
    waitMs: Long,
    scope: CoroutineScope,
    attempt: Int,
    cooldownToken: Long?,
    generation: Long,
) {
    delay(waitMs)
    // Holding the lock makes the cooldown reset and the eligibility check one step.
    val eligible = synchronized(preparedLock) {
        // Only the cooldown armed with this token is cleared, so a newer cooldown survives a stale
        // retry.
        if (cooldownToken != null && cooldownToken == preloadCooldownToken) {
            preloadCooldown = false
        }
        // The retry is dropped if the generation moved on, preloading is paused or a task run is
        // active.
        !(generation != preparedGeneration || preparedPaused || taskRunInFlight)
    }
    if (!eligible) return
    // A deferred retry is neither counted against the budget nor started here.
    if (!deferPreloadUntilVisible(scope, "retry")) {
        retryBudget.recordAutoRetryStarted()
        startPreload(scope, "retry", attempt)
    }
}
