/*
 * Holds the episode page's playback rules and the view model that runs the page as a FlowRedux
 * state machine. The top-level functions are pure decisions the playback code calls: whether a
 * preloaded or loaded player can be resumed, replayed or must be rebound, when a position counts
 * as the end, where a preload window centres and starts, and how cast media and queues are built.
 * EpisodeViewModel starts in Idle, moves to Active on a load, and while Active starts detail
 * loading and, once the detail settles, catalog loading; each loader runs only while its part of
 * the state is Loading. State shared across those handlers lives in the view model: the bound
 * player session with its episode tag and generation, the watch-duration fields under one lock,
 * and the preload and danmaku caches under another.
 */
package com.yy.myuko.shared.presentation.screen.episode

import androidx.lifecycle.viewModelScope
import android.content.Context
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.videoplayer.player.MediampPlayerPool
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.core.parameter.parametersOf
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.domain.category.model.toPositiveCategoryIdOrNull
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import com.yy.myuko.shared.domain.cache.usecase.FindOfflineCachedPlayerUseCase
import com.yy.myuko.shared.domain.engagement.usecase.GetVideoDetailEngagementUseCase
import com.yy.myuko.shared.domain.episode.usecase.GetEpisodeItemEngagementUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.domain.episode.usecase.ToggleEpisodeItemLikeUseCase
import com.yy.myuko.shared.domain.episode.usecase.ToggleLikeUseCase
import com.yy.myuko.shared.domain.favorite.FavoriteLocalCache
import com.yy.myuko.shared.domain.favorite.usecase.ToggleFavoriteUseCase
import com.yy.myuko.shared.domain.home.usecase.GetRecommendationsUseCase
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.report.AccountSessionTracker
import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCase
import com.yy.myuko.shared.presentation.screen.episode.statemachine.installDetailNetworkRecoveryRetry
import com.yy.myuko.shared.presentation.screen.episode.statemachine.installDetailPullRefresh
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.screen.episode.statemachine.installVideoEngagementRefresh
import com.yy.myuko.shared.presentation.screen.episode.statemachine.launchRemoteDetailMerge
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.QualitiesPrefetcher
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.RecoveryPositionTracker
import com.yy.myuko.shared.presentation.screen.episode.statemachine.startVideoDetailLoadingForActive
import com.yy.myuko.shared.presentation.screen.episode.statemachine.LineSwitchFollowUpRelay
import com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode.ScreenModeEffect
import com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode.startScreenModeStateMachine
import com.yy.myuko.shared.presentation.screen.episode.statemachine.startPlayCatalogLoadingForActive
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.RememberPlayerSelectionUseCase
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toFilmUiModel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayableKey
import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult
import com.yy.myuko.feature.videoplayer.player.stableKey
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastOnlineMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackQueue
import com.yy.myuko.shared.domain.cast.normalizeCastDurationMillis
import com.yy.myuko.shared.domain.cast.toCastLocalMediaOrNull
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.playback.model.parseQualityRank
import com.yy.myuko.shared.domain.playback.usecase.hasReachedEpisodeEndWindow
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipPlaybackProgress

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/**
 * Default wait for a seek to be confirmed before awaitSeekConfirmationWithTimeout gives up and
 * reports Failed.
 */
private val SEEK_CONFIRMATION_TIMEOUT = 5.toDuration(DurationUnit.SECONDS)

/**
 * Decides whether a preloaded player sits at its end: FINISHED always counts, otherwise the
 * position must fall within a tail of at most one second or a tenth of the duration, whichever is
 * smaller. Example: duration 5_000 gives tolerance 500, so 4_500 or later is the end; duration
 * 60_000 gives tolerance 1_000, so 59_000 or later is.
 */
fun isPreloadedPlayerAtEnd(
    state: MediampPlaybackState,
    positionMs: Long,
    durationMs: Long,
): Boolean {
    if (state == MediampPlaybackState.FINISHED) return true
    // A player that has not reported a duration or has not moved yet is never treated as finished,
    // so it is resumed rather than replayed.
    if (durationMs <= 0L || positionMs <= 0L) return false
    val tailToleranceMs = minOf(1_000L, durationMs / 10L)
    return positionMs >= durationMs - tailToleranceMs
}

/**
 * True when the duration is unknown (zero or below), the position has passed the end marker, the
 * position has reached the duration, or the position is within the last 10 seconds. Example:
 * duration 1_200_000 and position 1_192_000 is 8 seconds from the end, so true, unless the
 * remaining chapters are under a minute and no marker was reached.
 */
fun isFinishedAtEnd(
    finishedPositionMs: Long,
    finishedDurationMs: Long,
    markerEndMs: Long?,
    remainingChaptersMs: Long? = null,
): Boolean {
    // Only a known remaining chapter length under 60_000 ms turns off the 10-second tail check; a
    // null length leaves that check on.
    val shortRemainingChapters = remainingChaptersMs != null && remainingChaptersMs < 60_000L
    return finishedDurationMs <= 0L ||
        (markerEndMs != null && finishedPositionMs >= markerEndMs) ||
        finishedPositionMs >= finishedDurationMs ||
        (!shortRemainingChapters && finishedPositionMs >= finishedDurationMs - 10_000L)
}

/**
 * Returns null when the loaded player holds a different playable, which means no reuse at all;
 * otherwise the same player is judged by preloadedPlayerReuse.
 */
fun loadedPlayerReuse(
    loadedStableKey: PlayableKey?,
    playableKey: PlayableKey,
    state: MediampPlaybackState,
    playbackInfoChanged: Boolean,
    positionMs: Long,
    durationMs: Long,
): PreloadedPlayerReuse? {
    if (loadedStableKey != playableKey) return null
    return preloadedPlayerReuse(
        state = state,
        playbackInfoChanged = playbackInfoChanged,
        positionMs = positionMs,
        durationMs = durationMs,
    )
}

/**
 * Chooses how to reuse a preloaded player. Changed playback info, ERROR and FINISHED all give
 * Rebind, checked first; so ReplayFromStart comes only from the position tail test of
 * isPreloadedPlayerAtEnd, and anything else gives Resume.
 */
fun preloadedPlayerReuse(
    state: MediampPlaybackState,
    playbackInfoChanged: Boolean,
    positionMs: Long,
    durationMs: Long,
): PreloadedPlayerReuse {
    if (
        playbackInfoChanged ||
        state == MediampPlaybackState.ERROR ||
        state == MediampPlaybackState.FINISHED
    ) {
        return PreloadedPlayerReuse.Rebind
    }
    return if (isPreloadedPlayerAtEnd(state, positionMs, durationMs)) {
        PreloadedPlayerReuse.ReplayFromStart
    } else {
        PreloadedPlayerReuse.Resume
    }
}

/**
 * Index the preload window is built around: the active episode's index, or the selection's when
 * the active tag is not in the list. Example: tags [a, b, c], active x, selection b gives 1; when
 * neither is found the result is -1.
 */
