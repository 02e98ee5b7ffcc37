package com.yy.myuko.feature.videoplayer.player

/**
 * Per-player bookkeeping for the process-wide fallback pin ([EngineFallbackSessionPin]): a switch
 * away from MAO that the user can see becomes a candidate; the candidate votes once the fallback
 * engine has rendered a frame. A MAO first frame that the user sees clears the votes, since MAO
 * then plays again.
 */
class EngineFallbackPinTracker<E : Any>(
    private val sessionPin: EngineFallbackSessionPin<E>,
) {
    private var sourceKey: String? = null
    private var lastErrorMessage: String? = null
    private var pendingCandidate: EngineFallbackPin<E>? = null

    /** A new source (or none): forgets the pending candidate and the last engine error. */
    fun reset(sourceKey: String? = null) {
        this.sourceKey = sourceKey
        lastErrorMessage = null
        pendingCandidate = null
    }

    fun onEngineError(message: String?) {
        lastErrorMessage = message
    }

    /** Healthy playback with no switch pending: an earlier error no longer explains a later switch. */
    fun onPlaying() {
        if (pendingCandidate == null) lastErrorMessage = null
    }

    /** Returns the verdict for the log line. */
    fun onEngineSwitched(
        fromMao: Boolean,
        changed: Boolean,
        to: E,
        reason: String,
        hasAttachedViews: Boolean,
        foremostVisible: Boolean,
        activePage: Boolean,
    ): String {
        val verdict = when {
            !changed -> "unchanged"
            !fromMao -> "not_from_mao"
            !hasAttachedViews || !foremostVisible || !activePage -> "not_visible"
            else -> "candidate"
        }
        pendingCandidate = if (verdict == "candidate") {
            EngineFallbackPin(to, lastErrorMessage ?: reason, sourceKey)
        } else {
            null
        }
        return verdict
    }

    /** The pending candidate's vote, once; null when no visible switch away from MAO is pending. */
    fun onFallbackEngineRendered(): EngineFallbackPinVote<E>? {
        val candidate = pendingCandidate ?: return null
        pendingCandidate = null
        return sessionPin.vote(candidate)
    }

    /** Returns how many votes were cleared (0 unless MAO rendered where the user sees it). */
    fun onFirstFrameRendered(
        currentEngineIsMao: Boolean,
        hasAttachedViews: Boolean,
        foremostVisible: Boolean,
        activePage: Boolean,
    ): Int {
        if (!currentEngineIsMao || !hasAttachedViews || !foremostVisible || !activePage) return 0
        pendingCandidate = null
        return sessionPin.clearVotes()
    }
}
