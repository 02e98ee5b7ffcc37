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
    private val finished = AtomicBoolean(false)

    val isFinished: Boolean get() = finished.get()

    fun finish(success: Boolean) {
        if (finished.compareAndSet(false, true)) onFinished?.invoke(success)
    }

    override fun toString(): String =
        "CoordinatedPlaybackSeekRequest(videoId=$videoId, positionMs=$positionMs, origin=$origin, finished=$isFinished)"
}