fun preloadWindowCenter(
    episodeTags: List<String>,
    activeTag: String,
    selectionTag: String,
): Int = episodeTags.indexOf(activeTag).takeIf { it >= 0 }
    ?: episodeTags.indexOf(selectionTag)

/**
 * With wrap-around on rebind only one neighbour is preloaded, toward the preferred direction
 * (negative means previous, zero or positive means next); otherwise next is listed before
 * previous.
 */
fun preloadWindowOffsets(
    wrapAroundOnRebind: Boolean,
    preferredOffset: Int,
): List<Int> = if (wrapAroundOnRebind) {
    listOf(if (preferredOffset < 0) -1 else 1)
} else {
    listOf(1, -1)
}

/**
 * Start position for a preloaded episode. Cast handoff or an explicit start from the beginning
 * always gives 0; otherwise the saved position is used if positive, then the fallback, then 0, and
 * a position inside the episode's end window (hasReachedEpisodeEndWindow) restarts at 0 so a
 * finished episode does not load at its tail.
 */
fun preloadStartPositionMs(
    savedPositionMs: Long,
    activeDurationMs: Long,
    castHandoffInProgress: Boolean,
    fallbackPositionMs: Long?,
    startFromBeginning: Boolean,
): Long {
    if (castHandoffInProgress || startFromBeginning) return 0L
    val resumePositionMs = savedPositionMs.takeIf { it > 0L }
        ?: fallbackPositionMs
        ?: 0L
    return if (hasReachedEpisodeEndWindow(resumePositionMs, activeDurationMs)) {
        0L
    } else {
        resumePositionMs
    }
}

/**
 * Watch session counter for skip tracking: it advances when the episode changes or the quality
 * changes, otherwise it is kept. Example: session 4 on the same tag with a quality change becomes
 * 5.
 */
fun nextSkipWatchSession(
    currentEpisodeTag: String,
    currentSession: Long,
    episodeTag: String,
    qualityChanged: Boolean,
): Long = if (currentEpisodeTag != episodeTag || qualityChanged) {
    currentSession + 1L
} else {
    currentSession
}

/**
 * Packs the skip inputs into a SkipPlaybackProgress only while media is active; with no active
 * media there is no progress to match, so null.
 */
fun matchingSkipPlaybackProgress(
    episodeTag: String,
    hasActiveMedia: Boolean,
    watchSession: Long,
    episodeDurationMillis: Long,
    confirmedSkipStartMillis: Long,
    confirmedSkipEndMillis: Long,
    position: Long,
): SkipPlaybackProgress? = if (hasActiveMedia) {
    SkipPlaybackProgress(
        episodeTag,
        watchSession,
        episodeDurationMillis,
        confirmedSkipStartMillis,
        confirmedSkipEndMillis,
        position,
    )
} else {
    null
}

/**
 * Finds the quality code of the playable now loaded in a player. If it is the source's current
 * playable, the selected option's code is used directly; otherwise the options are searched for
 * one with the same local part id or the same remote URL. Null when either argument is null or
 * nothing matches.
 */
fun qualityCodeOfLoadedPlayable(playable: Playable?, source: ResolvedPlaySource?): String? {
    if (playable == null || source == null) return null
    val currentKey = playable.stableKey
    if (source.currentPlayable.stableKey == currentKey) {
        // getOrNull keeps an out-of-range selected index from throwing; in that case the search
        // below runs instead.
        source.qualityOptions.getOrNull(source.selectedQualityIndex)?.let { return it.quality.code }
    }
    return source.qualityOptions.firstOrNull { option ->
        when (playable) {
            is Playable.Local -> option.localPartId == playable.partId
            is Playable.LocalHls -> option.localPartId == playable.partId
            is Playable.Remote -> option.playUrl == playable.url
        }
    }?.quality?.code
}

/**
 * Gives the current duration only for the episode that is active and only when it is known and
 * positive; any other request gets null rather than another episode's length.
 */
fun matchingEpisodeDurationMillis(
    requestedEpisodeTag: String,
    activeEpisodeTag: String,
    durationKnown: Boolean,
    currentDurationMillis: Long,
): Long? = if (requestedEpisodeTag == activeEpisodeTag && durationKnown && currentDurationMillis > 0L) {
    currentDurationMillis
} else {
    null
}

/**
 * 当前集的画质代码：Playing 取 selectedQuality，Preparing 取 currentQuality，其余阶段返回 null。
 */
internal fun currentPlaybackQualityCode(state: EpisodeState): String? = when (val playback = (state as? EpisodeState.Active)?.playback) {
    is PlaybackState.Playing -> playback.selectedQuality.quality.code
    is PlaybackState.Preparing -> playback.currentQuality?.code
    else -> null
}

/** 在超时时间内等待首个非空时长，超时返回 0。 */
suspend fun Flow<Long?>.awaitDurationOrFallback(timeout: Duration): Long =
    withTimeoutOrNull(timeout) {
        // Null emissions stand for an unknown duration and are skipped; first() stops collecting
        // at the first known value, and the timeout turns a missing value into 0.
        filterNotNull().first()
    } ?: 0L

/** [awaitDurationOrFallback] over [durations]. */
@JvmName("awaitDurationOrFallbackOf")
suspend fun awaitDurationOrFallback(durations: Flow<Long?>, timeout: Duration): Long = durations.awaitDurationOrFallback(timeout)

/** 等待 seek 确认；超时时调用 [onTimeout] 并返回 [SeekConfirmationResult.Failed]。 */
suspend fun awaitSeekConfirmationWithTimeout(
    timeout: Duration = SEEK_CONFIRMATION_TIMEOUT,
    onTimeout: () -> Unit = {},
    seek: suspend () -> SeekConfirmationResult,
): SeekConfirmationResult {
    // seek returns a non-null result, so a null here can only mean the timeout elapsed before the
    // seek answered.
    val result = withTimeoutOrNull(timeout) { seek() }
    if (result == null) {
        onTimeout()
        return SeekConfirmationResult.Failed
    }
    return result
}

/**
 * Same test as qualityCodeOfLoadedPlayable's search, except that a blank option URL never matches
 * a remote playable, so two empty URLs are not taken as the same stream.
 */
internal fun matchesPlayable(model: QualityOptionUiModel, playable: Playable): Boolean = when (playable) {
    is Playable.Local -> model.localPartId == playable.partId
    is Playable.LocalHls -> model.localPartId == playable.partId
    is Playable.Remote -> model.playUrl.isNotBlank() && model.playUrl == playable.url
}

/**
 * Player states grouped here: ready, playing and paused while buffering.
 */
internal val CODEC_UNSUPPORTED_DEBUG_STATES = setOf(
    MediampPlaybackState.READY,
    MediampPlaybackState.PLAYING,
    MediampPlaybackState.PAUSED_BUFFERING,
)

/**
 * A quality counts as UHD for preloading when parseQualityRank gives 2160 or more; a null code
 * never does.
 */
