package com.yy.myuko.shared.presentation.screen.episode

/**
 * The startup resume hint for the player while [preparing] starts playback, by the same rules as
 * its continue-watching resolution: a positive start position is known; a first play, an episode
 * switch or a carried history lookup resumes from play history; anything else starts as is.
 */
internal fun startupResumeHintPlan(preparing: PlaybackState.Preparing): StartupResumeHintPlan = when {
    preparing.startWith > 0L -> StartupResumeHintPlan.Known(preparing.startWith)
    preparing.cause == ResolveCause.FirstPlay ||
        preparing.cause == ResolveCause.SwitchEpisode ||
        preparing.historyLookupSelection != null -> StartupResumeHintPlan.FromHistory.INSTANCE
    else -> StartupResumeHintPlan.None.INSTANCE
}
