/*
 * Waits for the network to come back, then probes it before restarting the reward-ad preload. It
 * waits 800 ms, runs one probe attempt with a 30 s limit, and repeats until a probe ends while
 * still online. It returns early once the runner no longer wants a network retry for this
 * generation. Under the runner's preparedLock it clears the cooldown and checks that preload is
 * still wanted, then logs and starts the retry.
 */
package com.yy.myuko.shared.presentation.ad

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource

// 等网络恢复并探测连通后，再重新发起预加载
@OptIn(ExperimentalTime::class)
internal suspend fun schedulePreloadRetryOnNetworkJob(
    online: StateFlow<Boolean>,
    runner: AdTaskRewardRunner,
    generation: Long,
    scope: CoroutineScope,
    attempt: Int,
    cooldownToken: Long,
) {
    // Marked before waiting, so waitedMs covers the whole offline wait and every probe.
    val offlineAt = TimeSource.Monotonic.markNow()
    online.first { it }
    delay(800)
    var transportUp = false
    while (true) {
        if (online.value) {
            if (!runner.stillWantsNetworkRetry(generation)) return
            // True only when the probe returns a non-null result within 30 s. A timeout still lets
            // the loop break, and is logged as "timeout".
            transportUp =
                withTimeoutOrNull(30_000L) {
                    preloadNetworkRetryAttempt(runner)
                } != null
            if (!runner.stillWantsNetworkRetry(generation)) return
            // If the connection dropped during the probe, the loop waits for online again and
            // probes again.
            if (online.value) break
        }
        online.first { it }
        delay(800)
    }
    val shouldRetry =
        synchronized(runner.preparedLock) {
            // Only the cooldown this job was scheduled for is cleared, so a newer cooldown with a
            // different token stays active.
            if (cooldownToken == runner.preloadCooldownToken) {
                runner.preloadCooldown = false
            }
            generation == runner.preparedGeneration &&
                !runner.preparedPaused &&
                !runner.taskRunInFlight
        }
    if (!shouldRetry) return
    runner.preloadLog.i {
        "RewardAdPreload network_back retry=now attempt=$attempt " +
            "waitedMs=${offlineAt.elapsedNow().inWholeMilliseconds} " +
            "transport=${if (transportUp) "up" else "timeout"}"
    }
    // When preload is deferred until visible, neither the retry budget nor startPreload is touched
    // here.
    if (!runner.deferPreloadUntilVisible(scope, "retry")) {
        runner.retryBudget.recordAutoRetryStarted()
        runner.startPreload(scope, "retry", attempt)
    }
}
