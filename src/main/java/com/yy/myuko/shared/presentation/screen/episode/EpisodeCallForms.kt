package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastConfig
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.domain.engagement.model.VideoEngagement
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import com.yy.myuko.shared.domain.favorite.error.toFriendlyMessage
import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus
import com.yy.myuko.shared.domain.favorite.usecase.ToggleFavoriteUseCase
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.domain.video.usecase.DetailLoadOutcome
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed as succeedText

/*
 * The forms in which the episode screen's reducers call members declared elsewhere: receiver-first
 * calls of state helpers, other parameter names, and the screen's own event form.
 */

/**
 * [DetailLoadOutcome.LocalFirst.fetchRemote] as the remote merge takes it: a fetch that yields no
 * detail counts as the video not found (not confirmed by the server).
 */
internal val DetailLoadOutcome.LocalFirst.fetchRemoteDetail: suspend () -> Either<VideoError, VideoDetailWithPlayers>
    get() = {
        fetchRemote().fold(
            ifLeft = { it.left() },
            ifRight = { it?.right() ?: VideoError.VideoNotFound(local.id, confirmedByServer = false).left() },
        )
    }

/**
 * A screen event in the episode screen's form: [action] with an optional finer [eventType]
 * (sent as the event type), the [source] that caused it and a dwell time.
 */
fun BehaviorTracker.track(
    action: String,
    videoId: String?,
    episodeNum: Int? = null,
    eventType: String? = null,
    dwellMs: Long? = null,
    source: String? = null,
) {
    track(
        eventType = eventType ?: action,
        videoId = videoId,
        episodeNum = episodeNum,
        durationMs = dwellMs?.coerceAtMost(Int.MAX_VALUE.toLong())?.toInt(),
        sceneId = source ?: action,
    )
}

/** [EpisodeState.Active.withVideoDetailEngagement] in the (state, engagement) form some reducers call. */
fun withVideoDetailEngagement(active: EpisodeState.Active, engagement: VideoEngagement): EpisodeState.Active =
    active.withVideoDetailEngagement(engagement)

/* Receiver-first forms of state helpers, as some reducers call them. */

fun getActivePlayerCode(state: EpisodeState): String? = state.getActivePlayerCode()

fun settleUnavailablePlaybackGate(active: EpisodeState.Active): EpisodeState.Active = active.settleUnavailablePlaybackGate()

fun settleRemoteUnavailablePlaybackGate(active: EpisodeState.Active): EpisodeState.Active =
    active.settleRemoteUnavailablePlaybackGate()

fun withAvailablePlayerCodes(catalog: PlayCatalogState, codes: List<String>): PlayCatalogState =
    catalog.withAvailablePlayerCodes(codes)

fun dismiss(state: DanmakuReportUiState): DanmakuReportUiState = state.dismiss()

fun open(
    state: DanmakuReportUiState,
    danmakuId: String,
    danmakuText: String,
    canBlock: Boolean,
    playbackAnchor: DanmakuReportPlaybackAnchor?,
): DanmakuReportUiState = state.open(danmakuId, danmakuText, canBlock, playbackAnchor)

fun changeDetail(state: DanmakuReportUiState, detail: String): DanmakuReportUiState = state.changeDetail(detail)

fun changeBlockUser(state: DanmakuReportUiState, blockUser: Boolean): DanmakuReportUiState = state.changeBlockUser(blockUser)

/** The episode screen's toggle: [isFavorited] is the current state, so a favorited video is unfavorited. */
suspend operator fun ToggleFavoriteUseCase.invoke(
    videoId: String,
    isFavorited: Boolean,
    favoriteId: String,
): Either<FavoriteError, FavoriteStatus> = invoke(targetId = videoId, isUnfavorite = isFavorited, favoriteId = favoriteId)

fun Toaster.succeed(message: String, config: ToastConfig) = succeedText(text = message, config = config)

/** A favorite failure's text, as the screen's toasts read it. */
internal val FavoriteError.message: String get() = toFriendlyMessage()

/** The watch-ad-for-VIP flow collects its ad task outcomes with the screen's outcome collector. */
internal typealias WatchVipAdResultCollector = AdTaskOutcomeCollector
