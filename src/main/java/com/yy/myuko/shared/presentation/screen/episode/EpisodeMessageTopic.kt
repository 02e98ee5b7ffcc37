package com.yy.myuko.shared.presentation.screen.episode

/** What an [EpisodeEffect.ShowMessage] is about, so the screen can route it (e.g. cast hints apart). */
enum class EpisodeMessageTopic {
    General,
    PlayerState,
    Cast,
    Reward,
}
