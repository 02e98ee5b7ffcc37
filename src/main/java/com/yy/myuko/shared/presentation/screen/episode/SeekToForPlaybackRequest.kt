/*
 * Seeks a view model's bound player for a playback request and reports whether the seek landed
 * while that request stayed current. Both public entry points build a SeekToForPlaybackRequest. It
 * waits for a matching player session, resolves the target, re-checks the session, seeks through
 * waitUntilSeekApplied under a timeout, then re-checks once more. The checks read shared state:
 * the view model's active session, its state flow and its player pool. Any change in episode tag,
 * playback generation, player instance or loaded playable's stable key turns the result into
 * Superseded.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult
import com.yy.myuko.feature.videoplayer.player.getStableKey
import com.yy.myuko.feature.videoplayer.player.markNextSeekAsQualitySwitch
import com.yy.myuko.feature.videoplayer.player.seekToAndAwaitConfirmation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.tallator.mediamp.MediampPlayer

/**
 * One seek attempt, parameterised by how it tells whether it is still current and whether its
 * target must be resolved from the live player.
 */
private class SeekToForPlaybackRequest(
    private val selection: EpisodeSelection,
    private val expectedEpisodeTag: String?,
    private val viewModel: EpisodeViewModel,
    private val expectedPlaybackGeneration: Long?,
    private val resolveTargetMillis: (suspend (MediampPlayer) -> Long)?,
    private val positionMillis: Long,
    private val isCurrentRequest: (EpisodeState) -> Boolean,
    private val playable: Playable,
    private val videoId: String,
    private val origin: PlaybackSeekOrigin,
) {
    /**
     * Checks currency at three points: before choosing a session, after resolving the target, and
     * after the seek is confirmed; each check only reads snapshots.
     */
    suspend fun invoke(): SeekConfirmationResult {
        val requestTag = EpisodeViewModel.episodeTag(selection.episodeName, selection.episodeNum)
        // A caller that pinned an episode tag is rejected at once when the selection names another
        // episode, before any waiting.
        if (expectedEpisodeTag != null && expectedEpisodeTag != requestTag) {
            return SeekConfirmationResult.Superseded
        }
        // Wait for a session that belongs to this request.
        val session = combine(
            viewModel._activePlayerSession,
            viewModel.state,
        ) { activeSession, state ->
            activeSession?.takeIf {
                // The combined flow yields null until the request is current, the session plays
                // this tag and the pool holds the same playable; first() has no timeout, so this
                // suspends until that holds or the coroutine is cancelled.
                isCurrentRequest(state) &&
                    it.episodeTag == requestTag &&
                    viewModel.playerPool.getLoadedPlayable(requestTag)?.getStableKey() == playable.getStableKey()
            }
        }.filterNotNull().first()
        // Coordinated requests carry their own generation; continue-watching adopts whatever
        // generation the matched session has.
        val generation = expectedPlaybackGeneration ?: session.playbackGeneration
        val player = session.player
        val resolvedTargetMillis = if (resolveTargetMillis != null) {
            // Resolving may suspend, so the session and state can change here, which is why every
            // check below is repeated.
            resolveTargetMillis(player)
        } else {
            positionMillis
        }
        // The request may have been replaced while resolving the target.
        val afterSessionSnapshotGuard = viewModel._activePlayerSession.value
        if (!isCurrentRequest(viewModel.state.value)) {
            return SeekConfirmationResult.Superseded
        }
        if (afterSessionSnapshotGuard.episodeTag != requestTag) {
            return SeekConfirmationResult.Superseded
        }
        if (afterSessionSnapshotGuard.playbackGeneration != generation) {
            return SeekConfirmationResult.Superseded
        }
        // Reference comparison: a different player instance fails even if it plays the same
        // episode.
        if (afterSessionSnapshotGuard.player !== player) {
            return SeekConfirmationResult.Superseded
        }
        // The pool must still map this tag to the very player being seeked.
        if (viewModel.playerPool.peek(requestTag) !== player) {
            return SeekConfirmationResult.Superseded
        }
        if (viewModel.playerPool.getLoadedPlayable(requestTag)?.getStableKey() != playable.getStableKey()) {
            return SeekConfirmationResult.Superseded
        }
        // The timeout callback only logs and records; the returned result still decides the
        // outcome.
        val seekConfirmation = awaitSeekConfirmationWithTimeout(
            onTimeout = {
                EpisodeViewModel.playbackLogger.w {
                    "event=seek_confirm_timeout target=$resolvedTargetMillis pos=${player.currentPositionMillis} tag=$requestTag"
                }
                if (origin == PlaybackSeekOrigin.SkipIntroOutro) {
                    // Records the requested position, not the resolved target, paired with the
                    // tag.
                    viewModel.skipSeekConfirmTimedOut = requestTag to positionMillis
                }
            },
            seek = {
                waitUntilSeekApplied(
                    player = player,
                    targetMillis = resolvedTargetMillis,
                    origin = origin,
                )
            },
        )
        // Timeouts and failed seeks are returned unchanged and skip the post-seek checks.
        if (seekConfirmation != SeekConfirmationResult.Confirmed) {
            return seekConfirmation
        }
        // Confirm that nothing changed while waiting for the seek.
        val afterConfirmSessionSnapshot = viewModel._activePlayerSession.value
        val afterConfirmStateSnapshot = viewModel.state.value
        if (!isCurrentRequest(afterConfirmStateSnapshot)) {
            return SeekConfirmationResult.Superseded
        }
        // Unlike the pre-seek checks, this also requires an Active state for the same video; a
        // non-Active state gives null, which never equals videoId.
        val activeAfterSeek = afterConfirmStateSnapshot as? EpisodeState.Active
        if (activeAfterSeek?.videoId != videoId) {
            return SeekConfirmationResult.Superseded
        }
        if (afterConfirmSessionSnapshot.episodeTag != requestTag) {
            return SeekConfirmationResult.Superseded
        }
        if (afterConfirmSessionSnapshot.playbackGeneration != generation) {
            return SeekConfirmationResult.Superseded
        }
        if (afterConfirmSessionSnapshot.player !== player) {
            return SeekConfirmationResult.Superseded
        }
        if (viewModel.playerPool.peek(requestTag) !== player) {
            return SeekConfirmationResult.Superseded
        }
        if (viewModel.playerPool.getLoadedPlayable(requestTag)?.getStableKey() != playable.getStableKey()) {
            return SeekConfirmationResult.Superseded
        }
        return SeekConfirmationResult.Confirmed
    }
}