fun isUhdPreloadQuality(code: String?): Boolean {
    if (code == null) return false
    return parseQualityRank(code) >= 2160
}

/**
 * Builds the cast queue from the active video (title and cover fall back to empty when no detail
 * is loaded), the catalog, the playing selection and quality, and the speed. The quality list is
 * mapped to domain values and deduplicated by code, keeping the first option of each code; the
 * duration goes through normalizeCastDurationMillis.
 */
fun buildCastPlaybackQueue(
    active: EpisodeState.Active,
    playing: PlaybackState.Playing,
    catalog: PlayCatalog,
    resolvedDurationMs: Long,
): CastPlaybackQueue = CastPlaybackQueue(
    active.videoId,
    active.videoDetailData?.title.orEmpty(),
    active.videoDetailData?.coverUrl.orEmpty(),
    catalog,
    playing.selection.playerCode,
    playing.selection.episodeName,
    playing.selection.episodeNum,
    playing.selectedQuality.quality.toDomain(),
    playing.qualityOptions.map { it.quality.toDomain() }.distinctBy { it.code },
    normalizeCastDurationMillis(resolvedDurationMs),
    playbackSpeed = playing.playbackSpeed,
)

/**
 * Local media is cast first: it carries an online URL as well when the selected quality has a
 * remote one that is not a file: address. Without local media the remote endpoint is resolved, and
 * no endpoint means nothing can be cast, so null. The position is clamped to zero or more in both
 * cases.
 */
suspend fun buildCastMedia(
    playing: PlaybackState.Playing,
    title: String,
    positionMs: Long,
    resolveEndpoint: suspend (Boolean) -> Playable.Remote?,
): CastMedia? {
    val localMedia = playing.currentPlayable.toCastLocalMediaOrNull()
    if (localMedia != null) {
        // 本地媒体同时附带可用的在线地址（排除 file: 地址）
        val remote = playing.selectedQuality.remotePlayableOrNull()
            ?.takeIf { !it.url.startsWith("file:") }
        val onlineMedia = remote?.let { CastOnlineMedia(it.url, it.headers) }
        // The URL argument is empty here because the media is carried by localMedia, with
        // onlineMedia as the network copy.
        return CastMedia("", title = title, positionMs.coerceAtLeast(0L), localMedia, onlineMedia)
    }
    val remote = resolveCastEndpoint(playing, resolveEndpoint) ?: return null
    return CastMedia(remote.url, remote.headers, title, positionMs.coerceAtLeast(0L))
}

/**
 * For a source not parsed on the server, the current remote playable is used if its URL is not
 * blank, else the selected quality's remote playable; for server-side parsing the endpoint is
 * asked for through resolveEndpoint(false). A file: URL is dropped in either case, since a TV
 * cannot open a local file path.
 */
suspend fun resolveCastEndpoint(
    playing: PlaybackState.Playing,
    resolveEndpoint: suspend (Boolean) -> Playable.Remote?,
): Playable.Remote? {
    val remote = if (playing.parseMode != ResolvedParseMode.ServerSide) {
        (playing.currentPlayable as? Playable.Remote)?.takeIf { !it.url.isBlank() }
            ?: playing.selectedQuality.remotePlayableOrNull()
    } else {
        resolveEndpoint(false)
    }
    return remote?.takeIf { !it.url.startsWith("file:") }
}

/**
 * An internal finish has its own action; otherwise the finished episode's name and number go with
 * the request to move on to the next episode.
 */
fun finishedPlaybackAction(
    internalFinish: Boolean,
    episodeName: String,
    episodeNum: Int,
): EpisodeAction = if (internalFinish) {
    EpisodeAction.InternalPlaybackFinished
} else {
    EpisodeAction.NextEpisodeAfterFinish(episodeName, episodeNum)
}

/**
 * A neighbouring source is stale when it has a non-VIP option with the playing quality's code at
 * an index other than its selected one. Example: options [1080, 720], selected 0, playing 720
 * finds index 1, so true; no matching option gives false.
 */
fun isAdjacentSourceStaleForQuality(source: ResolvedPlaySource, playingQuality: VideoQuality): Boolean {
    val matchingIndex = source.qualityOptions.indexOfFirst { option ->
        option.quality.sameCodeAs(playingQuality) && !option.quality.isVipOnly
    }
    return matchingIndex >= 0 && matchingIndex != source.selectedQualityIndex
}

/**
 * Skipping is held back unless the page is Active and Playing, the playback generation matches the
 * expected one when one is given, and continue-watching has completed; any other case suppresses
 * it.
 */
fun shouldSuppressSkipUntilResume(
    state: EpisodeState,
    expectedPlaybackGeneration: Long?,
): Boolean {
    val playing = (state as? EpisodeState.Active)?.playback as? PlaybackState.Playing ?: return true
    if (expectedPlaybackGeneration != null && playing.playbackGeneration != expectedPlaybackGeneration) return true
    return playing.continueWatchingResolution !is ContinueWatchingResolution.Completed
}

/**
 * Every state except PLAYING asks for a pause first.
 */
fun shouldPauseBeforeResumingLoadedPlayer(state: MediampPlaybackState): Boolean = state != MediampPlaybackState.PLAYING

/**
 * A player that is not already playing is paused before resume, so resume always starts from a
 * paused player.
 */
fun resumeLoadedPlayer(player: MediampPlayer) {
    if (shouldPauseBeforeResumingLoadedPlayer(player.playbackState.value)) {
        player.pause()
    }
    player.resume()
}

/**
 * Seek comes before pause so the local player waits at the handed-off position without playing
 * over the cast.
 */
fun seekToCastHandoffPaused(player: MediampPlayer, positionMs: Long) {
    player.seekTo(positionMs)
    player.pause()
}

/**
 * Stops the pooled player's current playback so it can be bound to another source.
 */
fun stopPooledPlayerForRebind(player: MediampPlayer) {
    player.stopPlayback()
}

/** The screen-mode machine's effect as the episode screen takes it. */
private fun ScreenModeEffect.toEpisodeEffect(): EpisodeEffect? = when (this) {
    is ScreenModeEffect.SetSystemBarsVisible -> EpisodeEffect.SetSystemBarsVisible(visible)
    is ScreenModeEffect.SetLandscapeMode -> EpisodeEffect.SetLandscapeMode(enabled)
    is ScreenModeEffect.NavigateBack -> EpisodeEffect.NavigateBack
    else -> null
}

/**
 * First non-null of preferred, current, fallback; null only when all three are.
 */
fun preloadQualityCodeOrFallback(
    preferredCode: String?,
    currentCode: String?,
    fallbackCode: String?,
): String? = preferredCode ?: currentCode ?: fallbackCode

/**
 * 播放页 view model：状态机见 [spec]。载入（[EpisodeAction.Load]）进入 [EpisodeState.Active]，
 * 详情加载（[startVideoDetailLoadingForActive]）结算后目录进入加载；重试见 [ActiveRetryLoadReducer]。
 */
