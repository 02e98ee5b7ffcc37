package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A seek that the playback machine hands to the player and waits on. Holds a Playable, so it is
 * not a data class; requests compare by identity. finish reports the outcome to onFinished once:
 * later calls, from a replacing seek or a cancelled effect, are ignored.
 */
class CoordinatedPlaybackSeekRequest(
    val videoId: String,
    val selection: EpisodeSelection,
    val playable: Playable,
    val positionMs: Long,
    val origin: PlaybackSeekOrigin = PlaybackSeekOrigin.User,
    private val onFinished: ((Boolean) -> Unit)? = null,
) {
    /**
     * A seek that holds only while the page's bound session is still [expectedEpisodeTag] at
     * [expectedPlaybackGeneration] (a skip seek, [awaitSkipSeek]); [onComplete] gets the verdict.
     */
    constructor(
        videoId: String,
        selection: EpisodeSelection,
        playable: Playable,
        positionMillis: Long,
        origin: PlaybackSeekOrigin,
        expectedEpisodeTag: String,
        expectedPlaybackGeneration: Long,
        onComplete: (Boolean) -> Unit,
    ) : this(videoId, selection, playable, positionMillis, origin, onComplete) {
        this.expectedEpisodeTag = expectedEpisodeTag
        this.expectedPlaybackGeneration = expectedPlaybackGeneration
    }

    /** The bound episode the seek is for, null when any session of the selection will do. */
    var expectedEpisodeTag: String? = null
        private set

    /** The bind of that episode the seek is for, null when any will do. */
    var expectedPlaybackGeneration: Long? = null
        private set

    private val finished = AtomicBoolean(false)

    val isFinished: Boolean get() = finished.get()

    fun finish(success: Boolean) {
        if (finished.compareAndSet(false, true)) onFinished?.invoke(success)
    }

    override fun toString(): String =
        "CoordinatedPlaybackSeekRequest(videoId=$videoId, positionMs=$positionMs, origin=$origin, finished=$isFinished)"
}
