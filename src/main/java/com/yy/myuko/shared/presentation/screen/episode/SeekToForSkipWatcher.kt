/*
 * Runs a skip seek through the episode action pipeline only while the session, pooled player,
 * episode state, loaded playable and continue-watching resolution all still agree. The
 * coordinator's verdict is raced against invalidation. A landing watcher runs on the main
 * dispatcher beside the seek and may arm an intro cover. The view-model fields for the watcher
 * sequence, landing job, in-flight tag and confirm timeout are shared with that watcher. The
 * finally block reads them to decide whether to keep, signal or tear down the watcher and cover.
 */
package com.yy.myuko.shared.presentation.screen.episode

import androidx.lifecycle.viewModelScope
import com.yy.myuko.feature.videoplayer.player.getStableKey
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

// Submits a coordinated skip seek for the expected episode and playback generation and waits
// until the coordinator resolves it or the seek is invalidated. Returns true at once when the
// player is already at or past `positionMillis`.
internal suspend fun EpisodeViewModel.awaitSkipSeek(
    scope: CoroutineScope,
    expectedEpisodeTag: String,
    expectedPlaybackGeneration: Long,
    positionMillis: Long,
): Boolean {
    // Each guard returns false without seeking. The pool check uses reference identity, so a
    // rebuilt player for the same tag fails it.
    val session = _activePlayerSession.value
    if (session.episodeTag != expectedEpisodeTag) return false
    if (session.playbackGeneration != expectedPlaybackGeneration) return false
    if (playerPool.peek(expectedEpisodeTag) !== session.player) return false
    val active = state.value as? EpisodeState.Active ?: return false
    val playing = active.playback as? PlaybackState.Playing ?: return false
    if (EpisodeViewModel.episodeTag(playing.selection.episodeName, playing.selection.episodeNum) != expectedEpisodeTag) {
        return false
    }
    if (playerPool.getLoadedPlayable(expectedEpisodeTag)?.getStableKey() != playing.currentPlayable.getStableKey()) {
        return false
    }
    // Skip seeks wait until continue-watching resolution has finished.
    if (playing.continueWatchingResolution !is ContinueWatchingResolution.Completed) return false
    // Already at or past the target: no seek, watcher or cover is started.
    if (session.player.getCurrentPositionMillis() >= positionMillis) return true
    val reached = CompletableDeferred<Boolean>()
    val seekRequest = CoordinatedPlaybackSeekRequest(
        videoId = active.videoId,
        selection = playing.selection,
        playable = playing.currentPlayable,
        positionMillis = positionMillis.coerceAtLeast(0L),
        origin = PlaybackSeekOrigin.SkipIntroOutro,
        expectedEpisodeTag = expectedEpisodeTag,
        expectedPlaybackGeneration = expectedPlaybackGeneration,
        // Completed with the coordinator's verdict on the seek.
        onComplete = { accepted -> reached.complete(accepted) },
    )
    // UNDISPATCHED runs awaitSeekInvalidated on the caller's thread until it first suspends, so it
    // is already waiting before the seek is dispatched.
    val invalidated = scope.async(start = CoroutineStart.UNDISPATCHED) {
        awaitSeekInvalidated(seekRequest)
    }
    // An unknown duration becomes 0, which makes every skip count as intro. Example: with a
    // duration of 1,200,000 and a target of 600,000, the product is 1,200,000 and the skip is an
    // outro.
    val durationMillis = session.player.mediaProperties.value?.durationMillis ?: 0L
    // A target in the second half of a known duration is an outro skip; everything else counts as intro.
    val isIntroSkip = !(durationMillis > 0L && positionMillis * 2 >= durationMillis)
    val nowMs = skipSeekClock.elapsedNow().inWholeMilliseconds
    val capStart = skipSeekCapStart(
        skipSeekCapStart,
        expectedEpisodeTag,
        expectedPlaybackGeneration,
        positionMillis,
        nowMs,
    )
    // The result is stored so the next call passes it back in as the previous cap.
    this.skipSeekCapStart = capStart
    // The intro cover is only armed within 10 s of the start of the current skip-seek cap.
    val armIntroCover = isIntroSkip && nowMs - capStart.startedAtMs < 10000L
    // Example: a cap started at 3,000 ms, checked at 12,500 ms, gives 9,500, which is under
    // 10,000, so the cover is armed.
    if (armIntroCover) {
        introCoverArmSeq++
        _introSkipSeekingTag.value = expectedEpisodeTag
    }
    // The captured sequence is passed to the watcher, and the failure path increments the field
    // again, so the two no longer match.
    skipSeekWatcherSeq++
    val watcherSeq = skipSeekWatcherSeq
    // Only one landing watcher runs, because any earlier one is cancelled first.
    skipSeekLandingJob?.cancel()
    introSkipSeekInFlightTag = expectedEpisodeTag
    // The marker is cleared so the finally check sees only a timeout recorded during this call.
    skipSeekConfirmTimedOut = null
    val landed = MutableStateFlow(false)
    // The watcher is launched in viewModelScope, not in scope, so it can outlive this call when
    // the seek is accepted or its confirmation times out.
    skipSeekLandingJob = viewModelScope.launch(Dispatchers.Main.immediate) {
        watchSkipSeekLanding(
            expectedEpisodeTag,
            expectedPlaybackGeneration,
            positionMillis,
            armIntroCover,
            landed,
            capStart,
            watcherSeq,
        )
    }
    var accepted = false
    try {
        dispatchAction(EpisodeAction.SubmitCoordinatedSeek(seekRequest))
        // Whichever finishes first wins, and invalidation always yields false.
        accepted = select<Boolean> {
            reached.onAwait { acceptedSeek -> acceptedSeek }
            invalidated.onAwait { false }
        }
    } finally {
        // This also runs on cancellation, with accepted still false.
        invalidated.cancel()
        if (accepted) {
            landed.value = true
        } else if (skipSeekConfirmTimedOut == (expectedEpisodeTag to positionMillis)) {
            // A confirm timeout for this exact tag and target leaves the watcher and the cover in
            // place.
            EpisodeViewModel.playbackLogger.d {
                "event=skip_seek_confirm_timeout_keep_cover tag=$expectedEpisodeTag target=$positionMillis"
            }
        } else {
            // The watcher is torn down only if it is still ours, because a newer call may have
            // started its own.
            if (skipSeekWatcherSeq == watcherSeq) {
                skipSeekWatcherSeq++
                skipSeekLandingJob?.cancel()
            }
            // The tag is cleared only if it is still ours, because a newer call may have set its
            // own.
            if (introSkipSeekInFlightTag == expectedEpisodeTag) {
                introSkipSeekInFlightTag = null
            }
            // Only a cover armed by this call is released or resolved.
            if (armIntroCover && leftSkipEpisode(expectedEpisodeTag)) {
                releaseIntroCoverAfterLeaving(expectedEpisodeTag)
            } else if (armIntroCover) {
                resolveSkipSeekInvalidated(expectedEpisodeTag)
            }
        }
    }
    return accepted
}
