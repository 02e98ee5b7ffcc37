/*
 * Holds the episode screen's state as two variants: Idle, which carries only the settings shared
 * before any video is chosen, and Active, which adds the detail, catalog, playback, engagement,
 * ad, cast and danmaku fields once a video id is set. Read-only extensions on EpisodeState fall
 * back to defaults such as PlaybackState.Idle.empty, VideoDetailState.Idle or an empty list when
 * the state is Idle, so callers can ask for flags without checking the variant. Updaters on Active
 * return a new copy instead of changing the state in place. Cast and danmaku-input requests are
 * checked against load and attempt epochs, the selection and the stable playable key, and a result
 * is taken only for the exact request object still held. Pure decision helpers cover when playback
 * may start, how local play resumes after casting, and the login-recovery states.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.PipState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipPlaybackState
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.feature.videoplayer.player.getStableKey
import com.yy.myuko.shared.domain.cast.CastPlaybackQueue
import com.yy.myuko.shared.domain.cast.CastPlaybackReturn
import com.yy.myuko.shared.domain.engagement.model.VideoEngagement
import com.yy.myuko.shared.domain.episode.model.EpisodeItemLikeStatus
import com.yy.myuko.shared.domain.episode.model.LikeStatus
import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.screen.episode.season.excludingSeasonsOf
import com.yy.myuko.shared.presentation.widget.offlineAwareErrorText
import org.tallator.mediamp.features.AspectRatioMode

/**
 * 播放页状态：[Active] 持有载入视频后的内容字段，
 * [Idle] 仅保留未载入视频时也需访问的共享字段（屏模式 / 弹幕 / PiP / 弹幕举报
 * / 自动播放 / 屏幕活跃 / 投屏 / 激励广告）。
 */
sealed interface EpisodeState {
    val screenMode: ScreenMode
    val danmaku: DanmakuState
    val pip: PipState
    val danmakuReport: DanmakuReportUiState
    val isAutoPlayEnabled: Boolean
    val isScreenActive: Boolean

    val isCastAvailable: Boolean
    val isRewardedAdAvailable: Boolean

    /**
     * Derived from the nested pip and danmaku states, so the flags cannot drift apart from the
     * state they summarize.
     */
    val isInPictureInPictureMode: Boolean get() = pip.isInPictureInPictureMode
    val isPipSupported: Boolean get() = pip.isPipSupported
    val isDanmakuOn: Boolean get() = danmaku.isEnabled
    /**
     * An Idle screen always reports false here; for Active, a null preloadForm also counts as
     * false.
     */
    val isPreloadEnabled: Boolean get() = (this as? Active)?.preloadForm?.isPreloadMode == true

    /** 尚未载入视频时的状态。 */
    data class Idle(
        override val screenMode: ScreenMode = ScreenMode.NarrowNormal,
        override val danmaku: DanmakuState = DanmakuState(),
        override val pip: PipState = PipState(),
        override val danmakuReport: DanmakuReportUiState = DanmakuReportUiState(),
        /** 默认开启自动连续播放。 */
        override val isAutoPlayEnabled: Boolean = true,
        /** 该实例是否处于活跃（前台可见）状态。 */
        override val isScreenActive: Boolean = true,
        override val isCastAvailable: Boolean = false,
        override val isRewardedAdAvailable: Boolean = false,
    ) : EpisodeState

    /** 已指定视频后的状态：持有详情、播放、推荐与广告等内容字段。 */
    data class Active(
        val videoId: String,
        override val screenMode: ScreenMode,
        override val danmaku: DanmakuState,
        override val pip: PipState,
        override val isAutoPlayEnabled: Boolean = true,
        override val isScreenActive: Boolean = true,
        val selectedTab: EpisodeTab = EpisodeTab.Detail,
        val videoDetail: VideoDetailState = VideoDetailState.Loading(videoId),
        /** 待消费的 styleTag 预热详情。 */
        val pendingStyleTagDetail: VideoDetailWithPlayers? = null,
        val playCatalog: PlayCatalogState = PlayCatalogState.Idle,
        val playback: PlaybackState = PlaybackState.Idle.empty,
        val recommendations: List<FilmUiModel> = emptyList(),
        /** 推荐列表是否已结算（稳定）。 */
        val recommendationsSettled: Boolean = false,
        val likeState: LikeUiState = LikeUiState(),
        val episodeItemLikeStates: Map<Int, EpisodeItemLikeUiState> = emptyMap(),
        val favoriteState: FavoriteUiState = FavoriteUiState(),
        val skip: SkipPlaybackState = SkipPlaybackState(),
        val initialEpisodeNum: Int? = null,
        val initialEpisodeName: String? = null,
        /** 初始目标线路的 playerCode。 */
        val initialPlayerCode: String? = null,
        val initialPlayPositionMs: Long? = null,
        val initialQuality: String? = null,
        val adGate: AdGatePhase = AdGatePhase.Idle,
        val pendingPlayRequest: Boolean = false,
        val playbackLoginRecovery: PlaybackLoginRecovery = PlaybackLoginRecovery.None(),
        /** 是否已自动切换过编码线路。 */
        val codecLineAutoSwitched: Boolean = false,
        /** 播放失败换线路的轮次状态。 */
        val errorLineRound: ErrorLineRound = ErrorLineRound.empty,
        val missingEpisodeOrigin: MissingEpisodeOrigin? = null,
        /** 加载世代计数。 */
        val loadEpoch: Int = 0,
        /** 是否正在下拉刷新影片详情。 */
        val isDetailPullRefreshing: Boolean = false,
        /** 刷新那一刻的播放目录快照。 */
        val playbackCatalogBeforeRefresh: PlayCatalogUiModel? = null,
        /** 已开始弹幕播放的会话 key。 */
        val danmakuPlaybackStartedSessionKey: String? = null,
        /** 弹幕举报卡片状态。 */
        override val danmakuReport: DanmakuReportUiState = DanmakuReportUiState(),
        /** 播放尝试代次。 */
        val playbackAttemptEpoch: Long = 0L,
        /** 投屏请求代次。 */
        val castRequestEpoch: Long = 0L,
        val pendingCastRequest: EpisodeCastRequest? = null,
        /** 当前投屏请求。 */
        val castRequest: EpisodeCastRequest? = null,
        /** 弹幕发送请求代次。 */
        val danmakuInputRequestEpoch: Long = 0L,
        val danmakuInputRequest: DanmakuInputRequest? = null,
        override val isCastAvailable: Boolean = false,
        override val isRewardedAdAvailable: Boolean = false,
        /** VIP 广告额度是否已用尽。 */
        val isVipAdQuotaExhausted: Boolean = false,
        /** 广告入口是否展示；null 表示尚未确定。 */
        val vipAdEntryVisible: Boolean? = null,
        /** VIP 广告额度是否已结算。 */
        val vipAdQuotaSettled: Boolean = false,
        /** VIP 广告额度获取是否失败。 */
        val vipAdQuotaLoadFailed: Boolean = false,
        /** 是否只展示单一画质。 */
        val showSingleQuality: Boolean = false,
        /** 当前系列路由使用的 videoId。 */
        val seriesRouteVideoId: String? = null,
        /** 载入时是否保留播放意图（重载后继续播放）。 */
        val keepPlayIntent: Boolean = false,
        /** 远端确认过的详情（含线路）；本地详情时为 null。 */
        val activeVideo: VideoDetailWithPlayers? = null,
        /** 详情要求的自动播放。 */
        val autoPlay: Boolean = false,
        /** 广告门是否展示。 */
        val adGateVisible: Boolean = false,
    ) : EpisodeState {
        /** 插屏广告是否已就绪（adGate 为 Ready）。 */
        val interstitialReady: Boolean get() = adGate == AdGatePhase.Ready
    }
}

