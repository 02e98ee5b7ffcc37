/*
 * A state machine deciding how errors are handled around a playback-engine switch. An engine error
 * can be held while a hold candidate exists, published, or swallowed while stale events from the
 * previous engine drain. onEngineSwitched starts that drain and records a resume target, which
 * consumeRestorePosition hands back once. reset clears all state.
 */
package com.yy.myuko.feature.videoplayer.player

class EngineFallbackGuard {

  enum class ErrorAction {
    Hold,
    Publish,
    Swallow,
  }

  var isHolding: Boolean = false
    private set
  private var holdExhausted: Boolean = false

  var isDrainingStaleEvents: Boolean = false
    private set

  private var restoreTargetMs: Long? = null
  private var engineSwitched: Boolean = false

  fun consumeRestorePosition(positionMs: Long, playing: Boolean): Long? {
    if (isDrainingStaleEvents) return null
    val target = restoreTargetMs ?: return null
    // Returns the target only when playback lags it by more than 2 s, for example target 10000 at
    // position 7500. Otherwise the target is dropped once playing, so a near-enough resume needs
    // no seek.
    if (target - positionMs > 2_000L) {
      restoreTargetMs = null
      return target
    }
    if (playing) restoreTargetMs = null
    return null
  }

  fun onEngineSwitched(resumePositionMs: Long, playWhenReady: Boolean): Boolean {
    val wasHolding = isHolding
    isHolding = false
    // After a switch with playWhenReady, holdOrPublish publishes every later engine error until
    // reset.
    if (playWhenReady) engineSwitched = true
    isDrainingStaleEvents = true
    restoreTargetMs = resumePositionMs.takeIf { it > 0L }
    return wasHolding
  }

  fun onErrorCallback(isPlaybackEngineError: Boolean, hasHoldCandidate: Boolean): ErrorAction {
    if (!isPlaybackEngineError) {
      isHolding = false
      return ErrorAction.Publish
    }
    if (isDrainingStaleEvents) return ErrorAction.Swallow
    return holdOrPublish(hasHoldCandidate)
  }

  fun onErrorState(hasHoldCandidate: Boolean): ErrorAction {
    if (isDrainingStaleEvents) return ErrorAction.Swallow
    return holdOrPublish(hasHoldCandidate)
  }

  fun onExplicitSeek() {
    restoreTargetMs = null
  }

  fun onHoldExpired(): Boolean {
    if (!isHolding) return false
    isHolding = false
    holdExhausted = true
    return true
  }

  fun onNonErrorState(reachedBuffering: Boolean) {
    if (!isDrainingStaleEvents && reachedBuffering) isHolding = false
  }

  fun onStaleEventsDrained() {
    isDrainingStaleEvents = false
  }

  fun reset() {
    isHolding = false
    holdExhausted = false
    isDrainingStaleEvents = false
    restoreTargetMs = null
    engineSwitched = false
  }

  private fun holdOrPublish(hasHoldCandidate: Boolean): ErrorAction {
    return if (hasHoldCandidate && !engineSwitched && !holdExhausted) {
      isHolding = true
      ErrorAction.Hold
    } else {
      isHolding = false
      ErrorAction.Publish
    }
  }

  companion object
}
