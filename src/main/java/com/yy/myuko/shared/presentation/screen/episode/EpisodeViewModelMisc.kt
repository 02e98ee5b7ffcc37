package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.bindPlayable
import com.yy.myuko.feature.videoplayer.player.getStableKey
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/*
 * How the resume of a preloaded episode ([resumePreloadedEpisode], the playback machine's
 * onResumePreloaded) binds a pooled player and hands it to the page's session.
 */

/** The switch-fix log of episode switches, the one the playback machine writes too. */
internal val EpisodeViewModel.Companion.SwitchFixLogger get() = PlaybackStateMachine.SwitchFixLogger

/** Binds [playable] to [tag]'s pooled [player]; true when the player took it without an error. */
internal suspend fun EpisodeViewModel.bindActivePlayable(tag: String, player: MediampPlayer, playable: Playable): Boolean {
    EpisodeViewModel.playbackLogger.i { "event=bind tag=$tag playable=${playable.getStableKey()}" }
    player.bindPlayable(playable)
    return player.playbackState.value != MediampPlaybackState.ERROR
}

/**
 * After [bindActivePlayable] ([ready] is its result): the bind starts the player, so it is held
 * while the page is hidden; a player that the bind left in error stays so for its error report.
 */
internal fun EpisodeViewModel.settlePlayerAfterBind(tag: String, player: MediampPlayer, caller: String, ready: Boolean) {
    if (!ready) {
        EpisodeViewModel.playbackLogger.w { "$caller: bind of $tag left the player in error" }
        return
    }
    holdPlayerIfHidden(tag, player, caller, "after bind")
}

/** Makes [player] the session's, and with [playWhenReady] it plays (unless the page is hidden). */
internal fun EpisodeViewModel.setActivePlayerSession(episodeTag: String, player: MediampPlayer, playWhenReady: Boolean): ActivePlayerSession =
    setActivePlayerSession(episodeTag, player).also {
        if (playWhenReady && !holdPlayerIfHidden(episodeTag, player, "setActivePlayerSession", "play when ready")) {
            resumeLoadedPlayer(player)
        }
    }

/**
 * Notes an error that [player] raised while it was bound, now that it is [session]'s player: the
 * bound player's states ([boundPlayerStates]) hand it to the playback machine, once a generation.
 */
internal fun EpisodeViewModel.recordPendingBindError(tag: String, player: MediampPlayer, session: ActivePlayerSession) {
    if (player.playbackState.value != MediampPlaybackState.ERROR) return
    EpisodeViewModel.playbackLogger.w { "event=bind_error_pending tag=$tag generation=${session.playbackGeneration}" }
}