/**
 * Idle gives an empty set. The lookup key is errorLineRoundEpisode, which is null when nothing is
 * selected.
 */
val EpisodeState.errorPanelTriedLines: Set<String>
    get() = (this as? EpisodeState.Active)?.errorLineRound?.triedFor(errorLineRoundEpisode) ?: emptySet()

/**
 * Idle screens, and any other case without an Active state, read a default LikeUiState instead of
 * null.
 */
val EpisodeState.likeState: LikeUiState
    get() = (this as? EpisodeState.Active)?.likeState ?: LikeUiState()

val EpisodeState.favoriteState: FavoriteUiState
    get() = (this as? EpisodeState.Active)?.favoriteState ?: FavoriteUiState()

/**
 * An episode with no entry in the map reads as a default EpisodeItemLikeUiState.
 */
fun EpisodeState.episodeItemLikeState(episodeNum: Int): EpisodeItemLikeUiState = (this as? EpisodeState.Active)?.episodeItemLikeStates?.get(episodeNum) ?: EpisodeItemLikeUiState()

/**
 * AwaitingLogin and Idle count as not started, as does an Idle screen, whose playback is null
 * here. Error counts as started because an attempt was already made.
 */
fun EpisodeState.isPlaybackStarted(): Boolean = when ((this as? EpisodeState.Active)?.playback) {
    is PlaybackState.Playing -> true
    is PlaybackState.Preparing -> true
    is PlaybackState.AccessPending -> true
    is PlaybackState.AdPending -> true
    is PlaybackState.Error -> true
    else -> false
}

/**
 * Idle screens read PlaybackState.Idle.empty, so selection and the other playback readers work
 * without a variant check.
 */
val EpisodeState.playback: PlaybackState
    get() = (this as? EpisodeState.Active)?.playback ?: PlaybackState.Idle.empty

val EpisodeState.selection: EpisodeSelection?
    get() = playback.selection

/**
 * Needs a catalog and a detail that is not a snapshot. After that, any non-Idle playback counts as
 * ready, and an Idle playback is ready only once it holds a selection.
 */
fun EpisodeState.Active.isPlaybackTargetReady(): Boolean {
    if (currentCatalog == null) return false
    if ((videoDetail as? VideoDetailState.Success)?.isFromSnapshot == true) return false
    val idle = playback as? PlaybackState.Idle ?: return true
    return idle.selection != null
}

/**
 * Success patches its catalog. Loading patches both its own list and its optional catalog, so the
 * codes survive when loading finishes. Other catalog states are returned unchanged.
 */
fun PlayCatalogState.withAvailablePlayerCodes(codes: List<String>): PlayCatalogState = when (this) {
    is PlayCatalogState.Success -> copy(
        catalog = catalog.copy(availablePlayerCodes = codes),
    )
    is PlayCatalogState.Loading -> copy(
        availablePlayerCodes = codes,
        catalog = catalog?.copy(availablePlayerCodes = codes),
    )
    else -> this
}

/**
 * An Idle screen is always pending. For Active, a non-empty list ends the pending state even
 * before it is settled; an empty list is pending until recommendationsSettled is true.
 */
fun EpisodeState.isRecommendationsPending(): Boolean = when (this) {
    is EpisodeState.Idle -> true
    is EpisodeState.Active -> !recommendationsSettled && recommendations.isEmpty()
}

/**
 * An Idle screen reads Idle for both detail and catalog, so it never counts as loading.
 */
fun EpisodeState.isLoading(): Boolean = videoDetail is VideoDetailState.Loading || playCatalog is PlayCatalogState.Loading

/**
 * Because && binds tighter than ||, a catalog error counts only while the detail is not Success,
 * for example still Loading. With a successful detail, a catalog error is reported through
 * isPlayCatalogLoadFailed or isPlayCatalogNoContent instead.
 */
fun EpisodeState.isError(): Boolean = videoDetail is VideoDetailState.Error ||
        playCatalog is PlayCatalogState.Error && videoDetail !is VideoDetailState.Success

val EpisodeState.videoDetail: VideoDetailState
    get() = (this as? EpisodeState.Active)?.videoDetail ?: VideoDetailState.Idle

val EpisodeState.videoDetailData: VideoDetailUiModel?
    get() = (videoDetail as? VideoDetailState.Success)?.detail

val EpisodeState.playCatalog: PlayCatalogState
    get() = (this as? EpisodeState.Active)?.playCatalog ?: PlayCatalogState.Idle

/**
 * While the catalog reloads, the previous active line is still reported, so the highlighted line
 * does not blank out.
 */
val EpisodeState.activePlayerCode: String?
    get() = when (val catalog = playCatalog) {
        is PlayCatalogState.Success -> catalog.activePlayerCode
        is PlayCatalogState.Loading -> catalog.previousActivePlayerCode
        else -> null
    }

/**
 * Only catalog states that implement HasCatalog yield a catalog here.
 */
val EpisodeState.currentCatalog: PlayCatalogUiModel?
    get() = (playCatalog as? PlayCatalogState.HasCatalog)?.catalog

/**
 * Falls back to the catalog kept by a Loading state, so the episode list stays visible during a
 * reload.
 */
val EpisodeState.displayCatalog: PlayCatalogUiModel?
    get() = currentCatalog
        ?: (playCatalog as? PlayCatalogState.Loading)?.retainedCatalog

/**
 * Uses the same fallback order as displayCatalog: the active code first, then the code kept by
 * Loading.
 */
val EpisodeState.displayPlayerCode: String?
    get() = activePlayerCode ?: (playCatalog as? PlayCatalogState.Loading)?.retainedActivePlayerCode