class EpisodeViewModel : StateMachineMviViewModel<EpisodeState, EpisodeAction, EpisodeEffect>(), KoinComponent {
    /**
     * Log of the view model itself, separate from the playback and switch logs of the companion
     * object.
     */
    val logger = logger("EpisodeViewModel")

    /**
     * Dependencies below come from Koin through inject(), which resolves each one on first access.
     */
    val loadVideoDetailWithPlayersUseCase: LoadVideoDetailWithPlayersUseCase by inject()
    val behaviorTracker: BehaviorTracker by inject()
    private val getRecommendationsUseCase: GetRecommendationsUseCase by inject()
    val networkReachability: NetworkReachability by inject()
    val observeLoginStateUseCase: ObserveLoginStateUseCase by inject()
    val loginOverlay: LoginOverlay by inject()
    val toggleFavoriteUseCase: ToggleFavoriteUseCase by inject()
    val toggleLikeUseCase: ToggleLikeUseCase by inject()
    val toggleEpisodeItemLikeUseCase: ToggleEpisodeItemLikeUseCase by inject()
    val getEpisodeItemEngagementUseCase: GetEpisodeItemEngagementUseCase by inject()
    val getVideoDetailEngagementUseCase: GetVideoDetailEngagementUseCase by inject()
    val adTaskRewardRunner: AdTaskRewardRunner by inject()
    /**
     * Optional: when no FavoriteLocalCache is registered this is null, and the engagement refresh
     * gets no local favorite status.
     */
    private val favoriteLocalCache: FavoriteLocalCache? by lazy { getKoin().getOrNull<FavoriteLocalCache>() }
    val findOfflineCachedPlayerUseCase: FindOfflineCachedPlayerUseCase by inject()
    val getTaskListUseCase: GetTaskListUseCase by inject()
    val loadPlayerSourcesUseCase: LoadPlayerSourcesUseCase by inject()
    val loadInitialPlayerSourcesUseCase: LoadInitialPlayerSourcesUseCase by inject()
    val rememberPlayerSelectionUseCase: RememberPlayerSelectionUseCase by inject()

    /** Hands a line switch's follow-up (next line, or no line left) back to the state machine. */
    private val lineSwitchFollowUp by lazy {
        // The relay reads the current state, runs work in the background scope and dispatches
        // actions back into the machine; lazy, so it is built on its first line switch.
        LineSwitchFollowUpRelay({ state }, { block -> launchInBackground { block() } }, { action -> invoke(action) })
    }

    /** 本页的 toast：全屏时底部 toast 改在中间。 */
    val pageToaster: Toaster = FullscreenCenteredToaster(Toaster) { currentState.screenMode.isFull }

    /** 本页的账号会话：异步结果（如弹幕举报）按它判定是否仍属当前账号。 */
    val accountSessionTracker: AccountSessionTracker by lazy { AccountSessionTracker(observeLoginStateUseCase.current()) }
    /**
     * Optional monitor; when absent detailNetworkOnline falls back to a one-shot reachability
     * check.
     */
    private val networkMonitor: DownloadNetworkMonitor? by lazy { getKoin().getOrNull<DownloadNetworkMonitor>() }

    /** 详情区的网络在线状态；无网络监视器时取一次当前可达性。 */
    val detailNetworkOnline: Flow<Boolean> by lazy {
        // The fallback emits a single value; a reachability check that throws is taken as online,
        // so a failed probe never blocks loading.
        networkMonitor?.isOnline ?: flow { emit(runCatching { networkReachability.isOnline() }.getOrDefault(true)) }
    }

    /** 当前绑定到播放的播放器及其剧集 tag（[episodeTag]）。 */
    val _activePlayerSession = MutableStateFlow(ActivePlayerSession(episodeTag = "", player = UnboundMediampPlayer))

    /** Last positions of the bound players, from which a recovery resumes ([recoveryResumePositionMs]). */
    val recoveryPositions = RecoveryPositionTracker { currentTimeMillis() }

    /** 切换视频时中断的激励广告累计任务。 */
    var adFreeIncentiveJob: Job? = null

    /** The page's playback diagnostics ([newPlaybackDiagnosticCoordinator]). */
    val playbackDiagnosticCoordinator by lazy { newPlaybackDiagnosticCoordinator() }

    val qualitiesPrefetcher: QualitiesPrefetcher by lazy {
        QualitiesPrefetcher(
            scope = viewModelScope,
            skipReason = { if ((currentState as? EpisodeState.Active)?.isLocalOnlyVideo != false) "no_remote_video" else null },
            accountSession = { currentState.danmaku.accountSession },
        )
    }

    /** 观看时长会话：[watchSessionId] 下当前计时的视频 [watchSessionVideoId]，均在 [watchDurationLock] 下读写。 */
    val watchDurationLock = Any()
    /**
     * Made at construction by newWatchSessionId and reported with each flush.
     */
    var watchSessionId: String = newWatchSessionId()
    var watchSessionVideoId: String? = null
    /**
     * Start time of the segment being counted, null when no segment runs; read and cleared
     * together with watchSessionVideoId.
     */
    private var watchSegmentStartMs: Long? = null

    /**
     * The machine begins in Idle and leaves it only through a Load handled below.
     */
    override val initialize: FlowReduxStateMachineFactory<EpisodeState, EpisodeAction>.() -> Unit = {
        initializeWith { EpisodeState.Idle() }
    }

