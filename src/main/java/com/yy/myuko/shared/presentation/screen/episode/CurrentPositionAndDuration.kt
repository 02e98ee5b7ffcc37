/*
 * Returns the player's position and duration in milliseconds as a pair; a negative position
 * becomes 0 and an unknown duration is 0.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.CoroutineScope
import org.tallator.mediamp.MediampPlayer

internal class CurrentPositionAndDuration(
    private val player: MediampPlayer,
) {
    suspend operator fun CoroutineScope.invoke(): Pair<Long, Long> = Pair(
        player.getCurrentPositionMillis().coerceAtLeast(0L),
        player.mediaProperties.value?.durationMillis ?: 0L,
    )
}