/**
 * Needs a successful detail and a catalog error flagged as no content. The detail must not state
 * that it has no players, and it must not be marked removed on the server, because removal has its
 * own handling.
 */
fun EpisodeState.isPlayCatalogNoContent(): Boolean {
    return videoDetail is VideoDetailState.Success &&
            (playCatalog as? PlayCatalogState.Error)?.isNoContent == true &&
            videoDetailData?.hasAvailablePlayers != false &&
            !isDetailRemovedWithCache()
}

/**
 * The content is treated as preparing in either case: the remote detail has no route, or the
 * catalog reported that it has no content.
 */
fun EpisodeState.isContentPreparing(): Boolean = isRemoteSucceededButNoRoute() || isPlayCatalogNoContent()

fun EpisodeState.isDetailRemoteUnavailable(): Boolean {
    return (videoDetail as? VideoDetailState.Success)?.remoteUnavailable == true
}

fun EpisodeState.isDetailRemovedWithCache(): Boolean {
    return (videoDetail as? VideoDetailState.Success)?.removedOnServer == true
}

/**
 * Covers both a cached detail that the server marked removed and a detail load that failed as not
 * found.
 */
fun EpisodeState.isDetailRemoved(): Boolean = isDetailRemovedWithCache() || isDetailNotFound()

fun EpisodeState.isDetailPendingRemoteUpgrade(): Boolean {
    return (videoDetail as? VideoDetailState.Success)?.pendingRemoteUpgrade == true
}

/**
 * Every condition excludes a detail that could still change: unavailable remote, pending upgrade,
 * LocalFirst origin or snapshot. Only a settled detail without available players counts.
 */
fun EpisodeState.isRemoteSucceededButNoRoute(): Boolean {
    val success = videoDetail as? VideoDetailState.Success ?: return false
    return !success.remoteUnavailable &&
            !success.pendingRemoteUpgrade &&
            success.origin != DetailOrigin.LocalFirst &&
            !success.isFromSnapshot &&
            !success.detail.hasAvailablePlayers
}

/**
 * True only for a non-snapshot, non-LocalFirst detail with no unavailable, pending-upgrade or
 * removed flag.
 */
fun EpisodeState.isDetailRemoteConfirmed(): Boolean {
    val success = videoDetail as? VideoDetailState.Success ?: return false
    return !success.isFromSnapshot &&
            success.origin != DetailOrigin.LocalFirst &&
            !success.remoteUnavailable &&
            !success.pendingRemoteUpgrade &&
            !success.removedOnServer
}

fun EpisodeState.isDetailNotFound(): Boolean = (videoDetail as? VideoDetailState.Error)?.isNotFound == true

/**
 * The key holds only videoId and episodeNum, not the player code, so lines tried for one episode
 * add up while the player switches lines within it.
 */
val EpisodeState.errorLineRoundEpisode: ErrorLineRoundEpisode?
    get() {
        val active = this as? EpisodeState.Active ?: return null
        val selection = selection ?: return null
        return ErrorLineRoundEpisode(videoId = active.videoId, episodeNum = selection.episodeNum)
    }

fun EpisodeState.isDetailFullPageNetworkFailed(): Boolean {
    return (videoDetail as? VideoDetailState.Error)?.isNetworkFailure == true
}

/**
 * A LocalFirst snapshot is shown before the remote detail arrives.
 */
fun EpisodeState.isDetailFromSnapshotAwaitingRemote(): Boolean {
    val success = videoDetail as? VideoDetailState.Success ?: return false
    return success.isFromSnapshot && success.origin == DetailOrigin.LocalFirst
}

/**
 * A LocalFirst detail without players leaves the lower half waiting for the remote result.
 */
fun EpisodeState.isDetailLowerHalfAwaitingRemote(): Boolean {
    val success = videoDetail as? VideoDetailState.Success ?: return false
    return success.origin == DetailOrigin.LocalFirst && !success.detail.hasAvailablePlayers
}

/**
 * Without a player code to show, the list is empty even when a catalog exists.
 */
val EpisodeState.displayEpisodes: List<EpisodeUiItem>
    get() {
        val playerCode = displayPlayerCode ?: return emptyList()
        return displayCatalog?.getEpisodes(playerCode) ?: emptyList()
    }

/**
 * Counts the episodes on the selected line, not the displayed line. A line with one episode hides
 * the button, and two or more show it.
 */
val EpisodeState.showNextEpisode: Boolean
    get() {
        val catalog = currentCatalog ?: return false
        val selection = selection ?: return false
        return catalog.getEpisodes(selection.playerCode).size > 1
    }

/**
 * Episode selection shows under the same rule as the next-episode button.
 */
val EpisodeState.showSelectEpisode: Boolean
    get() = showNextEpisode

/**
 * The source switch needs at least two player codes in the current catalog.
 */
val EpisodeState.showPlaySource: Boolean
    get() {
        val catalog = currentCatalog ?: return false
        return catalog.availablePlayerCodes.size > 1
    }

/**
 * Quality options exist only while Playing, so every other playback state hides the resolution
 * menu. For example, two options show it, and one option shows it only if showSingleQuality is
 * set.
 */
val EpisodeState.showResolution: Boolean
    get() {
        val playing = playback as? PlaybackState.Playing ?: return false
        val qualityCount = playing.qualityOptions.size
        // A single quality is only listed when the screen asks for it.
        return qualityCount > 1 ||
                qualityCount == 1 && (this as? EpisodeState.Active)?.showSingleQuality == true
    }

/**
 * True when the catalog can offer another line besides the selected one and those already tried
 * for this episode.
 */
val EpisodeState.canSwitchSource: Boolean
    get() = currentCatalog?.nextSwitchablePlayer(
        selection?.playerCode,
        errorPanelTriedLines,
    ) != null

/**
 * Seasons of the video on screen are filtered out of the recommendations; Idle screens get an
 * empty list.
 */
val EpisodeState.recommendations: List<FilmUiModel>
    get() = (this as? EpisodeState.Active)?.recommendations?.excludingSeasonsOf(videoDetailData) ?: emptyList()

/**
 * A detail error message takes priority. Otherwise a catalog error message is shown, passed
 * through offlineAwareErrorText.
 */
val EpisodeState.errorMessage: String?
    get() {
        (videoDetail as? VideoDetailState.Error)?.let { return it.message }
        return (playCatalog as? PlayCatalogState.Error)?.message?.let { offlineAwareErrorText(it) }
    }

/**
 * Records the selection and line at the time a report opens; shouldAutoDismissDanmakuReport later
 * compares them with the current values.
 */
