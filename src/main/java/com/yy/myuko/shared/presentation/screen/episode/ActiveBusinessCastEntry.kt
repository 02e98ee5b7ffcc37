/*
 * Handles the cast action while the episode screen is in its Active phase and returns a FlowRedux
 * state change. Devices without casting get a message, and logged-out users get a login overlay
 * plus a pending request under a bumped epoch. Logged-in users pass a recovery gate on the cast
 * session. A route built from connection, local playback and occupancy checks then either returns
 * to the cast remote or issues a new castRequest carrying the playback position. castEntry is the
 * internal entry that delegates here.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.feature.videoplayer.data.playbackStateWithStall
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.login.LoginEvent

private suspend fun EpisodeViewModel.activeBusinessCastEntry(state: ChangeableState<EpisodeState.Active>, action: EpisodeAction.Cast,): ChangedState<EpisodeState> {
    val current = state.snapshot
    if (!current.isCastAvailable) {
        poseEffect(EpisodeEffect.ShowMessage("当前设备暂不支持投屏", null, EpisodeMessageTopic.Cast))
        return state.noChange()
    }
    // Reached only when casting is available, and before the login check, so clicks from
    // logged-out users are reported too.
    castPlaybackSession.reportEntryClick(current.videoId)
    if (observeLoginStateUseCase.current() !is LoginState.LoggedIn) {
        // An inactive screen drops the identity, so no request is built and the login overlay is
        // shown without storing anything.
        val identity = currentCastIdentityOrNull(current)?.takeIf { identity ->
            current.isScreenActive
        }
        // The new epoch is one past the stored one: castRequestEpoch 4 gives a pending request
        // with epoch 5.
        val request = identity?.let { stable -> EpisodeCastRequest(epoch = current.castRequestEpoch + 1L, identity = stable) }
        val shown = loginOverlay.show(
            LoginEvent.CastRequired(
                {},
                {
                    if (request != null) {
                        dispatchAction(EpisodeAction.InternalCastLoginDismissed(request))
                    }
                },
            ),
        )
        // State changes only when a request exists and the overlay reports it was shown; otherwise
        // the click leaves state untouched.
        return if (request != null && shown) {
            // Remember the request so it can be resumed once login finishes.
            state.mutate {
                copy(
                    castRequestEpoch = request.epoch,
                    pendingCastRequest = request,
                    castRequest = null,
                )
            }
        } else {
            state.noChange()
        }
    }

    // Both are set only inside the gate's proceed callback, so they stay false and null when the
    // gate never calls it.
    var proceed = false
    var startPositionMs: Long? = null
    val ok = runCastEntryRecoveryGate(
        castPlaybackSession.snapshot.value.state,
        {
            proceed = true
            // Reads the fresh snapshot, and a position exists only while playback is Playing.
            startPositionMs = (state.snapshot.playback as? PlaybackState.Playing)?.let {
                _activePlayerSession.value.player.getCurrentPositionMillis()
            }
        },
        { message ->
            poseEffect(EpisodeEffect.ShowMessage(message, null, EpisodeMessageTopic.Cast))
        },
    )
    // When the gate rejects, its message callback has already shown any text, and state stays
    // unchanged.
    if (!ok) {
        return state.noChange()
    }
    val identity = currentCastIdentityOrNull(current)
    val castSnapshot = castPlaybackSession.snapshot.value
    val remotePlayback = (castSnapshot.state as? CastSessionState.Connected)?.playback
    // Returning to the remote needs an active screen as well as the session and video checks.
    val returnsToRemote = current.isScreenActive &&
        castEntryReturnsToRemote(
            sessionConnected = castPlaybackSession.isConnected(),
            castingVideoId = castingVideoIdOf(
                queue = castSnapshot.queue,
                playback = remotePlayback,
            ),
            localVideoId = current.videoId,
        )
    val playing = current.playback as? PlaybackState.Playing
    var phoneLocallyPlaying = false
    if (playing != null) {
        val player = _activePlayerSession.value.player
        // The phone counts as playing locally only when the player is bound to this playback and
        // its stall-aware state qualifies.
        if (isPlayerBoundToPlayback(player, playing) &&
            isPhoneLocallyPlayingForCast(playbackStateWithStall(player))
        ) {
            phoneLocallyPlaying = true
        }
    }
    // Stays true when nothing is playing or the selection is absent.
    var supportsLocalIdentity = true
    val selection = playing?.selection
    if (selection != null) {
        supportsLocalIdentity = isTvEpisodeOrUnknown(
            occupancy = castOccupancyOf(castSnapshot, current.videoId),
            episodeName = selection.episodeName,
            episodeNum = selection.episodeNum,
        )
    }
    val route = castEntryRouteOf(
        isConnected = returnsToRemote,
        phoneLocallyPlayingThisVideo = phoneLocallyPlaying,
        occupiedRemoteSupportsLocalIdentity = supportsLocalIdentity,
    )
    if (route == CastEntryRoute.ReturnToRemote) {
        navigateBackToCastRemote()
        // Going back to the remote clears both the pending and the active request.
        return state.mutate {
            copy(
                pendingCastRequest = null,
                castRequest = null,
            )
        }
    }
    if (identity != null && current.isScreenActive) {
        return state.mutate {
            // The epoch is taken from the state inside mutate rather than from the earlier
            // snapshot.
            val epoch = castRequestEpoch + 1L
            copy(
                castRequestEpoch = epoch,
                pendingCastRequest = null,
                castRequest = EpisodeCastRequest(epoch, identity, startPositionMs, proceed),
            )
        }
    }
    // Used when no request can be issued; a fixed hint fills in when no blocked reason is given.
    val hint = castEntryBlockedHintOrNull(current) ?: "请先开始在线播放再投屏"
    poseEffect(EpisodeEffect.ShowMessage(hint, null, EpisodeMessageTopic.Cast))
    return state.noChange()
}

/** The cast entry of the Active phase, for the page's [EpisodeAction.Cast] handler (installCast). */
internal suspend fun EpisodeViewModel.castEntry(state: ChangeableState<EpisodeState.Active>, action: EpisodeAction.Cast): ChangedState<EpisodeState> =
    activeBusinessCastEntry(state, action)