    /**
     * States are layered: the EpisodeState block answers in every state, the Active block only
     * while Active, and cast and pause ad are installed at top level.
     */
    override val spec: FlowReduxBuilder<EpisodeState, EpisodeAction>.() -> Unit = {
        // anyStateSpec: a load from any state starts (or restarts) the Active state.
        inState<EpisodeState> {
            // Handled in any state, so a new load replaces whatever video was shown.
            on<EpisodeAction.Load> { action -> EpisodeLoadTransition(this@EpisodeViewModel).invoke(this, action) }
            on<EpisodeAction.SelectSeason> { action -> EpisodeSelectSeasonTransition(this@EpisodeViewModel).invoke(this, action) }
            onActionEffect<EpisodeAction.BrowseRecommendations> { action ->
                BrowseRecommendationsSpec(this@EpisodeViewModel).invoke(this, action)
            }
            // Viewport, fullscreen and back run in the screen-mode machine; its window effects
            // reach the screen as episode effects.
            startScreenModeStateMachine { effect -> effect.toEpisodeEffect()?.let(::poseEffect) }
        }
        // activeBusinessSpec
        inState<EpisodeState.Active> {
            // The detail loader runs only while videoDetail is Loading; when the state leaves
            // Loading the block stops, and a remote merge it launched reports back through
            // dispatchAction.
            condition({ it.videoDetail is VideoDetailState.Loading }) {
                startVideoDetailLoadingForActive<EpisodeAction>(
                    loadVideoDetailWithPlayersUseCase = loadVideoDetailWithPlayersUseCase,
                    onLaunchRemoteMerge = { videoId, loadEpoch, fetchRemote ->
                        viewModelScope.launchRemoteDetailMerge(state, videoId, loadEpoch, fetchRemote, dispatchAction)
                    },
                )
            }
            // The catalog loader runs only while playCatalog is Loading. It reads the bound
            // player's position, saves a chosen line, treats a failing reachability check as
            // online, and hands automatic line switches and failed fallbacks to the follow-up
            // relay.
            condition({ it.playCatalog is PlayCatalogState.Loading }) {
                startPlayCatalogLoadingForActive<EpisodeAction>(
                    loadPlayerSourcesUseCase = loadPlayerSourcesUseCase,
                    loadInitialPlayerSourcesUseCase = loadInitialPlayerSourcesUseCase,
                    onGetCurrentPosition = { _activePlayerSession.value.player.getCurrentPositionMillis() },
                    // No pooled players are kept in this build, so there is no pool to refresh.
                    onRefreshPool = {},
                    onRememberPlayerSelection = { videoId, playerCode ->
                        rememberPlayerSelectionUseCase(videoId, playerCode).onLeft { logger.w { "记住线路失败: $it" } }
                    },
                    isNetworkOnline = { runCatching { networkReachability.isOnline() }.getOrDefault(true) },
                    onCachedPlayerRedirect = { videoId, redirect, _ ->
                        logger.i { "离线改走已缓存线路 videoId=$videoId player=${redirect.toPlayerCode} episode=${redirect.episodeNum}" }
                    },
                    onAutoLineSwitchNext = lineSwitchFollowUp::autoLineSwitchNext,
                    onLineSwitchFallbackFailed = lineSwitchFollowUp::lineSwitchFallbackFailed,
                )
            }
            // Each position of the bound player is kept for the resume point of a recovery.
            collectWhileInStateEffect(boundPlayerPositions(), toEffect = RecoveryPositionHandler(this@EpisodeViewModel)::invoke)
            // Each entry into Active asks for recommendations when there are none; the state
            // itself is left unchanged.
            onEnter { state ->
                loadRecommendationsIfEmpty(state)
                state.noChange()
            }
            on<EpisodeAction.RetryLoad> { action -> ActiveRetryLoadReducer(this@EpisodeViewModel).invoke(this, action) }
            on<EpisodeAction.MergeRemoteDetail> { action -> ActiveBusinessMergeRemoteDetail(this@EpisodeViewModel).invoke(this, action) }
            on<EpisodeAction.SetRecommendations> { action -> SetRecommendationsReducer().invoke(this, action) }
            on<EpisodeAction.RecommendationsLoadFailed> { action -> RecommendationsLoadFailedReducer().invoke(this, action) }
            on<EpisodeAction.SelectTab> { action -> selectTabReducer(this, action) }
            on<EpisodeAction.SetAutoPlay> { action -> setAutoPlayReducer(this, action) }
            // 分享 shares the film's title: the page holds no link of the film's own.
            onActionEffect<EpisodeAction.Share> { poseEffect(EpisodeEffect.Share(snapshot.videoDetailData?.title.orEmpty())) }
            // Engagement is fetched for a one-video list; the local favorite status comes from the
            // optional cache, and failures are only logged.
            installVideoEngagementRefresh(
                loadEngagement = { videoId -> getVideoDetailEngagementUseCase(listOf(videoId)) },
                localFavoriteStatus = { videoId -> favoriteLocalCache?.status(videoId) },
                onLoadFailed = { error -> logger.w { "互动数据加载失败: $error" } },
            )
            // Both refreshes run on each entry into Active, one for the VIP ad quota and one for
            // the quality menu config.
            onEnterEffect { refreshVipAdQuotaState(this) }
            onEnterEffect { refreshQualityMenuConfigState(this) }
            on<EpisodeAction.VipAdQuotaLoaded> { action -> VipAdQuotaLoadedReducer().invoke(this, action) }
            on<EpisodeAction.VipAdQuotaLoadFailed> { action -> VipAdQuotaLoadFailedReducer().invoke(this, action) }
            on<EpisodeAction.StaleBarRefreshClicked> { action -> StaleBarRefreshReducer.reduce(this@EpisodeViewModel, this, action) }
            on<EpisodeAction.RequestOpenDanmakuInput> { action -> RequestOpenDanmakuInputSpec(this@EpisodeViewModel).invoke(this, action) }
            // Once the report is due to close on its own, the dismiss spec runs on entering that
            // condition.
            condition({ it.shouldAutoDismissDanmakuReport() }) {
                onEnter { DismissDanmakuReportSpec(this@EpisodeViewModel).invoke(this) }
            }
            on<EpisodeAction.WatchVipAdClicked> { action -> WatchVipAdClickedSpec(this@EpisodeViewModel).invoke(this, action) }
            on<EpisodeAction.RefreshPlayCatalog> { action -> ActiveRefreshPlayCatalogReducer().invoke(this, action) }
            on<EpisodeAction.QualityMenuConfigLoaded> { action -> QualityMenuConfigLoadedReducer().invoke(this, action) }
            on<EpisodeAction.ToggleFavorite> { action -> ToggleFavoriteSpec(this@EpisodeViewModel).invoke(this, action) }
            on<EpisodeAction.ToggleVideoLike> { action -> ActiveBusinessToggleVideoLike(this@EpisodeViewModel).invoke(this, action) }
            on<EpisodeAction.ToggleEpisodeItemLike> { action -> ToggleEpisodeItemLikeSpec(this@EpisodeViewModel).invoke(this, action) }
            on<EpisodeAction.OpenDanmakuReport> { action -> openDanmakuReportReducer(this, action) }
            on<EpisodeAction.DismissDanmakuReport> { action -> dismissDanmakuReportReducer(this, action) }
            on<EpisodeAction.SelectDanmakuReportReason> { action ->
                val report = snapshot.danmakuReport
                // A reason is taken only while the report sheet is visible and not submitting; any
                // other time the choice is ignored.
                if (!report.isVisible || report.isSubmitting) noChange()
                else mutate { copy(danmakuReport = report.selectReason(action.reason)) }
            }
            on<EpisodeAction.ChangeDanmakuReportDetail> { action -> ChangeDanmakuReportDetailSpec().invoke(this, action) }
            on<EpisodeAction.ChangeDanmakuReportBlockUser> { action -> ChangeDanmakuReportBlockUserSpec().invoke(this, action) }
            on<EpisodeAction.SubmitDanmakuReport> { action -> SubmitDanmakuReportSpec(this@EpisodeViewModel).invoke(this, action) }
            // The feature blocks are installed on the Active state one after another, each adding
            // its own handlers.
            installDanmaku(this@EpisodeViewModel) // danmaku (H72)
            installPlayback(this@EpisodeViewModel)
            installLines(this@EpisodeViewModel) // lines: a chosen line saved, an error moves to the next line
            installLocalPlayback(this@EpisodeViewModel) // local playback
            installSourceRenewal(this@EpisodeViewModel) // source renewal: a source the CDN rejects is renewed, else recovered
            installAccountSession(this@EpisodeViewModel) // local playback: the account followed for danmaku and watch sessions
            installAdGate(this@EpisodeViewModel)
            // Pull to refresh refetches the merged detail, the episodes of a player code and the
            // recommendations, and shows its tips through the page toaster.
            installDetailPullRefresh(
                fetchDetail = { videoId -> loadVideoDetailWithPlayersUseCase.loadRemoteMerged(videoId) },
                fetchEpisodes = { detail, playerCode -> loadPlayerSourcesUseCase(detail, playerCode) },
                refreshRecommendations = { videoId -> loadRecommendations(videoId) },
                isOnline = detailNetworkOnline,
                showTip = { tip -> pageToaster.show(tip) },
                dispatchAction = dispatchAction,
            )
            // When detailNetworkOnline reports the network back, a retry is dispatched and logged.
            installDetailNetworkRecoveryRetry(
                isOnline = detailNetworkOnline,
                onAutoRetry = { logger.i { "详情网络恢复，自动重试加载" } },
                dispatchAction = dispatchAction,
            )
        }
        installCast(this@EpisodeViewModel) // cast
        installPauseAd(this@EpisodeViewModel) // pause ad: screen activity, app foreground, pause ad, VIP exchange
    }