val EpisodeState.danmakuReportPlaybackAnchor: DanmakuReportPlaybackAnchor
    get() = DanmakuReportPlaybackAnchor(selection, activePlayerCode)

/**
 * A Retryable error waiting to reopen on its own shows a progress text built from the attempt and
 * total counts. Every other error shows its plain message.
 */
val PlaybackState.Error.overlayMessage: String?
    get() = (this as? PlaybackState.Error.Retryable)?.autoReopenPending?.let {
        EpisodeCopy.INSTANCE.autoReopenPending(it.attempt, it.total)
    } ?: message

val ContinueWatchingResolution.pendingCoordinatedSeekRequest: CoordinatedPlaybackSeekRequest?
    get() = (this as? ContinueWatchingResolution.AwaitingCoordinatedSeek)?.request

/**
 * Limits the value to the Int range, for example -3 becomes 0 and 3000000000 becomes 2147483647.
 */
fun Long.toUiLikeCount(): Int =
    coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()

/**
 * The checks run in order. Being in the background holds playback only when there is also no
 * surface, so a background app with a surface and an active screen still gets Start. An inactive
 * screen holds playback even in the foreground.
 */
fun decidePlaybackStart(
    isAppInForeground: Boolean,
    hasPlaybackSurface: Boolean,
    isScreenActive: Boolean,
): PlaybackStartDecision = when {
    !isAppInForeground && !hasPlaybackSurface -> PlaybackStartDecision.HoldUntilAppForeground
    !isScreenActive -> PlaybackStartDecision.HoldForInactiveScreen
    else -> PlaybackStartDecision.Start
}

/**
 * No cast return means there is no cast position to apply. Without a selection, the cast episode
 * is selected. The saved cast position is used only when both episode name and number match the
 * current selection; any mismatch resumes the current episode and drops the cast position.
 */
fun decideCastLocalPlaybackResume(
    castReturn: CastPlaybackReturn?,
    selection: EpisodeSelection?,
): CastLocalPlaybackResumeDecision {
    if (castReturn == null) return CastLocalPlaybackResumeDecision.ResumeCurrent
    if (selection == null) {
        return CastLocalPlaybackResumeDecision.SelectEpisode(castReturn.episodeName, castReturn.episodeNum)
    }
    if (selection.episodeName == castReturn.episodeName && selection.episodeNum == castReturn.episodeNum) {
        return CastLocalPlaybackResumeDecision.ResumeAt(castReturn.positionMillis)
    }
    return CastLocalPlaybackResumeDecision.ResumeCurrent
}

/**
 * An identity exists only while Playing. Because it includes load and attempt epochs and the
 * playable key, a reload or a new play attempt changes the identity.
 */
internal fun EpisodeState.Active.currentCastIdentityOrNull(): EpisodeCastIdentity? {
    val playing = playback as? PlaybackState.Playing ?: return null
    return EpisodeCastIdentity(
        videoId = videoId,
        loadEpoch = loadEpoch,
        playbackAttemptEpoch = playbackAttemptEpoch,
        selection = playing.selection,
        playableKey = playing.currentPlayable.getStableKey(),
    )
}

/**
 * Unlike the cast identity, this one also includes the screen mode and the danmaku account
 * session, so rotating or changing account makes an open input request outdated.
 */
internal fun EpisodeState.Active.currentDanmakuInputIdentityOrNull(): DanmakuInputIdentity? {
    val playing = playback as? PlaybackState.Playing ?: return null
    return DanmakuInputIdentity(
        videoId = videoId,
        epoch = loadEpoch,
        screenMode = screenMode,
        selection = playing.selection,
        playbackGeneration = playing.playbackGeneration,
        playableKey = playing.currentPlayable.getStableKey(),
        accountSession = danmaku.accountSession,
    )
}

/**
 * The check uses reference equality, so a newer request with equal data still replaces an older
 * one.
 */
internal fun DanmakuInputRequest.isCurrentFor(active: EpisodeState.Active): Boolean =
    active.danmakuInputRequest === this && matchesCurrentIdentity(active)

/**
 * Returns false while the screen is inactive or when nothing is Playing, because the current
 * identity is null then.
 */
fun DanmakuInputRequest.matchesCurrentIdentity(active: EpisodeState.Active): Boolean =
    active.isScreenActive && active.currentDanmakuInputIdentityOrNull() == identity

/**
 * The request must carry the current castRequestEpoch and match the identity of what is playing
 * now, with the screen active.
 */
internal fun EpisodeCastRequest.isCurrentFor(active: EpisodeState.Active): Boolean =
    active.isScreenActive &&
        epoch == active.castRequestEpoch &&
        identity == active.currentCastIdentityOrNull()

/**
 * Only the exact request object held in castRequest may have its resolution applied.
 */
fun EpisodeState.Active.acceptsCastResolution(request: EpisodeCastRequest): Boolean =
    castRequest === request && request.isCurrentFor(this)

/**
 * A different request object leaves the state unchanged, so cancelling an outdated request cannot
 * clear a newer one.
 */
fun EpisodeState.Active.cancelPendingCastRequest(request: EpisodeCastRequest): EpisodeState.Active =
    if (pendingCastRequest === request) copy(pendingCastRequest = null) else this

fun EpisodeState.Active.consumePendingCastAfterLogin(request: EpisodeCastRequest): EpisodeState.Active {
    // Only the same pending request object is consumed; a different one leaves the state
    // unchanged.
    if (pendingCastRequest !== request) return this
    // The pending request is promoted only while it still matches what is on screen.
    return if (request.isCurrentFor(this)) {
        copy(pendingCastRequest = null, castRequest = request)
    } else {
        copy(pendingCastRequest = null)
    }
}

/**
 * When the caller's identity no longer matches what is playing, the state is returned unchanged.
 * Otherwise the epoch goes up by one and becomes the request id, for example epoch 4 gives request
 * id 5.
 */
internal fun EpisodeState.Active.startDanmakuInputRequest(
    token: DanmakuInputRequestToken,
    expectedIdentity: DanmakuInputIdentity,
): EpisodeState.Active {
    if (currentDanmakuInputIdentityOrNull() != expectedIdentity) return this
    val requestId = danmakuInputRequestEpoch + 1L
    return copy(
        danmakuInputRequestEpoch = requestId,
        danmakuInputRequest = DanmakuInputRequest(
            id = requestId,
            token = token,
            identity = expectedIdentity,
        ),
    )
}

/**
 * Only the returned status sets isLiked; the count is adjusted locally. With the flag false, only
 * a liked result adds one; with it true, only an unliked result subtracts one. From 10: liked and
 * false gives 11, unliked and true gives 9, liked and true stays 10. The floor is 0.
 */
