package com.yy.myuko.shared.presentation.screen.episode.component

import org.tallator.mediamp.PlaybackState

/**
 * One player that a PlaybackPauseController can pause and resume; identity tells players apart.
 */
class PlaybackPauseTarget(
    private val playbackState: () -> PlaybackState?,
    private val pausePlayback: () -> Unit,
    private val resumePlayback: () -> Unit,
    val identity: Any,
) {
    fun state(): PlaybackState? = playbackState()

    fun pause() = pausePlayback()

    fun resume() = resumePlayback()

    fun matches(other: Any?): Boolean = other != null && identity == other
}

/**
 * The right to resume a target once every temporary pause reason is gone. survivesLifecycleStop
 * keeps it across an app stop.
 */
class ResumeOwnership(
    val target: PlaybackPauseTarget,
    var survivesLifecycleStop: Boolean,
)

internal fun ResumeOwnership?.matches(owner: Any?): Boolean = matches(this, owner)

internal fun PlaybackState?.requiresTemporaryPause(): Boolean = this != null && requiresTemporaryPause(this)

/**
 * An open pause reason for one target. close releases it (and may resume), cancel drops it without
 * resuming.
 */
class PlaybackPauseSession internal constructor(
    private val controller: PlaybackPauseController,
    val target: PlaybackPauseTarget,
    val survivesLifecycleStop: Boolean,
) {
    val playbackIdentity: Any get() = target.identity

    fun matches(identity: Any?): Boolean = target.matches(identity)

    fun pause() = target.pause()

    fun onPlaybackStateChanged(state: PlaybackState) = controller.onPauseSessionPlaybackStateChanged(this, state)

    /** Claims the resume later, for a session that opened without it. */
    fun acquireResumeOwnership() = controller.acquireResumeOwnership(this)

    fun close() = controller.releasePauseSession(this)

    fun cancel() = controller.cancelPauseSession(this)

    fun closeForLifecycleStop() = controller.releaseInputPauseSessionForLifecycleStop(this)
}
