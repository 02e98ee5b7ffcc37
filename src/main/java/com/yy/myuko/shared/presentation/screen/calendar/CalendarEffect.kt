package com.yy.myuko.shared.presentation.screen.calendar

/**
 * Calendar side effects
 */
sealed interface CalendarEffect {
    /**
     * Navigate to the episode video playback screen.
     *
     * @param videoId ID of the video to play.
     */
    data class NavigateToEpisodePlay(val videoId: String) : CalendarEffect

    /**
     * Navigate back
     */
    data object NavigateBack : CalendarEffect

    /**
     * Navigate to the main screen
     */
    data object NavigateToMain : CalendarEffect

    /**
     * Show a message
     */
    data class ShowMessage(val message: String) : CalendarEffect
}