internal fun EpisodeState.Active.withToggleVideoLikeResult(
    status: LikeStatus,
    treatReplayAsIncreasing: Boolean,
): EpisodeState.Active = copy(
    likeState = LikeUiState(
        isLiked = status.isLiked,
        likeCount = (likeState.likeCount + when {
            status.isLiked && !treatReplayAsIncreasing -> 1
            !status.isLiked && treatReplayAsIncreasing -> -1
            else -> 0
        }).coerceAtLeast(0),
        pendingLikeVideoAction = false,
    ),
)

/**
 * The snapshot passed by the caller is restored with the pending flag cleared.
 */
internal fun EpisodeState.Active.withToggleVideoLikeError(
    currentLike: LikeUiState,
): EpisodeState.Active = copy(
    likeState = currentLike.copy(pendingLikeVideoAction = false),
)

/**
 * Uses the same count rule as the like toggle, for example 5 with favorited and false gives 6. The
 * favoriteId always comes from the returned status.
 */
internal fun EpisodeState.Active.withToggleFavoriteResult(
    status: FavoriteStatus,
    treatReplayAsIncreasing: Boolean,
): EpisodeState.Active = copy(
    favoriteState = FavoriteUiState(
        isFavorited = status.isFavorited,
        favoriteCount = (favoriteState.favoriteCount + when {
            status.isFavorited && !treatReplayAsIncreasing -> 1
            !status.isFavorited && treatReplayAsIncreasing -> -1
            else -> 0
        }).coerceAtLeast(0),
        favoriteId = status.favoriteId,
        pendingFavoriteAction = false,
    ),
)

internal fun EpisodeState.Active.withToggleFavoriteError(
    currentFav: FavoriteUiState,
): EpisodeState.Active = copy(
    favoriteState = currentFav.copy(pendingFavoriteAction = false),
)

/**
 * The per-episode entry is replaced with the server's count as given, keyed by the episode number
 * in the status; other episodes are left alone.
 */
internal fun EpisodeState.Active.withToggleEpisodeItemLikeResult(
    status: EpisodeItemLikeStatus,
): EpisodeState.Active = copy(
    episodeItemLikeStates = episodeItemLikeStates + (status.episodeNum to EpisodeItemLikeUiState(
        isLiked = status.isLiked,
        likeCount = status.likeCount,
    )),
)

/**
 * Both counts pass through toUiLikeCount, so values outside the Int range are clamped before they
 * reach the UI.
 */
fun EpisodeState.Active.withVideoDetailEngagement(engagement: VideoEngagement): EpisodeState.Active {
    val engagementLike = LikeUiState(
        isLiked = engagement.isLiked,
        likeCount = engagement.likeCount.toUiLikeCount(),
        pendingLikeVideoAction = false,
    )
    val engagementFavorite = FavoriteUiState(
        isFavorited = engagement.isFavorited,
        favoriteCount = engagement.favoriteCount.toUiLikeCount(),
        pendingFavoriteAction = false,
    )
    // Without public counts only the liked/favorited flags are taken over.
    return copy(
        likeState = if (!engagement.hasPublicCounts) {
            // The current like count stays in place because no public count arrived.
            likeState.copy(isLiked = engagementLike.isLiked, pendingLikeVideoAction = false)
        } else {
            engagementLike
        },
        favoriteState = if (!engagement.hasPublicCounts) {
            favoriteState.copy(isFavorited = engagementFavorite.isFavorited, pendingFavoriteAction = false)
        } else {
            engagementFavorite
        },
    )
}

/**
 * Going inactive closes the danmaku report, drops every cast and danmaku-input request, and moves
 * an ad gate waiting for an incentive to InterstitialDone. Becoming active again only sets the
 * flag and does not bring the dropped requests back.
 */
fun EpisodeState.Active.withScreenActive(isActive: Boolean): EpisodeState.Active =
    if (isActive) {
        copy(isScreenActive = true)
    } else {
        copy(
            isScreenActive = false,
            adGate = if (adGate == AdGatePhase.AwaitingIncentive) AdGatePhase.InterstitialDone else adGate,
            danmakuReport = danmakuReport.dismiss(),
            pendingCastRequest = null,
            castRequest = null,
            danmakuInputRequest = null,
        )
    }

/**
 * Returns a fresh default state, so the reason, detail, block choice and anchor are all cleared.
 */
fun DanmakuReportUiState.dismiss(): DanmakuReportUiState = DanmakuReportUiState()

/**
 * A new state is built instead of a copy, so nothing left from a previous report carries over.
 */
fun DanmakuReportUiState.open(
    danmakuId: String,
    danmakuText: String,
    canBlock: Boolean,
    anchor: DanmakuReportPlaybackAnchor?,
): DanmakuReportUiState = DanmakuReportUiState(
    danmakuId = danmakuId,
    danmakuText = danmakuText,
    canBlock = canBlock,
    playbackAnchor = anchor,
)

fun DanmakuReportUiState.selectReason(reason: ReportReason): DanmakuReportUiState = copy(reason = reason)

/**
 * The detail text is cut to its first 200 characters.
 */
fun DanmakuReportUiState.changeDetail(detail: String): DanmakuReportUiState = copy(detail = detail.take(200))

/**
 * Blocking cannot be turned on for a report whose danmaku cannot be blocked.
 */
fun DanmakuReportUiState.changeBlockUser(blockUser: Boolean): DanmakuReportUiState =
    copy(blockUser = canBlock && blockUser)

// Returns null when the report cannot be submitted yet.
fun DanmakuReportUiState.beginSubmission(accountSession: AccountSessionSnapshot): DanmakuReportUiState? {
    // Refuses while a submission is running, without a target or reason, or when logged out.
    if (isSubmitting || danmakuId == null || reason == null || !accountSession.isLoggedIn) return null
    // Records the session so acceptsSubmissionResult can reject a result that arrives after the
    // account changed.
    return copy(isSubmitting = true, submissionAccountSession = accountSession)
}

fun DanmakuReportUiState.finishSubmission(): DanmakuReportUiState =
    copy(isSubmitting = false, submissionAccountSession = null)

/**
 * All three conditions must hold, so a late result for another danmaku or another login is
 * ignored.
 */
fun DanmakuReportUiState.acceptsSubmissionResult(
    danmakuId: String,
    accountSession: AccountSessionSnapshot,
): Boolean = isSubmitting && this.danmakuId == danmakuId && submissionAccountSession == accountSession

/**
 * A hidden or submitting report is never auto-dismissed, and neither is one without an anchor.
 */
