package com.yy.myuko.feature.videoplayer.player

import com.garlenex.player.PlayState
import org.tallator.mediamp.PlaybackState

/**
 * Whether playback is halted by buffering after the engine reports [state]: buffering while the
 * player plays (or already waited) halts it; a user pause, playing again or an end clears it; the
 * preparing states keep [previous].
 */
internal fun pausedByBufferingAfter(state: PlayState, current: PlaybackState, previous: Boolean): Boolean =
    when (state) {
        PlayState.BUFFERING -> current != PlaybackState.PAUSED && (current.isPlaying || current == PlaybackState.PAUSED_BUFFERING || previous)
        PlayState.PREPARING, PlayState.PREPARED -> previous
        PlayState.IDLE, PlayState.PLAYING, PlayState.PAUSED, PlayState.COMPLETED, PlayState.ERROR -> false
    }

/**
 * The mediamp state for an engine state, or null to keep [current]: IDLE and PREPARING keep it,
 * ERROR is published with its details by the player itself, buffering during a user pause stays
 * paused.
 */
internal fun PlayState.toMediampPlaybackStateOrNull(current: PlaybackState): PlaybackState? = when (this) {
    PlayState.IDLE, PlayState.PREPARING, PlayState.ERROR -> null
    PlayState.PREPARED -> if (current == PlaybackState.PLAYING || current == PlaybackState.PAUSED) null else PlaybackState.READY
    PlayState.PLAYING -> PlaybackState.PLAYING
    PlayState.PAUSED -> PlaybackState.PAUSED
    PlayState.BUFFERING -> if (current == PlaybackState.PAUSED) null else PlaybackState.PAUSED_BUFFERING
    PlayState.COMPLETED -> PlaybackState.FINISHED
}