/** The continue-watching resolution of [state]'s playing episode, null when nothing plays. */
private fun continueWatchingResolutionOf(state: EpisodeState): ContinueWatchingResolution? =
    ((state as? EpisodeState.Active)?.playback as? PlaybackState.Playing)?.continueWatchingResolution

/** Seeks [player] to [targetMillis] and waits for the landing; a quality switch's seek is marked as such. */
internal suspend fun waitUntilSeekApplied(
    player: MediampPlayer,
    targetMillis: Long,
    origin: PlaybackSeekOrigin,
): SeekConfirmationResult {
    // The mark must be set before the seek it applies to.
    if (origin == PlaybackSeekOrigin.QualitySwitch) player.markNextSeekAsQualitySwitch()
    return player.seekToAndAwaitConfirmation(targetMillis)
}

/**
 * The continue-watching seek of [request] on its bound player, while the playing episode still
 * waits on it ([ContinueWatchingResolution.ReadyToSeek]); the end window is checked again when the
 * request asks for it ([seekToForContinueWatchingTarget]).
 */
suspend fun EpisodeViewModel.seekToForContinueWatching(request: ContinueWatchingSeekRequest): SeekConfirmationResult {
    // Handed to the target resolver; this function does not read it afterwards.
    val resolvedTargetMs = Ref.LongRef()
    // Continue-watching has no pinned tag or generation and always seeks as a user seek; it stays
    // current only while ReadyToSeek holds this exact request object.
    return SeekToForPlaybackRequest(
        selection = request.selection,
        expectedEpisodeTag = null,
        viewModel = this,
        expectedPlaybackGeneration = null,
        resolveTargetMillis = { player -> seekToForContinueWatchingTarget(player, request, request.positionMs, resolvedTargetMs) },
        positionMillis = request.positionMs,
        isCurrentRequest = { state ->
            (continueWatchingResolutionOf(state) as? ContinueWatchingResolution.ReadyToSeek)?.request === request
        },
        playable = request.playable,
        videoId = request.videoId,
        origin = PlaybackSeekOrigin.User,
    ).invoke()
}

/** The coordinated seek of [request] on its bound player, while the request is still current ([isCoordinatedPlaybackSessionCurrent]). */
suspend fun EpisodeViewModel.seekToForCoordinatedPlayback(request: CoordinatedPlaybackSeekRequest): SeekConfirmationResult =
    SeekToForPlaybackRequest(
        selection = request.selection,
        expectedEpisodeTag = request.expectedEpisodeTag,
        viewModel = this,
        expectedPlaybackGeneration = request.expectedPlaybackGeneration,
        resolveTargetMillis = null,
        positionMillis = request.positionMs,
        isCurrentRequest = { isCoordinatedPlaybackSessionCurrent(request) },
        playable = request.playable,
        videoId = request.videoId,
        origin = request.origin,
    ).invoke()

/**
 * [request] is unfinished, the playing episode of its video waits on it, and the bound session
 * plays its episode.
 */
fun EpisodeViewModel.isCoordinatedPlaybackSessionCurrent(request: CoordinatedPlaybackSeekRequest): Boolean {
    // A finished request is never current, whatever the state says.
    if (request.isFinished) return false
    val state = this.state.value
    // A state for another video, or one that is not Active, rejects the request.
    if ((state as? EpisodeState.Active)?.videoId != request.videoId) return false
    val awaiting = continueWatchingResolutionOf(state) as? ContinueWatchingResolution.AwaitingCoordinatedSeek
    // Identity check: an equal but distinct request awaiting the coordinated seek does not count.
    if (awaiting?.request !== request) return false
    // Compares the session's tag with one rebuilt from the selection's name and number, the same
    // way invoke builds its request tag.
    return _activePlayerSession.value.episodeTag ==
        EpisodeViewModel.episodeTag(request.selection.episodeName, request.selection.episodeNum)
}
