package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.welfare.di.watchDurationReportScope
import com.yy.myuko.shared.domain.welfare.usecase.ReportWatchDurationUseCase
import com.yy.myuko.shared.domain.welfare.usecase.toWatchDurationAccountSession
import com.yy.myuko.shared.domain.video.model.VideoIdParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.io.files.SystemFileSystem
import org.koin.core.component.get
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/*
 * Local (downloaded) playback of the page: a cached part that is deleted while it plays, and a
 * player that finishes, are handed to their handlers ([LocalCacheDeletedHandler],
 * [FinishPlaybackHandler]), which fall back to the online source where the line has one. Also the
 * page-scoped finish guard and watch-duration tracker that those handlers and
 * [AccountSessionCollector] use.
 */

/** What a failed local playback turns into ([decideLocalPlaybackFailureRecovery]). */
internal enum class LocalPlaybackFailureRecovery { SwitchOnline, ReportError }

private const val NEAR_END_FINISH_GUARD_KEY = "episode.nearEndFinishGuard"
private const val WATCH_DURATION_TRACKER_KEY = "episode.watchDurationTracker"


/** The page's guard that tells a real finish from a stop short of the end ([FinishPlaybackHandler]). */
val EpisodeViewModel.nearEndFinishGuard: NearEndFinishGuard
    get() = pageScoped(NEAR_END_FINISH_GUARD_KEY) { NearEndFinishGuard() }

/**
 * The page's watch-duration sessions ([EpisodeViewModel.watchSessionId]): a new one starts when the
 * account changes ([AccountSessionCollector]).
 */
class WatchDurationTracker {
    /** The session that counts now, null before the first one starts. */
    @Volatile
    var currentSessionId: String? = null
        private set

    /** A new session id (`watch-<time>-<random>`, the view model's own form). */
    fun newSessionId(): String = "watch-${currentTimeMillis()}-${(0..Int.MAX_VALUE).random()}"

    /** Starts [sessionId] in place of the current session. */
    fun startSession(sessionId: String) {
        EpisodeViewModel.playbackLogger.i { "event=watch_session_start session=$sessionId previous=$currentSessionId" }
        currentSessionId = sessionId
    }
}

/** The page's watch-duration tracker. */
val EpisodeViewModel.watchDurationTracker: WatchDurationTracker
    get() = pageScoped(WATCH_DURATION_TRACKER_KEY) { WatchDurationTracker() }

/**
 * Reports [watchedMs] of a settled watch segment as the watch time of the page's session
 * ([EpisodeViewModel.watchSessionId]) for the account that is signed in now; what the welfare
 * page's watch-time task counts. Sent in the welfare module's reporting scope, so that a report
 * outlives the page that settled it.
 */
fun EpisodeViewModel.reportWatchDuration(watchedMs: Long) {
    val reporter: ReportWatchDurationUseCase = get()
    val ticket = reporter.enqueue(toWatchDurationAccountSession(loginState.value), watchSessionId, (watchedMs / 1000L).toInt()) ?: return
    get<CoroutineScope>(watchDurationReportScope).launch {
        reporter.reportQueued(ticket).onLeft { logger.w { "reportWatchDuration failed session=$watchSessionId error=$it" } }
    }
}

/** The file (or playlist) of a local [playable] is still on this machine; a remote one always counts as present. */
fun EpisodeViewModel.isLocalPlayableSourcePresent(playable: Playable): Boolean = when (playable) {
    is Playable.Remote -> true
    is Playable.Local -> SystemFileSystem.exists(playable.fsPath)
    is Playable.LocalHls -> SystemFileSystem.exists(playable.playlistPath)
}

/**
 * Local playback of [selection] may go on online: the video is not one known only on this
 * machine and its line is not a local-only one (a line the catalog doesn't know counts as online).
 */
fun EpisodeViewModel.canSwitchLocalPlaybackOnline(state: EpisodeState.Active, selection: EpisodeSelection): Boolean =
    !state.isLocalOnlyVideo && state.currentCatalog?.getPlayer(selection.playerCode)?.isLocalOnly != true

/** Where playback resumes after a finish whose source is gone ([ResumePositionFinishMissing]). */
internal suspend fun CoroutineScope.resumePositionMs(viewModel: EpisodeViewModel, player: MediampPlayer): Long =
    with(ResumePositionFinishMissing(viewModel, player)) { invoke() }

/** Where playback resumes after a finish short of the end ([ResumePositionFinishNotNearEnd]). */
internal suspend fun CoroutineScope.resumePositionMsFinal(viewModel: EpisodeViewModel, player: MediampPlayer): Long =
    with(ResumePositionFinishNotNearEnd(viewModel, player)) { invoke() }

/** Position and duration of a finished [player] ([CurrentPositionAndDuration]). */
internal suspend fun CoroutineScope.localDurationPair(player: MediampPlayer): Pair<Long, Long> =
    with(CurrentPositionAndDuration(player)) { invoke() }

/** Each time the bound player turns FINISHED, with that player. */
@OptIn(ExperimentalCoroutinesApi::class)
private fun EpisodeViewModel.finishSignals(): Flow<Pair<MediampPlayer, MediampPlaybackState>> =
    _activePlayerSession.flatMapLatest { session ->
        session.player.playbackState.drop(1)
            .filter { it == MediampPlaybackState.FINISHED }
            .map { session.player to it }
    }

/** The bound player each time it leaves FINISHED (a replay or a seek back). */
@OptIn(ExperimentalCoroutinesApi::class)
private fun EpisodeViewModel.leftFinishedSignals(): Flow<MediampPlayer> =
    _activePlayerSession.flatMapLatest { session ->
        flow {
            var previous: MediampPlaybackState? = null
            session.player.playbackState.collect { current ->
                if (previous == MediampPlaybackState.FINISHED && current != MediampPlaybackState.FINISHED) emit(session.player)
                previous = current
            }
        }
    }

/** The part id of the playing local part each time its cached entry disappears. */
@OptIn(ExperimentalCoroutinesApi::class)
private fun EpisodeViewModel.playingPartDeletions(caches: CachedPlayRepository): Flow<Long> =
    // The page's states are read once collected, after its state machine is built.
    flow { emitAll(state) }.map { state ->
        val active = state as? EpisodeState.Active ?: return@map null
        val partId = (active.playback as? PlaybackState.Playing)?.currentPlayable?.getLocalPartIdOrNull()
        partId?.let { id -> VideoIdParser.parseOrNull(active.videoId)?.let { it to id } }
    }.distinctUntilChanged().flatMapLatest { playing ->
        val (videoId, partId) = playing ?: return@flatMapLatest emptyFlow()
        caches.observeVideoCaches(videoId).cachedPartDeletions(partId).map { partId }
    }

/**
 * The Active page's finishes ([FinishPlaybackHandler], [PlaybackLeftFinishedHandler]) and the
 * deletion of the cached part it plays ([LocalCacheDeletedHandler]).
 */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installLocalPlayback(vm: EpisodeViewModel) {
    collectWhileInStateEffect(vm.finishSignals(), toEffect = FinishPlaybackHandler(vm)::invoke)
    collectWhileInStateEffect(vm.leftFinishedSignals(), toEffect = PlaybackLeftFinishedHandler(vm)::invoke)
    val caches = vm.getKoin().getOrNull<CachedPlayRepository>() ?: return
    collectWhileInStateEffect(vm.playingPartDeletions(caches), toEffect = LocalCacheDeletedHandler(vm)::invoke)
}