fun EpisodeState.shouldAutoDismissDanmakuReport(): Boolean {
    if (!danmakuReport.isVisible || danmakuReport.isSubmitting) {
        return false
    }
    val anchor = danmakuReport.playbackAnchor ?: return false
    val currentSelection = selection
    val currentActivePlayerCode = activePlayerCode
    // && binds before ||. The report closes when the selection changed, or when the active line
    // changed, each compared only when both its old and new values are non-null.
    return anchor.selection != null && currentSelection != null &&
        currentSelection != anchor.selection ||
        anchor.activePlayerCode != null && currentActivePlayerCode != null &&
        currentActivePlayerCode != anchor.activePlayerCode
}

/**
 * Returns a fixed network-error text whenever the lower half failed to load, whatever the
 * underlying cause.
 */
val EpisodeState.detailRemoteLoadError: String?
    get() = if (isDetailLowerHalfLoadFailed()) "网络异常，请检查网络后重试" else null

/**
 * Uses the selection first, then the episode kept by a reloading catalog, then the initial episode
 * only if the displayed list contains it. For example, initial episode 12 with a list of 1 to 10
 * gives null.
 */
val EpisodeState.displayEpisodeNum: Int?
    get() {
        selection?.let { return it.episodeNum }
        val active = this as? EpisodeState.Active ?: return null
        return (active.playCatalog as? PlayCatalogState.Loading)?.retainedEpisodeNum
            ?: active.initialEpisodeNum?.takeIf { num -> displayEpisodes.any { it.episodeNum == num } }
    }

/**
 * Requires a successful, not-removed detail that has players and a catalog error. LocalFirst and
 * Merged origins count, Remote counts only with a pending upgrade, and LocalOnly never counts.
 */
internal fun EpisodeState.Active.isLocalBuiltDetailCatalogLoadFailed(): Boolean {
    val success = videoDetail as? VideoDetailState.Success ?: return false
    if (playCatalog !is PlayCatalogState.Error) return false
    if (!success.detail.hasAvailablePlayers) return false
    if (success.removedOnServer) return false
    return when (success.origin) {
        DetailOrigin.LocalFirst, DetailOrigin.Merged -> true
        DetailOrigin.Remote -> success.pendingRemoteUpgrade
        DetailOrigin.LocalOnly -> false
    }
}

/**
 * The property is cast again because smart casts do not apply to an extension property's getter.
 */
fun EpisodeState.isPlayCatalogLoadFailed(): Boolean {
    if (videoDetail !is VideoDetailState.Success || playCatalog !is PlayCatalogState.Error) return false
    // This is the counterpart of isPlayCatalogNoContent: the same catalog error counts as a load
    // failure only when it is not flagged as no content.
    return videoDetailData?.hasAvailablePlayers != false &&
        (playCatalog as? PlayCatalogState.Error)?.isNoContent != true &&
        !isDetailRemovedWithCache()
}

/**
 * Either an unavailable remote detail or a failed catalog load counts as a lower-half failure.
 */
fun EpisodeState.isDetailLowerHalfLoadFailed(): Boolean =
    isDetailRemoteUnavailable() || isPlayCatalogLoadFailed()

fun EpisodeState.isLocalOnlyVideo(): Boolean =
    (videoDetail as? VideoDetailState.Success)?.origin == DetailOrigin.LocalOnly

/**
 * Applies only to a line marked local-only. If the selected line or episode is missing from the
 * catalog, the result is false.
 */
fun EpisodeState.isSelectedEpisodeLocalUnplayable(): Boolean {
    val currentSelection = selection ?: return false
    val catalog = currentCatalog ?: return false
    val player = catalog.getPlayer(currentSelection.playerCode)
    if (player == null || !player.isLocalOnly) return false
    val item = catalog.getEpisodes(currentSelection.playerCode)
        .firstOrNull { it.episodeNum == currentSelection.episodeNum } ?: return false
    return !item.isLocalPlayable
}

/**
 * Reload is allowed only from Idle, from Error, or from a Playing state that finished without a
 * next episode. Then one of three reasons must hold: a pending upgrade with a loaded catalog, a
 * failed catalog load on a locally built detail, or a stale snapshot.
 */
internal fun EpisodeState.Active.isRemoteUpgradeReloadAllowed(): Boolean {
    if (playback !is PlaybackState.Idle && playback !is PlaybackState.Error) {
        val playing = playback as? PlaybackState.Playing
        if (playing == null || !playing.finishedWithoutNextEpisode) return false
    }
    return isDetailPendingRemoteUpgrade() && playCatalog is PlayCatalogState.Success ||
        isLocalBuiltDetailCatalogLoadFailed() || isDetailSnapshotStale()
}

/**
 * Reloads on play only when the reload is allowed and there is either a retryable error or a
 * selected episode that cannot play locally.
 */
val EpisodeState.Active.shouldReloadForRemoteUpgradeOnPlay: Boolean
    get() = isRemoteUpgradeReloadAllowed() &&
        (playback is PlaybackState.Error.Retryable || isSelectedEpisodeLocalUnplayable())

fun EpisodeState.Active.reloadForRemoteUpgrade(
    requestPlay: Boolean,
    selection: EpisodeSelection? = this.selection,
): EpisodeState.Active {
    // The initial play position only carries over while the reload targets the same episode.
    val keepInitialPosition = selection == null ||
        (initialEpisodeName.isNullOrEmpty() || initialEpisodeName == selection.episodeName) &&
        (initialEpisodeNum == null || initialEpisodeNum == selection.episodeNum)
    // Detail, catalog and playback all restart, and the error-line round is cleared. The selection
    // becomes the initial target. For example, initial episode 3 with selection 5 drops the saved
    // position and sets the initial episode to 5. A pending play request can be turned on here but
    // never off.
    return copy(
        videoDetail = VideoDetailState.Loading(videoId),
        playCatalog = PlayCatalogState.Idle,
        playback = PlaybackState.Idle.empty,
        initialEpisodeNum = selection?.episodeNum ?: initialEpisodeNum,
        initialEpisodeName = selection?.episodeName ?: initialEpisodeName,
        initialPlayPositionMs = if (keepInitialPosition) initialPlayPositionMs else null,
        pendingPlayRequest = pendingPlayRequest || requestPlay,
        errorLineRound = ErrorLineRound.empty,
    )
}

/**
 * With a usable, non-removed detail, an Idle catalog waits, an Error does not, and Loading waits
 * while nothing is displayed.
 */
fun EpisodeState.isEpisodeSectionAwaitingData(): Boolean {
    val active = this as? EpisodeState.Active ?: return false
    val success = active.videoDetail as? VideoDetailState.Success ?: return false
    if (success.remoteUnavailable || !success.detail.hasAvailablePlayers) return false
    if (success.removedOnServer) return false
    return when (val catalogState = active.playCatalog) {
        PlayCatalogState.Idle -> true
        is PlayCatalogState.Error -> false
        is PlayCatalogState.Loading -> displayEpisodes.isEmpty()
        is PlayCatalogState.Success -> displayEpisodes.isNotEmpty() &&
            active.playback is PlaybackState.Idle && displayEpisodeNum == null &&
            catalogState.activePlayerCode.isNotEmpty()
    }
}

