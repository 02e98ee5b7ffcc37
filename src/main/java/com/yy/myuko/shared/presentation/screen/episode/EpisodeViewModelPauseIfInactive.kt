package com.yy.myuko.shared.presentation.screen.episode

import org.tallator.mediamp.MediampPlayer

/** Pauses [player] unless [tag] is the active episode. */
internal suspend fun EpisodeViewModel.pauseIfInactive(tag: String, player: MediampPlayer) {
    // Compared against the session current at the time of the call.
    if (tag != _activePlayerSession.value.episodeTag) {
        player.pause()
    }
}
