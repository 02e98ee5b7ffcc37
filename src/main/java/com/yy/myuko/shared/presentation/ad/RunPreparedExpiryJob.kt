/*
 * Waits for a prepared reward session to expire, then invalidates it as Expired and, if allowed,
 * renews the preload. The wait is the server's remaining seconds, capped by a debug TTL when one
 * is set.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.PreparedRewardSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun runPreparedExpiryJob(
    session: PreparedRewardSession,
    preloadCooldown: AdTaskRewardRunner,
    pending: Ref.ObjectRef<AdTaskRewardRunner.PreparedPending?>,
    scope: CoroutineScope,
) {
    // Example: expiresAt 1000 and now 940 give 60 s, and a debug TTL of 10 shortens the wait to 10
    // s. A negative remaining time means no delay.
    val serverRemaining =
        session.expiresAt -
            preloadCooldown.nowEpochSeconds().toLong()
    val debugTtl = preloadCooldown.debugPreparedTtlSeconds()
    val ttl =
        debugTtl?.let { sec ->
            preloadCooldown.preloadLog.i {
                "RewardAdPreload debug_ttl seconds=$sec server_remaining=$serverRemaining"
            }
            minOf(serverRemaining, sec)
        } ?: serverRemaining
    delay(ttl.coerceAtLeast(0) * 1000L)
    // pending.element is read only after the delay. Renewal happens only if this call reports that
    // it invalidated the session.
    if (preloadCooldown.invalidatePrepared(pending.element, AdTaskRewardRunner.PreparedInvalidationReason.Expired)) {
        // A null result means the session should be renewed. Any other value is the skip reason
        // and is only logged.
        val skipReason = preloadCooldown.takeExpiryRenewal()
        if (skipReason == null) {
            if (!preloadCooldown.deferPreloadUntilVisible(scope, "expired")) {
                preloadCooldown.restartPreload("expired")
            }
        } else {
            preloadCooldown.preloadLog.i {
                "RewardAdPreload expired renew=skipped reason=$skipReason"
            }
        }
    }
}