/**
 * The episode section shows loading when the detail awaits the remote result or the section is
 * still waiting for data.
 */
fun EpisodeState.isEpisodeSectionLoading(): Boolean =
    isDetailLowerHalfAwaitingRemote() || isEpisodeSectionAwaitingData()

/**
 * A message appears only for a pending play request that is still Idle on a video not removed. The
 * checks run in order: the detail error message, then a catalog failure or stale snapshot, then an
 * unavailable remote.
 */
val EpisodeState.playIntentBlockedMessage: String?
    get() {
        val active = this as? EpisodeState.Active ?: return null
        if (!active.pendingPlayRequest || active.playback !is PlaybackState.Idle || isDetailRemoved()) return null
        (active.videoDetail as? VideoDetailState.Error)?.let { return it.message }
        if (isPlayCatalogLoadFailed() || isDetailSnapshotStale()) return "网络异常，请检查网络后重试"
        if (isDetailRemoteUnavailable()) return "网络异常，请检查网络后重试"
        return null
    }

/**
 * A Merged detail still served from a snapshot counts as stale unless the server marked it
 * removed.
 */
fun EpisodeState.isDetailSnapshotStale(): Boolean {
    val success = videoDetail as? VideoDetailState.Success ?: return false
    return success.isFromSnapshot && success.origin == DetailOrigin.Merged && !success.removedOnServer
}

/**
 * The cover play button hides when the detail is removed or the content is still preparing.
 */
fun EpisodeState.isCoverPlayButtonHidden(): Boolean =
    isDetailRemoved() || isContentPreparing()

/**
 * A pending play request counts only while none of the detail or catalog failures that block play
 * apply.
 */
fun EpisodeState.isPlayRequestPending(): Boolean {
    val active = this as? EpisodeState.Active
    return active != null && active.pendingPlayRequest && !isPlayCatalogLoadFailed() && !isPlayCatalogNoContent() &&
        active.videoDetail !is VideoDetailState.Error && !isDetailSnapshotStale() && !isDetailRemoved() &&
        !isDetailRemoteUnavailable()
}

/**
 * Runs the same settlement but puts back the original pendingPlayRequest, so only adGate can
 * change.
 */
internal fun EpisodeState.Active.settleRemoteUnavailablePlaybackGate(): EpisodeState.Active =
    settleUnavailablePlaybackGate().copy(
        pendingPlayRequest = pendingPlayRequest,
    )

/**
 * Only a loaded detail without players is settled. The ad gate is opened and the play request
 * dropped, since there is nothing to play. Otherwise the state is returned unchanged.
 */
fun EpisodeState.Active.settleUnavailablePlaybackGate(): EpisodeState.Active {
    val detail = videoDetailData ?: return this
    if (detail.hasAvailablePlayers) return this
    return copy(adGate = AdGatePhase.Ready, pendingPlayRequest = false)
}

/**
 * A Retryable error keeps its speed and aspect in retryContext. Any state not listed here falls
 * back to 1x speed and FIT.
 */
fun PlaybackState.carriedPlayerSettings(): Pair<Float, AspectRatioMode> = when (this) {
    is PlaybackState.Playing -> playbackSpeed to aspectRatioMode
    is PlaybackState.Preparing -> playbackSpeed to aspectRatioMode
    is PlaybackState.AdPending -> playbackSpeed to aspectRatioMode
    is PlaybackState.AccessPending -> playbackSpeed to aspectRatioMode
    is PlaybackState.AwaitingLogin -> playbackSpeed to aspectRatioMode
    is PlaybackState.Error.VipRequired -> playbackSpeed to aspectRatioMode
    is PlaybackState.Error.Retryable -> retryContext.playbackSpeed to retryContext.aspectRatioMode
    is PlaybackState.Error.Unavailable -> playbackSpeed to aspectRatioMode
    is PlaybackState.Error.AdRequired -> playbackSpeed to aspectRatioMode
    is PlaybackState.Idle -> playbackSpeed to aspectRatioMode
    else -> 1f to AspectRatioMode.FIT
}

fun PlaybackState.carriedRetryContext(): PlaybackRetryContext {
    val (playbackSpeed, aspectRatioMode) = carriedPlayerSettings()
    return PlaybackRetryContext(playbackSpeed = playbackSpeed, aspectRatioMode = aspectRatioMode)
}

/**
 * If the state turned Idle during the wait, the settings captured on entry are used; otherwise the
 * settings are read from the current state.
 */
fun PlaybackState.playerSettingsAfterSwitchWait(
    carriedAtEntry: Pair<Float, AspectRatioMode>,
): Pair<Float, AspectRatioMode> =
    if (this is PlaybackState.Idle) carriedAtEntry else carriedPlayerSettings()

/**
 * Only the selection is replaced, while speed and aspect ratio carry over from the current state.
 */
fun PlaybackState.toIdleKeepingPlayerSettings(selection: EpisodeSelection?): PlaybackState.Idle {
    val (playbackSpeed, aspectRatioMode) = carriedPlayerSettings()
    return PlaybackState.Idle(
        selection = selection,
        playbackSpeed = playbackSpeed,
        aspectRatioMode = aspectRatioMode,
    )
}

/**
 * Only Playing and source errors expose quality options; every other state gives an empty list.
 */
fun menuQualityOptions(playback: PlaybackState?): List<QualityOptionUiModel> = when (playback) {
    is PlaybackState.Playing -> playback.qualityOptions
    is PlaybackState.Error.Source -> playback.qualityOptions
    else -> emptyList()
}

/**
 * -1 means no quality is selected, for any state other than Playing or a source error.
 */
fun menuSelectedQualityIndex(playback: PlaybackState?): Int = when (playback) {
    is PlaybackState.Playing -> playback.selectedQualityIndex
    is PlaybackState.Error.Source -> playback.selectedQualityIndex
    else -> -1
}

/**
 * Nothing is pushed again while not casting. Two null queues compare equal and give false, while a
 * null queue on only one side gives true.
 */
fun shouldRepushCastContent(
    isCasting: Boolean,
    previousQueue: CastPlaybackQueue?,
    currentQueue: CastPlaybackQueue?,
): Boolean {
    if (!isCasting) return false
    return !(previousQueue?.videoId == currentQueue?.videoId &&
        previousQueue?.episodeName == currentQueue?.episodeName &&
        previousQueue?.episodeNum == currentQueue?.episodeNum)
}

