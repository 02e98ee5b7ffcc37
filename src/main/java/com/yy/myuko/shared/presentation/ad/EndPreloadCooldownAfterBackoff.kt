/*
 * Waits for the last, longest retry backoff step, then ends the preload cooldown for the given
 * token.
 */
package com.yy.myuko.shared.presentation.ad

import kotlinx.coroutines.delay

internal suspend fun endPreloadCooldownAfterBackoff(
    preloadCooldown: AdTaskRewardRunner,
    cooldownToken: Long?,
) {
    delay(AdTaskRewardRunner.PREPARED_RETRY_BACKOFF_MS.last())
    preloadCooldown.endPreloadCooldown(cooldownToken)
}
