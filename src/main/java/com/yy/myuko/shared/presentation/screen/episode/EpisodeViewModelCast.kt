package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.FlowReduxBuilder
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.cast.CastEntitlement
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackQueue
import com.yy.myuko.shared.domain.cast.CastRemotePlayback
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.statemachine.installCastOccupiedPlaybackGuard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/*
 * The episode page's side of casting: the cast entry (EpisodeAction.Cast) builds a cast request,
 * which is resolved to the playing episode's media and queue here (InternalCastResolved), prepared
 * on the app's CastPlaybackSession and opened on the cast page (EpisodeEffect.NavigateToCast), or
 * pushed at once to the TV of a connected session. Disconnecting hands playback back to the phone.
 */

private val castLogger = logger("EpisodeCast")

/** Where the cast entry goes: back to the remote of the TV that plays this video, or a new cast. */
enum class CastEntryRoute { ReturnToRemote, NewCast }

/**
 * The connected TV plays this video and either the phone is not playing it, or the TV's episode is
 * the phone's (or unknown): the entry returns to the remote. Otherwise the phone's episode is cast.
 */
fun castEntryRouteOf(
    isConnected: Boolean,
    phoneLocallyPlayingThisVideo: Boolean,
    occupiedRemoteSupportsLocalIdentity: Boolean,
): CastEntryRoute =
    if (isConnected && (!phoneLocallyPlayingThisVideo || occupiedRemoteSupportsLocalIdentity)) {
        CastEntryRoute.ReturnToRemote
    } else {
        CastEntryRoute.NewCast
    }

/** The entry returns to the remote only while a session is connected and casts [localVideoId]. */
fun castEntryReturnsToRemote(sessionConnected: Boolean, castingVideoId: String?, localVideoId: String): Boolean =
    sessionConnected && castingVideoId != null && castingVideoId == localVideoId

/** The video the TV plays: the remote playback's, else the queue's. */
fun castingVideoIdOf(queue: CastPlaybackQueue?, playback: CastRemotePlayback?): String? =
    playback?.videoId ?: queue?.videoId

/** The phone counts as playing while its player runs or waits for data. */
fun isPhoneLocallyPlayingForCast(state: MediampPlaybackState): Boolean =
    state == MediampPlaybackState.PLAYING || state == MediampPlaybackState.PAUSED_BUFFERING

/** The TV of the session that casts [videoId], with its episode; null when none does. */
fun castOccupancyOf(snapshot: CastSessionSnapshot, videoId: String): CastOccupancy? {
    val connected = snapshot.state as? CastSessionState.Connected ?: return null
    val playback = connected.playback?.takeIf { it.videoId == videoId }
    val queue = snapshot.queue?.takeIf { it.videoId == videoId }
    if (playback == null && queue == null) return null
    return CastOccupancy(
        connected.deviceName,
        playback?.episodeName ?: queue?.episodeName,
        playback?.episodeNum ?: queue?.episodeNum,
    )
}

/** True when no TV plays this video, its episode is unknown, or it is the phone's episode. */
fun isTvEpisodeOrUnknown(occupancy: CastOccupancy?, episodeName: String, episodeNum: Int): Boolean =
    occupancy?.episodeName == null || occupancy.episodeNum == null ||
        (occupancy.episodeName == episodeName && occupancy.episodeNum == episodeNum)

/** Media whose address the cast session still has to resolve from the queue (no URL, no local file). */
val CastMedia.isCastAddressPending: Boolean get() = url.isBlank() && localMedia == null

/** Pending-address media opens the cast page only with a queue to resolve it and time left to cast. */
fun castAddressPendingOpensCast(queue: CastPlaybackQueue?, entitlement: CastEntitlement?): Boolean =
    queue != null && entitlement?.canCast == true

/** Push failures that the cast page handles itself (unlocking time, another quality, a new device). */
fun castPushFailureOpensCast(error: CastError): Boolean =
    error is CastError.EntitlementRequired || error is CastError.QualityUnavailable || error == CastError.DeviceDisconnected

/** A request that the entry gate did not let straight through (a lost TV) opens the device picker. */
val EpisodeCastRequest.reselectDevice: Boolean get() = !proceed

