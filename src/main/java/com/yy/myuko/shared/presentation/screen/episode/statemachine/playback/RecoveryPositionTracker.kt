/*
 * Tracks the latest playback attempt and the last seen playing position, so recovery can pick a
 * resume point. onAttemptStart opens an attempt and returns its token, onAttemptBound ties it to a
 * generation, and onPosition reports progress. resolve reads that state under one lock and passes
 * what belongs to the asking owner to recoveryResumePosition.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

class RecoveryPositionTracker(private val nowMs: () -> Long) {

  private val lock = Any()
  private var attemptSeq: Long = 0
  private var attemptOwner: Any? = null
  private var attemptStartMs: Long? = null
  private var attemptGeneration: Long? = null
  private var attemptRendered: Boolean = false
  private var lastOwner: Any? = null
  private var lastGeneration: Long = Long.MIN_VALUE
  private var lastMs: Long = 0L
  private var lastAtMs: Long = 0L

  fun onAttemptStart(owner: Any, startMs: Long?): Long = synchronized(lock) {
    attemptSeq += 1
    attemptOwner = owner
    // A negative start becomes 0, for example -300 gives 0.
    attemptStartMs = startMs?.coerceAtLeast(0L)
    attemptGeneration = null
    attemptRendered = false
    // Drops this owner's older last-known position so that it cannot outlive the new attempt.
    if (lastOwner === owner) lastOwner = null
    attemptSeq
  }

  fun onAttemptBound(owner: Any, generation: Long) = synchronized(lock) {
    if (attemptOwner === owner) attemptGeneration = generation
    Unit
  }

  fun onHistoryStart(token: Long, startMs: Long) = synchronized(lock) {
    // A history read that arrives after a newer attempt, or after frames have played, is ignored.
    if (token == attemptSeq && !attemptRendered) {
      attemptStartMs = startMs.coerceAtLeast(0L)
    }
  }

  fun onPosition(owner: Any, generation: Long, positionMs: Long, isPlaying: Boolean) = synchronized(lock) {
    if (!isPlaying) return@synchronized

    // Positions of the current attempt count only once it is bound to a generation
    if (attemptOwner === owner) {
      val bound = attemptGeneration ?: return@synchronized
      // For example, once the attempt is bound to generation 5, reports from generation 4 are
      // dropped.
      if (generation < bound) return@synchronized
      attemptRendered = true
    }

    // Positions of other owners are recorded too. A position of 0 is never kept.
    if (positionMs > 0L) {
      lastOwner = owner
      lastGeneration = generation
      lastMs = positionMs
      lastAtMs = nowMs()
    }
  }

  fun resolve(owner: Any, currentGeneration: Long?, fallbackMs: Long, fallbackStarted: Boolean): RecoveryResumePosition = synchronized(lock) {
    val ownAttempt = owner === attemptOwner
    // The last position counts only if it came from this owner and from the same generation.
    val ownLast = currentGeneration != null && owner === lastOwner && lastGeneration == currentGeneration
    val started = fallbackStarted || (ownAttempt && attemptRendered)
    val lastKnownAgeMs = nowMs() - lastAtMs

    recoveryResumePosition(
      fallbackMs,
      started,
      if (ownAttempt) attemptStartMs else null,
      if (ownLast) lastMs else null,
      if (ownLast) lastKnownAgeMs else null,
    )
  }

}
