/*
 * Pairs a player with its mediamp playback state; the Unit argument does not affect the result.
 */
package com.yy.myuko.shared.presentation.screen.episode

import org.tallator.mediamp.MediampPlayer

internal suspend fun pairWithPlayer(
    player: MediampPlayer,
    state: org.tallator.mediamp.PlaybackState,
    unit: Unit,
): Pair<MediampPlayer, org.tallator.mediamp.PlaybackState> = player to state