/** Why the cast entry can't cast now, for states that have a more telling hint than the default. */
internal fun castEntryBlockedHintOrNull(active: EpisodeState.Active): String? = when {
    !active.isScreenActive -> null
    active.playback is PlaybackState.Preparing -> "视频加载中，请稍后再投屏"
    active.playback is PlaybackState.Error -> "当前视频播放失败，暂无法投屏"
    else -> null
}

internal fun EpisodeViewModel.currentCastIdentityOrNull(active: EpisodeState.Active): EpisodeCastIdentity? =
    active.currentCastIdentityOrNull()

/**
 * The cast entry's gate over the session state: a reconnect in progress refuses with a message; a
 * lost TV whose recovery is on offer goes on without [onProceed] (the cast page picks a device
 * again); otherwise [onProceed] runs.
 */
internal suspend fun EpisodeViewModel.runCastEntryRecoveryGate(
    sessionState: CastSessionState,
    onProceed: () -> Unit,
    onMessage: (String) -> Unit,
): Boolean = when (sessionState) {
    is CastSessionState.Reconnecting -> {
        onMessage("正在重新连接${sessionState.deviceName}，请稍候")
        false
    }
    is CastSessionState.RecoveryAvailable -> true
    else -> {
        onProceed()
        true
    }
}

/** Opens the cast page over the connected session (a blank prepared key keeps its current media). */
internal fun EpisodeViewModel.navigateBackToCastRemote() {
    poseEffect(EpisodeEffect.NavigateToCast(sessionId = "", videoUrl = ""))
}

internal fun EpisodeViewModel.consumeCastEntryHint(deviceId: String): Boolean =
    castPlaybackSession.consumeEntryHint(deviceId)

/** After a membership exchange made for a cast reconnect, the notice goes and the held push is retried. */
fun EpisodeViewModel.onCastReconnectMembershipExchanged() {
    dismissCastReconnectUnlockNotice()
    launchInBackground {
        castPlaybackSession.retryPendingEntitlementRequest().onLeft { castLogger.w { "会员兑换后重试投屏失败: $it" } }
    }
}

/** The gate that lets one leave of the cast recovery through at a time. */
internal val EpisodeViewModel.castRecoveryLeaveGate: CastRecoveryLeaveGate get() = castRecoveryLeaveGateShared()

/**
 * Leaving the cast recovery: while the session still reconnects or offers recovery, [proceed]
 * (disconnect and play on the phone); once it is gone, [navigateBack].
 */
fun CastRecoveryLeaveGate.leave(sessionState: CastSessionState, navigateBack: () -> Unit, proceed: () -> Unit) {
    if (!tryPass()) return
    when (sessionState) {
        is CastSessionState.Reconnecting, is CastSessionState.RecoveryAvailable -> proceed()
        else -> navigateBack()
    }
}

/**
 * While the app is in the background or the page inactive, [player] is paused instead of resumed;
 * true when it was held.
 */
fun EpisodeViewModel.holdPlayerIfHidden(episodeTag: String, player: MediampPlayer, caller: String, phase: String): Boolean {
    if (isAppForegroundNow && currentState.isScreenActive) return false
    EpisodeViewModel.playbackLogger.d { "$caller: $phase held $episodeTag (page hidden)" }
    player.pause()
    return true
}

internal suspend fun EpisodeViewModel.applyCastLocalPlaybackResume(
    decision: CastLocalPlaybackResumeDecision,
    playing: PlaybackState.Playing,
) = applyCastResumeDecision(decision, playing)

/**
 * Ends the cast session and plays on the phone where the TV was: the session's playback return
 * resumes the episode it cast, or selects it when the phone plays another one.
 */