    /** 重新查询看广告换 VIP 的额度（任务列表），结果经 [EpisodeAction.VipAdQuotaLoaded] 写入状态。 */
    suspend fun refreshVipAdQuota() = refreshVipAdQuota(this)

    /** 广告奖励到账后刷新当前剧集页：重拉选集目录（解锁状态随之更新）与看广告额度。 */
    fun refreshCurrentEpisodePage() {
        // Outside Active there is no page to refresh. The catalog is reloaded through the machine,
        // and the ad quota is queried in the background.
        if (currentState !is EpisodeState.Active) return
        invoke(EpisodeAction.RefreshPlayCatalog)
        launchInBackground { refreshVipAdQuota() }
    }

    /** 清除举报锚点（无锚点时为当前选集）所在集的固定弹幕。 */
    fun poseClearPinnedDanmaku(state: EpisodeState) {
        // The report's playback anchor wins over the current selection; with neither there is no
        // episode, and nothing is posed.
        val selection = state.danmakuReport.playbackAnchor?.selection ?: state.selection ?: return
        poseEffect(EpisodeEffect.ClearPinnedDanmaku(selection.episodeName, selection.episodeNum))
    }

    /** 本地视频没有线上互动：提示并拦截（返回 true）。 */
    fun interceptLocalOnlyInteraction(state: EpisodeState): Boolean {
        // Nothing is posed for an online video, and the caller goes on.
        if (!state.isLocalOnlyVideo) return false
        poseEffect(EpisodeEffect.ShowMessage("本地视频暂不支持该操作", null))
        return true
    }

    /** 本地视频，或详情远端不可用时，线上互动不可用：提示并拦截（返回 true）。 */
    fun interceptUnavailableOnlineInteraction(state: EpisodeState): Boolean {
        // The local check comes first, so a local video gets the local message and never the
        // network one.
        if (interceptLocalOnlyInteraction(state)) return true
        if (!state.isDetailRemoteUnavailable()) return false
        poseEffect(EpisodeEffect.ShowMessage("网络异常，请检查网络后重试", false))
        return true
    }

    /** [block] 在 view model 的后台作用域里运行，以本 view model 为接收者。 */
    fun launchInBackground(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend EpisodeViewModel.() -> Unit,
    ): Job = backgroundScope.launch(context) { block() }

    /** [player] 是当前会话的播放器，且会话的剧集就是 [playing] 所选剧集。 */
    fun isPlayerBoundToPlayback(player: MediampPlayer, playing: PlaybackState.Playing): Boolean {
        // Identity comparison: the very player object must be bound, and its tag must match the
        // playing selection's name:number tag.
        val session = _activePlayerSession.value
        return session.player === player &&
            session.episodeTag == episodeTag(playing.selection.episodeName, playing.selection.episodeNum)
    }

    /** 替换当前播放会话并返回它。 */
    fun setActivePlayerSession(episodeTag: String, player: MediampPlayer): ActivePlayerSession {
        // Each replacement raises the generation by one from the previous session, e.g. 3 to 4, so
        // work started for an older binding can tell it is stale.
        val session = ActivePlayerSession(episodeTag, player, _activePlayerSession.value.playbackGeneration + 1)
        _activePlayerSession.value = session
        return session
    }

    /** 开始为 [videoId] 计观看时长（替换前一个视频）。 */
    fun startWatchSession(videoId: String) {
        // Replaces any earlier video; its unflushed segment is dropped, not reported.
        synchronized(watchDurationLock) {
            watchSessionVideoId = videoId
            watchSegmentStartMs = currentTimeMillis()
        }
    }

    /**
     * 结算当前观看段：仅屏幕活跃且正在播放时计入时长，之后会话结束。
     */
    fun flushWatchSession(screenActive: Boolean, isPlaying: Boolean) {
        // The video and start are read and cleared in one locked step, so two flushes cannot both
        // report the same segment.
        val (videoId, startMs) = synchronized(watchDurationLock) {
            val pair = watchSessionVideoId to watchSegmentStartMs
            watchSessionVideoId = null
            watchSegmentStartMs = null
            pair
        }
        if (videoId == null) return
        // Time counts only when the screen was active, playback ran and a start exists. Example:
        // start 10_000, now 70_000 gives 60_000 ms; otherwise 0, and nothing is tracked or
        // reported.
        val watchedMs = if (screenActive && isPlaying && startMs != null) currentTimeMillis() - startMs else 0L
        logger.d { "flushWatchSession videoId=$videoId session=$watchSessionId watchedMs=$watchedMs" }
        if (watchedMs > 0L) {
            behaviorTracker.track("watch", videoId = videoId, eventType = "watch_duration", dwellMs = watchedMs)
            reportWatchDuration(watchedMs)
        }
    }

    /** 按本片分类拉推荐（去掉本片），结果经 [EpisodeAction.SetRecommendations] 写入状态。 */
    suspend fun loadRecommendations(videoId: String) {
        // Waits until the state is no longer Active loading this video's detail; a switch to
        // another video or out of Active ends the wait and returns below.
        val active = state.first { it !is EpisodeState.Active || it.videoId != videoId || it.videoDetail !is VideoDetailState.Loading }
        if (active !is EpisodeState.Active || active.videoId != videoId) return
        // Only a positive category id can be queried; without one the recommendations are marked
        // failed.
        val categoryId = active.videoDetailData?.categoryId?.toPositiveCategoryIdOrNull()
        if (categoryId == null) {
            invoke(EpisodeAction.RecommendationsLoadFailed)
            return
        }
        getRecommendationsUseCase(categoryId).fold(
            ifLeft = { error ->
                logger.w { "loadRecommendations failed videoId=$videoId error=$error" }
                invoke(EpisodeAction.RecommendationsLoadFailed)
            },
            ifRight = { result ->
                val films = result.videos.map { it.toFilmUiModel() }.filter { it.id != videoId }
                invoke(EpisodeAction.SetRecommendations(films))
            },
        )
    }

