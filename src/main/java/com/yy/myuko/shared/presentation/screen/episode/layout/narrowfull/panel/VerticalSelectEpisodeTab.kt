package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

/** The two tabs of the portrait select-episode panel: the introduction and the episode grid. */
enum class VerticalSelectEpisodeTab {
    Intro,
    Episode,
}
