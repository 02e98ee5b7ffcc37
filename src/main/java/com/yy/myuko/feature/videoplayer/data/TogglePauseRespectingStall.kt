package com.yy.myuko.feature.videoplayer.data

import org.tallator.mediamp.MediampPlayer

/**
 * Pauses a player that plays or is stalled in the middle of playing, and resumes any other.
 * Returns true when it paused.
 */
fun togglePauseRespectingStall(player: MediampPlayer): Boolean =
    if (player.isPlayingOrStalled()) {
        player.pause()
        true
    } else {
        player.resume()
        false
    }
