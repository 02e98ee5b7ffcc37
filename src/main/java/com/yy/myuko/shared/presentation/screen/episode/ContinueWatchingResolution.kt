package com.yy.myuko.shared.presentation.screen.episode

/**
 * Where resuming from the watch history stands for the playing episode: still looking the
 * position up, ready to seek to it, waiting for the player to confirm a coordinated seek, or done.
 */
sealed interface ContinueWatchingResolution {
    data class Resolving(val episodeSelection: EpisodeSelection?) : ContinueWatchingResolution

    class ReadyToSeek(val request: ContinueWatchingSeekRequest) : ContinueWatchingResolution

    class AwaitingCoordinatedSeek(val request: CoordinatedPlaybackSeekRequest) : ContinueWatchingResolution

    data object Completed : ContinueWatchingResolution
}
