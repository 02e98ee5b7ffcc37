package com.yy.myuko.shared.presentation.screen.episode

/** Why a play source is being resolved: the first play, an episode, line or quality change, or a retry. */
enum class ResolveCause {
    FirstPlay,
    SwitchEpisode,
    SwitchSource,
    SwitchQuality,
    Retry,
}
