/*
 * Coordinates temporary pauses of episode playback and decides which playback to resume once every
 * pause reason has cleared. Open pause sessions and a stopped lifecycle are the pause reasons. A
 * single ResumeOwnership names the target to resume, and it moves between three slots. It is
 * active while paused, and pending after resume() was issued until that playback reports PLAYING.
 * It is suspended while a lifecycle stop sets aside an ownership that does not survive the stop.
 * Callers open sessions, release or cancel them through the session, and must forward lifecycle
 * and playback-state events so the slots advance.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import org.tallator.mediamp.PlaybackState

class PlaybackPauseController(
    private val currentPlaybackState: () -> PlaybackState?,
    private val pausePlayback: () -> Unit,
    private val resumePlayback: () -> Unit,
    playbackIdentity: Any,
) {
    /**
     * Set by onLifecycleStopped and cleared by onLifecycleStarted. Both return early on a repeated
     * call, so duplicate events are ignored.
     */
    private var lifecycleStopped = false
    /**
     * Built from the constructor callbacks and matched first in playbackTargetFor. It is the
     * target that claims ownership itself when the lifecycle stops with no session open.
     */
    private val defaultTarget = PlaybackPauseTarget(
        currentPlaybackState,
        pausePlayback,
        resumePlayback,
        playbackIdentity,
    )

    private val pauseSessions = mutableSetOf<PlaybackPauseSession>()
    /**
     * At most one target waits to be resumed. A later session never replaces it.
     */
    private var resumeOwnership: ResumeOwnership? = null
    /**
     * Set once resume() has been issued. It is cleared when that playback reports PLAYING,
     * FINISHED or ERROR, and paused again if a new session or a lifecycle stop arrives first.
     */
    private var pendingResumeOwnership: ResumeOwnership? = null
    /**
     * Holds a non-surviving ownership during a lifecycle stop. onLifecycleStarted discards it,
     * while markResumeForPresentationChange can move it back to active.
     */
    private var suspendedResumeOwnership: ResumeOwnership? = null

    private fun hasTemporaryPauseReason(): Boolean = lifecycleStopped || pauseSessions.isNotEmpty()

    private fun openPauseSession(
        target: PlaybackPauseTarget,
        survivesLifecycleStop: Boolean,
        claimResume: Boolean,
    ): PlaybackPauseSession {
        // A session opened on a playback whose resume is still in flight pauses it again and takes
        // the ownership back. Its later release then resumes that playback instead of losing it.
        reclaimPendingResume(target)
        // Only the first pause reason claims the resume. For example, a page session opened while
        // nothing else pauses claims ownership, while an input session never claims it.
        if (
            claimResume &&
            !hasTemporaryPauseReason() &&
            resumeOwnership == null &&
            target.state().requiresTemporaryPause()
        ) {
            resumeOwnership = ResumeOwnership(target, survivesLifecycleStop)
        } else if (resumeOwnership.matches(target.identity) && survivesLifecycleStop) {
            resumeOwnership?.survivesLifecycleStop = true
        }
        return PlaybackPauseSession(
            this,
            target,
            survivesLifecycleStop,
        ).also(pauseSessions::add)
    }

    internal fun acquireResumeOwnership(session: PlaybackPauseSession) {
        // A late claim is granted only to an open session that is the sole pause reason. With a
        // stopped lifecycle or any other open session, nothing is claimed.
        if (session !in pauseSessions || lifecycleStopped || pauseSessions.any { it !== session }) {
            return
        }
        if (resumeOwnership == null && session.target.state().requiresTemporaryPause()) {
            resumeOwnership = ResumeOwnership(
                session.target,
                session.survivesLifecycleStop,
            )
        }
    }

    internal fun cancelPauseSession(session: PlaybackPauseSession) {
        // Removing the session first makes a repeated cancel, or a cancel after release, a no-op.
        if (!pauseSessions.remove(session)) {
            return
        }
        // Unlike release, cancelling never resumes. It drops every ownership for this playback and
        // pauses it again if its resume was pending.
        cancelResumeOwnership(session.playbackIdentity, pausePending = true)
    }

    private fun playbackTargetFor(identity: Any): PlaybackPauseTarget? {
        // Order decides the result when identities collide: the default target first, then the
        // active, pending and suspended owners, then any open session.
        return when {
            defaultTarget.matches(identity) -> defaultTarget
            resumeOwnership.matches(identity) -> resumeOwnership?.target
            pendingResumeOwnership.matches(identity) -> pendingResumeOwnership?.target
            suspendedResumeOwnership.matches(identity) -> suspendedResumeOwnership?.target
            else -> pauseSessions.firstOrNull { it.matches(identity) }?.target
        }
    }

    private fun reclaimPendingResume(target: PlaybackPauseTarget) {
        val pending = pendingResumeOwnership.takeIf { it.matches(target.identity) } ?: return
        pendingResumeOwnership = null
        resumeOwnership = pending
        pending.target.pause()
    }

    private fun resumeIfReasonsCleared() {
        if (hasTemporaryPauseReason()) {
            return
        }
        // The ownership is taken out of its slot before resuming. A FINISHED or ERROR target is
        // dropped rather than resumed.
        val ownership = resumeOwnership ?: return
        resumeOwnership = null
        when (ownership.target.state()) {
            PlaybackState.FINISHED,
            PlaybackState.ERROR,
                -> return

            else -> {
                // The ownership is parked as pending until PLAYING arrives, so a session or stop
                // in between can still pause it and reclaim it.
                pendingResumeOwnership = ownership
                ownership.target.resume()
            }
        }
    }

    fun openInputPauseSession(
        playbackState: () -> PlaybackState?,
        pause: () -> Unit,
        resume: () -> Unit,
        playbackIdentity: Any,
    ): PlaybackPauseSession {
        return openPauseSession(
            target = PlaybackPauseTarget(playbackState, pause, resume, playbackIdentity),
            survivesLifecycleStop = false,
            claimResume = false,
        )
    }

    fun openPagePauseSession(
        playbackState: () -> PlaybackState?,
        pause: () -> Unit,
        resume: () -> Unit,
        playbackIdentity: Any,
    ): PlaybackPauseSession {
        return openPauseSession(
            target = PlaybackPauseTarget(playbackState, pause, resume, playbackIdentity),
            survivesLifecycleStop = true,
            claimResume = true,
        )
    }

    fun pausePersistently(
        playbackState: () -> PlaybackState?,
        pause: () -> Unit,
        resume: () -> Unit,
        playbackIdentity: Any,
    ) {
        // Clearing all three slots means no later release or lifecycle start resumes anything.
        // Open sessions stay open.
        resumeOwnership = null
        pendingResumeOwnership = null
        suspendedResumeOwnership = null
        PlaybackPauseTarget(playbackState, pause, resume, playbackIdentity).pause()
    }

    internal fun releasePauseSession(session: PlaybackPauseSession) {
        if (!pauseSessions.remove(session)) {
            return
        }
        resumeIfReasonsCleared()
    }

    internal fun releaseInputPauseSessionForLifecycleStop(session: PlaybackPauseSession) {
        // Drops the session without resuming, because the stopped lifecycle remains a pause reason
        // and decides what happens on start.
        pauseSessions.remove(session)
    }

    fun markResumeForPresentationChange(playbackIdentity: Any) {
        resumeOwnership.takeIf { it.matches(playbackIdentity) }?.survivesLifecycleStop = true
        pendingResumeOwnership.takeIf { it.matches(playbackIdentity) }?.survivesLifecycleStop = true
        // A suspended ownership moves back to active, so the next lifecycle start resumes it
        // instead of discarding it.
        suspendedResumeOwnership.takeIf { it.matches(playbackIdentity) }?.run {
            survivesLifecycleStop = true
            suspendedResumeOwnership = null
            resumeOwnership = this
        }
    }

    fun cancelResumeOwnership(playbackIdentity: Any, pausePending: Boolean) {
        if (resumeOwnership.matches(playbackIdentity)) {
            resumeOwnership = null
        }
        if (suspendedResumeOwnership.matches(playbackIdentity)) {
            suspendedResumeOwnership = null
        }
        pendingResumeOwnership.takeIf { it.matches(playbackIdentity) }?.let {
            pendingResumeOwnership = null
            if (pausePending) {
                it.target.pause()
            }
        }
    }

    fun onLifecycleStarted() {
        if (!lifecycleStopped) {
            return
        }
        lifecycleStopped = false
        // Ownerships set aside at stop are discarded here, so only those marked to survive are
        // resumed.
        suspendedResumeOwnership = null
        resumeIfReasonsCleared()
    }

    fun onLifecycleStopped() {
        if (lifecycleStopped) {
            return
        }
        lifecycleStopped = true
        // A resume still in flight is paused again. For example, a page session released just
        // before the stop leaves a pending owner that now either stays active or is suspended.
        pendingResumeOwnership?.let {
            pendingResumeOwnership = null
            it.target.pause()
            if (it.survivesLifecycleStop) {
                resumeOwnership = it
            } else {
                suspendedResumeOwnership = it
                resumeOwnership = null
            }
            return
        }
        resumeOwnership?.let {
            if (it.target.state().requiresTemporaryPause()) {
                it.target.pause()
            }
            if (!it.survivesLifecycleStop) {
                suspendedResumeOwnership = it
                resumeOwnership = null
            }
            return
        }
        // Without open sessions the default playback takes the resume ownership itself.
        if (pauseSessions.isEmpty() && defaultTarget.state().requiresTemporaryPause()) {
            resumeOwnership = ResumeOwnership(defaultTarget, survivesLifecycleStop = true)
            defaultTarget.pause()
            return
        }
        // With sessions open, the default target is only paused and no ownership is created, so
        // lifecycle start alone does not resume it.
        if (defaultTarget.state().requiresTemporaryPause()) {
            defaultTarget.pause()
        }
    }

    fun onPlaybackStateChanged(playbackIdentity: Any, playbackState: PlaybackState) {
        // PLAYING confirms that the pending resume took effect.
        if (playbackState == PlaybackState.PLAYING && pendingResumeOwnership.matches(playbackIdentity)) {
            pendingResumeOwnership = null
        }
        if (playbackState == PlaybackState.FINISHED || playbackState == PlaybackState.ERROR) {
            cancelResumeOwnership(playbackIdentity, pausePending = false)
        }
        // While stopped with no sessions, any playback that starts again is paused at once.
        // Otherwise the sessions enforce their own pause.
        if (!lifecycleStopped || pauseSessions.isNotEmpty()) {
            return
        }
        if (playbackState.requiresTemporaryPause()) {
            playbackTargetFor(playbackIdentity)?.pause()
        }
    }

    internal fun onPauseSessionPlaybackStateChanged(
        session: PlaybackPauseSession,
        playbackState: PlaybackState,
    ) {
        if (session !in pauseSessions) {
            return
        }
        onPlaybackStateChanged(session.playbackIdentity, playbackState)
        // A session keeps its playback held: any state that plays or is about to play triggers
        // session.pause().
        when (playbackState) {
            PlaybackState.READY,
            PlaybackState.PAUSED_BUFFERING,
            PlaybackState.PLAYING,
                -> session.pause()

            PlaybackState.FINISHED,
            PlaybackState.ERROR,
                -> cancelResumeOwnership(session.playbackIdentity, pausePending = false)

            PlaybackState.PAUSED -> Unit
        }
    }
}
