package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.bindPlayable
import com.yy.myuko.feature.videoplayer.player.getStableKey

/**
 * Plays [playable] as episode [episodeName]/[episodeNum]: the episode's pooled player gets the
 * playable (a player that held another one is stopped first), becomes the bound session and the
 * page's other players pause. Returns the session's playback generation.
 */
suspend fun EpisodeViewModel.handlePlay(episodeName: String, episodeNum: Int, playable: Playable): Long {
    val tag = EpisodeViewModel.episodeTag(episodeName, episodeNum)
    val player = playerPool.acquire(tag)
    val loaded = playerPool.getLoadedPlayable(tag)
    if (loaded != null && loaded.getStableKey() != playable.getStableKey()) {
        playerPool.clearLoadedPlayable(tag)
        stopPooledPlayerForRebind(player)
    }
    EpisodeViewModel.playbackLogger.i { "event=play tag=$tag playable=${playable.getStableKey()}" }
    player.bindPlayable(playable)
    playerPool.setLoadedPlayable(tag, playable)
    val session = setActivePlayerSession(tag, player)
    playerPool.pauseAllExcept(tag)
    return session.playbackGeneration
}
