package com.yy.myuko.shared.presentation.screen.episode

/**
 * Retains the preload window around the active episode.
 */
internal object PreloadWindowRetainer {
  /**
   * The episode tag is read from the active player session at call time.
   */
  suspend fun retainPreloadWindow(viewModel: EpisodeViewModel) {
    viewModel.retainPreloadWindow(
      playingEpisodeTag = viewModel._activePlayerSession.value.episodeTag,
    )
  }
}
