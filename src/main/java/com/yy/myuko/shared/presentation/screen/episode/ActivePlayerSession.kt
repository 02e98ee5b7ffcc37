package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState
import org.tallator.mediamp.features.PlayerFeatures
import org.tallator.mediamp.features.playerFeaturesOf
import org.tallator.mediamp.metadata.MediaProperties
import org.tallator.mediamp.source.MediaData

/** The player bound to playback and the episode ([EpisodeViewModel.episodeTag]) it plays. */
data class ActivePlayerSession(
    val episodeTag: String,
    val player: MediampPlayer,
    /** Counts the binds of this page: each [EpisodeViewModel.setActivePlayerSession] opens the next one. */
    val playbackGeneration: Long = 0L,
)

/**
 * The session's player before any pooled player is bound: it plays nothing, so no playback is
 * ever bound to it ([EpisodeViewModel.isPlayerBoundToPlayback]).
 */
internal object UnboundMediampPlayer : MediampPlayer {
    override val currentPlaybackState: MediampPlaybackState get() = MediampPlaybackState.READY
    override val playbackState: StateFlow<MediampPlaybackState> = MutableStateFlow(MediampPlaybackState.READY)
    override val mediaProperties: StateFlow<MediaProperties?> = MutableStateFlow(null)
    override val currentPositionMillis: StateFlow<Long> = MutableStateFlow(0L)
    override val features: PlayerFeatures = playerFeaturesOf()

    override suspend fun setMediaData(data: MediaData) = Unit
    override fun pause() = Unit
    override fun resume() = Unit
    override fun stopPlayback() = Unit
    override fun getCurrentPositionMillis(): Long = 0L
    override fun seekTo(positionMillis: Long) = Unit
    override fun close() = Unit
}
