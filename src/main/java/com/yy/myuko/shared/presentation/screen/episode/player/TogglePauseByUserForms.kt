package com.yy.myuko.shared.presentation.screen.episode.player

import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import org.tallator.mediamp.MediampPlayer

/** The call form of [MediampPlayer.togglePauseByUser] that the player content uses. */
internal fun togglePauseByUser(
    player: MediampPlayer,
    sendAction: (EpisodeAction) -> Unit,
) = player.togglePauseByUser(sendAction)
