package com.yy.myuko.shared.presentation.screen.episode

/** Whether playback may start now (see decidePlaybackStart). */
enum class PlaybackStartDecision {
    Start,

    /** The screen is not the active one; start when it becomes active. */
    HoldForInactiveScreen,

    /** The app is in the background without a surface; start when it comes to the foreground. */
    HoldUntilAppForeground,
}