/**
 * Playback resumes only for the same episode tag, when it was playing before, is Playing now, and
 * is not set to stay paused on enter.
 */
fun shouldResumeHeldPlayback(
    heldEpisodeTag: String?,
    activeEpisodeTag: String,
    wasPlaying: Boolean,
    playback: PlaybackState?,
): Boolean {
    if (heldEpisodeTag == null || heldEpisodeTag != activeEpisodeTag) return false
    if (!wasPlaying) return false
    val playing = playback as? PlaybackState.Playing ?: return false
    return !playing.keepPausedOnEnter
}

/**
 * Only Ready or Retrying states holding an equal request may dispatch it.
 */
fun PlaybackLoginRecovery.canDispatch(request: PlaybackLoginRequest): Boolean = when (this) {
    is PlaybackLoginRecovery.Ready -> this.request == request
    is PlaybackLoginRecovery.Retrying -> this.request == request
    else -> false
}

/**
 * The generation is kept, so the next request still gets a higher number.
 */
fun PlaybackLoginRecovery.cancelForNewIntent(): PlaybackLoginRecovery =
    if (this is PlaybackLoginRecovery.None) this else PlaybackLoginRecovery.None(generation)

/**
 * Only a matching request resets the state to None, keeping the generation; a different request
 * leaves it unchanged.
 */
fun PlaybackLoginRecovery.finish(request: PlaybackLoginRequest): PlaybackLoginRecovery = when (this) {
    is PlaybackLoginRecovery.Waiting -> if (this.request == request) PlaybackLoginRecovery.None(generation) else this
    is PlaybackLoginRecovery.Ready -> if (this.request == request) PlaybackLoginRecovery.None(generation) else this
    is PlaybackLoginRecovery.Retrying -> if (this.request == request) PlaybackLoginRecovery.None(generation) else this
    is PlaybackLoginRecovery.None -> this
}

/**
 * Marks an equal Ready request as dispatched; any other state or request is left unchanged.
 */
fun PlaybackLoginRecovery.markRetryDispatched(request: PlaybackLoginRequest): PlaybackLoginRecovery =
    if (this is PlaybackLoginRecovery.Ready && this.request == request) {
        PlaybackLoginRecovery.Retrying(request)
    } else {
        this
    }

/**
 * Returns the Ready request only when the caller allows dispatch.
 */
fun PlaybackLoginRecovery.pendingDispatch(allowed: Boolean): PlaybackLoginRequest? =
    if (allowed) (this as? PlaybackLoginRecovery.Ready)?.request else null

/**
 * Only a Waiting state with automatic retry allowed becomes Ready. Ready does not record the
 * automatic flag, so another automatic retry needs a new Waiting state.
 */
fun PlaybackLoginRecovery.prepareAutomaticRetry(): PlaybackLoginRecovery =
    if (this is PlaybackLoginRecovery.Waiting && automaticRetryAvailable) {
        PlaybackLoginRecovery.Ready(request)
    } else {
        this
    }

/**
 * An existing request with the same retry is reused. Otherwise a new one is numbered generation +
 * 1, for example generation 4 gives request 5.
 */
fun PlaybackLoginRecovery.waitForLogin(retry: PlaybackLoginRetry): PlaybackLoginRecovery.Waiting {
    val matching = when (this) {
        is PlaybackLoginRecovery.Waiting -> request.takeIf { it.retry == retry }
        is PlaybackLoginRecovery.Ready -> request.takeIf { it.retry == retry }
        is PlaybackLoginRecovery.Retrying -> request.takeIf { it.retry == retry }
        is PlaybackLoginRecovery.None -> null
    }
    val nextRequest = matching ?: PlaybackLoginRequest(generation + 1L, retry)
    // A new request allows an automatic retry; a reused one keeps it only when already waiting with it.
    val automaticRetry = matching == null || this is PlaybackLoginRecovery.Waiting && automaticRetryAvailable
    return PlaybackLoginRecovery.Waiting(nextRequest, automaticRetry)
}

/**
 * Only a Success detail is transformed; any other detail state is returned as is.
 */
fun VideoDetailState.withUpdatedDetail(
    transform: (VideoDetailUiModel) -> VideoDetailUiModel,
): VideoDetailState =
    if (this is VideoDetailState.Success) copy(detail = transform(detail)) else this

/**
 * Every non-Idle state becomes AccessPending for the new selection, carrying speed and aspect
 * ratio, with the previous selection used for the history lookup. An Idle state only swaps its
 * selection.
 */
fun PlaybackState.withSelection(
    newSelection: EpisodeSelection,
    accessGeneration: Long,
    cause: ResolveCause,
    previousSelection: EpisodeSelection?,
): PlaybackState = when (this) {
    is PlaybackState.Playing -> PlaybackState.AccessPending(
        selection = newSelection,
        targetQuality = qualityCarriedOnSwitch,
        playbackSpeed = playbackSpeed,
        aspectRatioMode = aspectRatioMode,
        cause = cause,
        historyLookupSelection = previousSelection,
    )
    is PlaybackState.Error -> {
        // Uses carriedPlayerSettings because a Retryable error keeps its settings inside
        // retryContext.
        val (playbackSpeed, aspectRatioMode) = carriedPlayerSettings()
        PlaybackState.AccessPending(
            selection = newSelection,
            playbackSpeed = playbackSpeed,
            aspectRatioMode = aspectRatioMode,
            cause = cause,
            historyLookupSelection = previousSelection,
        )
    }
    is PlaybackState.Idle -> copy(selection = newSelection)
    is PlaybackState.AwaitingLogin -> PlaybackState.AccessPending(
        selection = newSelection,
        targetQuality = targetQuality,
        playbackSpeed = playbackSpeed,
        aspectRatioMode = aspectRatioMode,
        cause = cause,
        historyLookupSelection = previousSelection,
    )
    is PlaybackState.Preparing -> PlaybackState.AccessPending(
        selection = newSelection,
        targetQuality = currentQuality,
        playbackSpeed = playbackSpeed,
        aspectRatioMode = aspectRatioMode,
        cause = cause,
        historyLookupSelection = previousSelection,
    )
    is PlaybackState.AccessPending -> copy(
        selection = newSelection,
        targetQuality = null,
        startWith = 0L,
        cause = cause,
        historyLookupSelection = previousSelection,
        skipLocal = false,
    )
    is PlaybackState.AdPending -> PlaybackState.AccessPending(
        selection = newSelection,
        playbackSpeed = playbackSpeed,
        aspectRatioMode = aspectRatioMode,
        cause = cause,
        historyLookupSelection = previousSelection,
    )
}