    /** Players of the page by episode tag (the vertical short-drama pager shows several). */
    val playerPool: MediampPlayerPool by lazy {
        // Each pooled player is resolved from Koin with the view model scope's coroutine context.
        MediampPlayerPool { getKoin().get<MediampPlayer> { parametersOf(viewModelScope.coroutineContext) } }
    }

    /** The page's players close with it. */
    override fun onCleared() {
        // The pool is released after the base class clears, so no page player outlives the view
        // model.
        super.onCleared()
        playerPool.releaseAll()
    }

    /** Standby players of a quality switch that the video host keeps mounted beside the active one. */
    val qualityRelayPlayers: StateFlow<List<MediampPlayer>> = MutableStateFlow(emptyList())

    /** The player bound to playback, [UnboundMediampPlayer] while none is. */
    val activePlayer: StateFlow<MediampPlayer> by lazy {
        // Started eagerly with the current session's player, so value is correct before anyone
        // collects.
        _activePlayerSession.map { it.player }.stateIn(viewModelScope, SharingStarted.Eagerly, _activePlayerSession.value.player)
    }

    /** Episode number of the bound session's tag, null while no episode is bound. */
    val activeEpisodeNum: StateFlow<Int?> by lazy {
        // An empty or malformed tag yields null through episodeNumFromTag.
        _activePlayerSession.map { episodeNumFromTag(it.episodeTag) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, episodeNumFromTag(_activePlayerSession.value.episodeTag))
    }

    /**
     * Asks the use case each time it is read.
     */
    val loginState: StateFlow<LoginState> get() = observeLoginStateUseCase()

    /** True while a pre-roll ad holds back the start of playback. */
    val preRollGateActive: StateFlow<Boolean> = MutableStateFlow(false)

    /** Tag of the episode whose intro skip is seeking, null when none is. */
    val introSkipSeekingTag: StateFlow<String?> = MutableStateFlow(null)

    /** Lock of the player's fast-skip gesture, shared by every layout of this page. */
    val fastSkipLockState: PlayerFastSkipLockState = PlayerFastSkipLockState()

    /** Route video whose load the screen dispatched last (see [isEpisodeRouteLoaded]). */
    var dispatchedRouteLoadVideoId: String? = null

    /** Whether the app is in the foreground, set at once by the screen's lifecycle. */
    @Volatile
    var isAppForegroundNow: Boolean = true
        private set

    fun markAppForegroundNow(foreground: Boolean) {
        isAppForegroundNow = foreground
    }

    /**
     * Keyed by episode tag and guarded by synchronizing on the map itself.
     */
    private val danmakuHostStates = HashMap<String, DanmakuHostState>()

    /** One danmaku host per episode, kept while the page lives so a pinned danmaku stays pinned. */
    fun getDanmakuHostState(episodeName: String, episodeNum: Int): DanmakuHostState =
        synchronized(danmakuHostStates) { danmakuHostStates.getOrPut(episodeTag(episodeName, episodeNum)) { DanmakuHostState() } }

    /** The episode key of [player] when it is the bound player of the current selection. */
    fun activeEpisodeKeyForPlayerOrNull(player: MediampPlayer): EpisodeKey? {
        // Outside Active there is no current selection to match.
        val active = currentState as? EpisodeState.Active ?: return null
        val session = _activePlayerSession.value
        // Another player, or a session with no episode tag, is not the bound one.
        if (session.player !== player || session.episodeTag.isEmpty()) return null
        val selection = active.selection ?: return null
        // The session must be bound to the current selection's episode, not to one left over from
        // an earlier switch.
        if (session.episodeTag != episodeTag(selection.episodeName, selection.episodeNum)) return null
        return EpisodeKey(active.videoId, selection.playerCode, selection.episodeName, selection.episodeNum)
    }

    /** A progress report is held back only while a resume snap is pending; this page keeps none. */
    fun isProgressReportHeldByResumeSnap(action: EpisodeAction.ReportPlaybackProgress): Boolean = false

    /** Progress of [key] is recorded by the TV while the cast session plays that episode. */
    fun isEpisodeProgressRecordedByCast(key: EpisodeKey): Boolean {
        // Only a connected session whose queue is on the same video and episode number records the
        // progress; any other snapshot leaves it to the page.
        val snapshot = castSessionSnapshot.value
        val queue = snapshot.queue ?: return false
        return snapshot.state is CastSessionState.Connected && queue.videoId == key.videoId && queue.episodeNum == key.episodeNum
    }

    /**
     * A seek of the progress bar: a playing [player] moves at once; in any other [playback] the
     * position goes to the state machine as a seek request.
     */
    fun seekTo(player: MediampPlayer, playback: PlaybackState, positionMs: Long) {
        // Only a Playing state has a player ready to seek directly; otherwise the machine stores
        // the request.
        if (playback is PlaybackState.Playing) player.seekTo(positionMs) else invoke(EpisodeAction.SeekTo(positionMs))
    }

    /** Hands the position report of a player that left the page to the state machine. */
    fun reportPlayerSwitchFallback(report: EpisodeAction.ReportPlaybackProgress) {
        // Since no report is ever held on this page, every report is dispatched.
        if (!isProgressReportHeldByResumeSnap(report)) invoke(report)
    }

    /** The screen entered; [restored] when it comes back from saved state. */
    fun onScreenEntered(restored: Boolean) {
        logger.d { "onScreenEntered restored=$restored" }
        // A restored screen keeps the earlier dwell start, so its time is not restarted.
        if (!restored) detailDwellStartMs = currentTimeMillis()
    }

    /** Tag and position of the last skip seek whose landing was not confirmed in time, null when none. */
    @Volatile
    var skipSeekConfirmTimedOut: Pair<String, Long>? = null

    /** When the detail page was entered, for the dwell time of behaviour reports. */
    var detailDwellStartMs: Long? = null // pause ad: null once a deactivation has reported the dwell

    /**
     * While the pager scrolls, every pooled player except the bound episode's is paused; the end
     * of a scroll changes nothing here.
     */
    fun onVerticalPagerScrollChanged(scrolling: Boolean) {
        if (scrolling) playerPool.pauseAllExcept(_activePlayerSession.value.episodeTag)
    }

    /** Visible pages of the vertical pager: players of pages that left the window are released. */
    fun onVerticalPagerPagesVisible(pages: Set<String>, progress: Float) {
        val active = _activePlayerSession.value.episodeTag
        // Players are released only when the scroll has fully settled, a single page is visible
        // and it is the bound episode's page.
        if (progress >= 1f && pages.size == 1 && active in pages) playerPool.releaseAllExcept(active)
    }

