package com.yy.myuko.feature.videoplayer.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState

/**
 * The player's playback state, where a stall shows as PAUSED_BUFFERING: a player that is waiting
 * for data still counts as running for pause/resume decisions.
 */
fun MediampPlayer.playbackStateWithStall(): PlaybackState = playbackState.value

@JvmName("playbackStateWithStallOf")
fun playbackStateWithStall(player: MediampPlayer): PlaybackState = player.playbackStateWithStall()

fun playbackStateWithStallFlow(player: MediampPlayer): Flow<PlaybackState> = player.playbackState

/** True while the player plays or is stalled in the middle of playing. */
fun MediampPlayer.isPlayingOrStalled(): Boolean = playbackStateWithStall().isPlayingOrStalled()

@JvmName("isPlayingOrStalledOf")
fun isPlayingOrStalled(player: MediampPlayer): Boolean = player.isPlayingOrStalled()

fun MediampPlayer.playingOrStalledFlow(): Flow<Boolean> =
    playbackState.map { it.isPlayingOrStalled() }.distinctUntilChanged()

@JvmName("playingOrStalledFlowOf")
fun playingOrStalledFlow(player: MediampPlayer): Flow<Boolean> = player.playingOrStalledFlow()

private fun PlaybackState.isPlayingOrStalled(): Boolean =
    this == PlaybackState.PLAYING || this == PlaybackState.PAUSED_BUFFERING
