/*
 * Gives the player's current position in milliseconds, with negative readings clamped to 0.
 */
package com.yy.myuko.shared.presentation.screen.episode

import org.tallator.mediamp.MediampPlayer

internal class ResumePositionForLocalCache(
    private val player: MediampPlayer,
) {
    operator fun invoke(): Long = player.getCurrentPositionMillis().coerceAtLeast(0L)
}