    // cast: the page's cast session and the return from casting; the cast handlers run in EpisodeViewModelCast.kt.
    internal val castPlaybackSessionOrNull: CastPlaybackSession? by lazy { getKoin().getOrNull<CastPlaybackSession>() }

    /** The app's cast session (the cast domain module registers it). */
    val castPlaybackSession: CastPlaybackSession get() = castPlaybackSessionOrNull ?: getKoin().get()

    /** Where local playback resumes after casting: taken from the session, cleared once applied. */
    var pendingCastPlaybackReturn: com.yy.myuko.shared.domain.cast.CastPlaybackReturn? = null

    /** Snapshot of the cast session; a disconnected one when casting is not available. */
    val castSessionSnapshot: StateFlow<CastSessionSnapshot> by lazy {
        // Without a cast session a default snapshot is used, which never reads as connected.
        castPlaybackSessionOrNull?.snapshot ?: MutableStateFlow(CastSessionSnapshot())
    }

    /**
     * True only when the snapshot's state is Connected.
     */
    val isCastConnected: Boolean get() = castSessionSnapshot.value.state is CastSessionState.Connected

    /** The cast entry is offered when the video can be cast and a cast session is available. */
    suspend fun isCastEntryAvailable(context: Context): Boolean =
        castPlaybackSessionOrNull != null && currentState.isCastAvailable

    private fun onCastSession(block: suspend CastPlaybackSession.() -> Unit) {
        // With no cast session registered these calls do nothing; otherwise the session call runs
        // in the background scope.
        val session = castPlaybackSessionOrNull ?: return
        launchInBackground { session.block() }
    }

    /**
     * Leaving the handoff and closing the recovery overlay disconnect; retrying, the overlay's
     * primary action and an IP change reconnect.
     */
    fun exitCastHandoff() = onCastSession { disconnect() }
    fun retryCastRecovery() = onCastSession { reconnect() }
    fun triggerCastRecoveryPrimaryAction() = onCastSession { reconnect() }
    fun dismissCastRecoveryOverlay() = onCastSession { disconnect() }
    fun restoreCastSessionAfterIpChange() = onCastSession { reconnect() }
    fun dismissCastReconnectUnlockNotice() {
        // Safe-call: with no cast session there is no notice to dismiss.
        castPlaybackSessionOrNull?.dismissEntitlementNotice()
    }
    fun dismissCastReconnectUnlock() = dismissCastReconnectUnlockNotice()

    /** A rewarded ad can unlock casting time when the ad reward runner is registered. */
    val isCastRewardedAdAvailable: Boolean get() = getKoin().getOrNull<AdTaskRewardRunner>() != null

    /**
     * The notice is closed first, then the same VIP ad flow as the page's own button is started.
     */
    fun onCastRewardedAdUnlockClick() = watchAdForCastReconnect()
    fun watchAdForCastReconnect() {
        dismissCastReconnectUnlockNotice()
        invoke(EpisodeAction.WatchVipAdClicked)
    }

    /**
     * The notice is closed first, then the VIP exchange is opened through the machine.
     */
    fun onCastPurchaseVipClick() {
        dismissCastReconnectUnlockNotice()
        invoke(EpisodeAction.OpenVipExchange)
    }
    // end of cast

    // danmaku (H72): what the danmaku jobs of the page keep; they run in EpisodeDanmakuJobs.kt.
    val getDanmakuListUseCase: com.yy.myuko.shared.domain.danmaku.usecase.GetDanmakuListUseCase by inject()
    /**
     * Danmaku use cases, repository and blocked author store are injected like the page's other
     * dependencies and used by the danmaku jobs.
     */
    val sendDanmakuUseCase: com.yy.myuko.shared.domain.danmaku.usecase.SendDanmakuUseCase by inject()
    val likeDanmakuUseCase: com.yy.myuko.shared.domain.danmaku.usecase.LikeDanmakuUseCase by inject()
    val deleteDanmakuUseCase: com.yy.myuko.shared.domain.danmaku.usecase.DeleteDanmakuUseCase by inject()
    val reportDanmakuUseCase: com.yy.myuko.shared.domain.danmaku.usecase.ReportDanmakuUseCase by inject()
    val checkDanmakuCoinUseCase: com.yy.myuko.shared.domain.danmaku.usecase.CheckDanmakuCoinUseCase by inject()
    val updateDanmakuConfigUseCase: com.yy.myuko.shared.domain.danmaku.usecase.UpdateDanmakuConfigUseCase by inject()
    val updateDanmakuBlockedWordsUseCase: com.yy.myuko.shared.domain.danmaku.usecase.UpdateDanmakuBlockedWordsUseCase by inject()
    val danmakuRepository: com.yy.myuko.shared.domain.danmaku.DanmakuRepository by inject()
    val blockedAuthorStore: com.yy.myuko.shared.domain.report.BlockedAuthorStore by inject()

    /** Guards [danmakuCache]. */
    val cacheLock = Any()

    /** Resolved (or failed) sources of the page's episodes by episode tag, read and written under [cacheLock]. */
    val preloadCache = HashMap<String, com.yy.myuko.shared.presentation.screen.episode.preload.PreloadEntry>()

    /** Unfiltered danmaku lists by episode and account session, read and written under [cacheLock]. */
    internal val danmakuCache = HashMap<DanmakuCacheKey, List<com.yy.myuko.shared.domain.danmaku.model.Danmaku>>()

    /** Held while a danmaku is being sent, so only one goes out at a time. */
    val danmakuSendMutex = kotlinx.coroutines.sync.Mutex()

    /** The danmaku hosts of the page's episodes. */
    fun danmakuHosts(): List<DanmakuHostState> = synchronized(danmakuHostStates) { danmakuHostStates.values.toList() }
    // end of danmaku (H72)

    companion object {
        /** Log of the playback path (binds, seeks, recoveries). */
        val playbackLogger = logger("EpisodePlayback")

        /** Log of episode switches that race each other on the active session. */
        val SwitchRaceLogger = logger("EpisodeSwitchRace")

        /** Log of switches that land on a preloaded player. */
        val PreloadSwitchLogger = logger("EpisodePreloadSwitch")

        /** How long a continue-watching seek waits for the duration before it checks the end window. */
        val CONTINUE_WATCHING_DURATION_WAIT: Duration = 3.toDuration(DurationUnit.SECONDS)

        /** 剧集 tag：`剧集名:集号`（集号见 [episodeNumFromTag]）。 */
        fun episodeTag(episodeName: String, episodeNum: Int): String = "$episodeName:$episodeNum"

        /** 剧集 tag 中的集号；不是 [episodeTag] 形式时为 null。 */
        fun episodeNumFromTag(tag: String): Int? = tag.substringAfterLast(':', "").toIntOrNull()

        /**
         * Tag made of the current time and a random non-negative Int, so two sessions made in the
         * same millisecond still differ.
         */
        private fun newWatchSessionId(): String = "watch-${currentTimeMillis()}-${(0..Int.MAX_VALUE).random()}"
    }
}
