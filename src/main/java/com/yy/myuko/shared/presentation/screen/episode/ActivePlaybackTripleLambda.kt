/*
 * Pairs the fixed player with the two combined Long values as one Triple.
 */
package com.yy.myuko.shared.presentation.screen.episode

import org.tallator.mediamp.MediampPlayer

/**
 * Bundles the player together with the two combined values.
 */
internal class ActivePlaybackTripleLambda(
    private val player: MediampPlayer,
) : suspend (
    @ParameterName("stateTransitionTime") Long,
    @ParameterName("triggerTime") Long,
) -> Triple<MediampPlayer, Long, Long> {
    /**
     * Argument order is kept, and consumers destructure the Longs by position.
     */
    override suspend fun invoke(stateTransitionTime: Long, triggerTime: Long) =
        Triple(player, stateTransitionTime, triggerTime)
}
