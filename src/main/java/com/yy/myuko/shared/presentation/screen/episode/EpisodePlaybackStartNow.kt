package com.yy.myuko.shared.presentation.screen.episode

/**
 * Whether the episode [episodeTag] may play now ([decidePlaybackStart]): the app's foreground state
 * is read at once ([EpisodeViewModel.isAppForegroundNow]); a picture-in-picture window is a
 * surface that plays in the background.
 */
fun EpisodeViewModel.decidePlaybackStartNow(
    episodeTag: String,
    isScreenActive: Boolean,
    isInPictureInPictureMode: Boolean,
): PlaybackStartDecision {
    val decision = decidePlaybackStart(isAppForegroundNow, isInPictureInPictureMode, isScreenActive)
    if (decision != PlaybackStartDecision.Start) {
        EpisodeViewModel.playbackLogger.d { "playback start held tag=$episodeTag decision=$decision" }
    }
    return decision
}
