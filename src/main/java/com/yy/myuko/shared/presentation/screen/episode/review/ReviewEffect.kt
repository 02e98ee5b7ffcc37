package com.yy.myuko.shared.presentation.screen.episode.review

/** One-off results of the review page: a toast, or a cue that the video's score changed. */
sealed interface ReviewEffect {
    data class ShowMessage(val message: String) : ReviewEffect
    data object RefreshVideoDetailScore : ReviewEffect
}