suspend fun EpisodeViewModel.disconnectCastAndHandOffToPhone(active: EpisodeState.Active?) {
    castPlaybackSession.disconnectNonCancellable().onLeft { error ->
        castLogger.w { "退出投屏失败: $error" }
        poseEffect(EpisodeEffect.ShowMessage("退出投屏失败，请稍后重试", false, EpisodeMessageTopic.Cast))
        return
    }
    if (active == null) return
    pendingCastPlaybackReturn = castPlaybackSession.consumePlaybackReturn(active.videoId)
    val playing = (currentState as? EpisodeState.Active)?.playback as? PlaybackState.Playing ?: return
    when (val decision = decideCastLocalPlaybackResume(pendingCastPlaybackReturn, playing.selection)) {
        is CastLocalPlaybackResumeDecision.SelectEpisode -> {
            pendingCastPlaybackReturn = null
            invoke(EpisodeAction.SelectEpisode(decision.episodeName, decision.episodeNum))
        }
        else -> withContext(Dispatchers.Main.immediate) { applyCastLocalPlaybackResume(decision, playing) }
    }
}

/**
 * Resolves [request] to what the TV is to play: the playing episode's queue and media (at the
 * request's start position, else the player's). Its outcome goes back as InternalCastResolved.
 */
internal suspend fun EpisodeViewModel.resolveCastRequest(active: EpisodeState.Active, request: EpisodeCastRequest) {
    val playing = active.playback as? PlaybackState.Playing
    val catalog = active.currentCatalog?.toDomain()
    if (playing == null || catalog == null) {
        invoke(EpisodeAction.InternalCastResolved(request, null, null))
        return
    }
    val player = _activePlayerSession.value.player
    val bound = isPlayerBoundToPlayback(player, playing)
    val durationMs = if (bound) player.mediaProperties.value?.durationMillis ?: 0L else 0L
    val positionMs = request.startPositionMs ?: if (bound) player.getCurrentPositionMillis() else 0L
    val queue = buildCastPlaybackQueue(active, playing, catalog, durationMs)
    val title = active.videoDetailData?.title.orEmpty()
    // A line resolved on the server gives no address here: the session resolves it from the queue.
    val media = buildCastMedia(playing, title, positionMs) { null }
        ?: CastMedia("", title = title, startPositionMs = positionMs)
    invoke(EpisodeAction.InternalCastResolved(request, media, queue))
}

/**
 * The cast handlers of the episode page: the entry, the request's resolution and its outcome, the
 * login prompt's answer, reconnect, disconnect and leaving the recovery, and the playback guard
 * while a TV plays this video.
 */
internal fun FlowReduxBuilder<EpisodeState, EpisodeAction>.installCast(viewModel: EpisodeViewModel) {
    inState<EpisodeState> {
        on<EpisodeAction.DisconnectCast> { action -> DisconnectCastSpec(viewModel).invoke(this, action) }
        on<EpisodeAction.LeaveCastRecovery> { action -> LeaveCastRecoverySpec(viewModel).invoke(this, action) }
    }
    inState<EpisodeState.Active> {
        // Casting is offered where the app registers a cast session.
        condition({ !it.isCastAvailable && viewModel.castPlaybackSessionOrNull != null }) {
            onEnter { mutate { copy(isCastAvailable = true) } }
        }
        on<EpisodeAction.Cast> { action -> viewModel.castEntry(this, action) }
        untilIdentityChanges({ it.castRequest }) {
            onEnterEffect { active -> active.castRequest?.let { viewModel.resolveCastRequest(active, it) } }
        }
        on<EpisodeAction.InternalCastResolved> { action -> ActiveCastResolvedReducer.reduce(viewModel, this, action) }
        on<EpisodeAction.InternalCastLoginDismissed> { action -> applyCastLoginDismissed(this, action) }
        on<EpisodeAction.InternalCastLoginSucceeded> { action -> mutate { consumePendingCastAfterLogin(action.request) } }
        on<EpisodeAction.ReconnectCast> {
            viewModel.retryCastRecovery()
            noChange()
        }
        installCastOccupiedPlaybackGuard(
            castOccupancy = { active -> effectiveCastOccupancyOf(viewModel.castSessionSnapshot.value, active) },
            onReturnToCast = { viewModel.navigateBackToCastRemote() },
            dispatchAction = viewModel.dispatchAction,
            onReloadToSelectEpisode = { active -> castLogger.i { "选集不在播放目录中，重载后播放 videoId=${active.videoId}" } },
        )
    }
}
