package com.yy.myuko.shared.presentation.screen.episode

import androidx.lifecycle.viewModelScope
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.feature.videoplayer.data.PlaybackSpeedClamp
import com.yy.myuko.feature.videoplayer.data.SpeedClampSignal
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkDiagnostics // tips
import com.yy.myuko.feature.videoplayer.data.DecodeLagSignal // tips
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.playbackDiagnosticFirstFrameIdentity // tips
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailure
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipPlaybackProgress
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.startSkipStateMachineForActive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState
import org.tallator.mediamp.features.AspectRatioMode
import org.tallator.mediamp.metadata.MediaProperties

/**
 * The Active page's playback controls that act on the bound player: the intro/outro skip of the
 * video's skip setting ([startSkipStateMachineForActive], fed by [emitSkipProgress], seeking
 * through the playback machine's coordinated seek), the progress reports that the sampled
 * player sends to the machine ([collectPlayerSamples]) and the speed the engine really applied
 * ([handleSpeedClamp]); the bound player's download speed and network snapshots reach the
 * playback diagnostics.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installControls(vm: EpisodeViewModel) {
    val koin = vm.getKoin()
    // The skip setting is stored per video: another video starts its own skip machine.
    untilIdentityChanges({ it.videoId }) {
        startSkipStateMachineForActive(
            getSkipConfigurationUseCase = koin.get(),
            saveSkipConfigurationUseCase = koin.get(),
            clearSkipConfigurationUseCase = koin.get(),
            progress = vm._activePlayerSession.flatMapLatest { session -> flow { emitSkipProgress(vm, session) } }.filterNotNull(),
            onSeekTo = SeekToForSkipReference(vm)::invoke,
            onMessage = { message -> vm.pageToaster.show(message) },
        )
    }
    collectWhileInStateEffect(
        vm._activePlayerSession.flatMapLatest { session -> flow { collectPlayerSamples(vm, session.player) } }
            .filterIsInstance<EpisodeAction.ReportPlaybackProgress>(),
        toEffect = DispatchPlaybackProgressLambda(vm),
    )
    collectWhileInStateEffect(
        vm._activePlayerSession.flatMapLatest { session ->
            EpisodeViewModelSpeedClampFlow(session.player.features[PlaybackSpeedClamp]?.events ?: emptyFlow(), session.player)
        },
        toEffect = { state, pair -> vm.handleSpeedClamp(state, pair) },
    )
    // The bound player's download speed and network snapshots go to the playback diagnostics.
    collectWhileInStateEffect(
        vm._activePlayerSession.flatMapLatest { session -> flow<Any?> { emitDownloadSpeed(session.player) } }
            .map { @Suppress("UNCHECKED_CAST") (it as Pair<MediampPlayer, Long>) },
        toEffect = { state, pair -> vm.reportDownloadSpeed(state, pair) },
    )
    collectWhileInStateEffect(
        vm._activePlayerSession.flatMapLatest { session -> flow<Any?> { emitNetworkDiagnostics(session.player) } }
            .map { @Suppress("UNCHECKED_CAST") (it as Pair<MediampPlayer, PlaybackNetworkSnapshot>) },
        toEffect = { state, pair -> vm.handleNetworkSnapshot(state, pair) },
    )
    // tips: buffering and decode lag of the bound player reach the diagnostics and the
    // quality hints; a line's first frame reaches the diagnostics, clears the error layer's tried
    // lines and shows the slow-start toast that waited for it.
    collectWhileInStateEffect(
        vm._activePlayerSession.flatMapLatest { session ->
            session.player.features[PlaybackNetworkDiagnostics]?.bufferingEvents
                ?.let { events -> EpisodeViewModelBufferingFlow(events, session.player) } ?: emptyFlow()
        },
        toEffect = { state, triple -> vm.handleBufferingChange(state, triple) },
    )
    collectWhileInStateEffect(
        vm._activePlayerSession.flatMapLatest { session -> flow<Any?> { emitDecodeLag(session.player) } }
            .map { @Suppress("UNCHECKED_CAST") (it as Pair<MediampPlayer, DecodeLagSignal>) },
        toEffect = { state, pair -> vm.handleDecodeLag(state, pair) },
    )
    untilIdentityChanges({ it.playbackDiagnosticFirstFrameIdentity() }) {
        onEnterEffect { vm.playbackDiagnosticMonitor(this) }
        onEnter { vm.clearErrorLineOnFirstFrame(this) }
    }
    onEnterEffect { vm.observeSlowStartToasts()() }
}

/** The primary failure of playback diagnostic session [sessionId] ([ActiveBusinessReportFailure]), for its report. */
internal fun EpisodeViewModel.reportPlaybackDiagnosticFailure(sessionId: String, failure: PlaybackDiagnosticFailure) {
    playbackDiagnosticCoordinator.playbackAttemptError(
        sessionId, failure.errorCode, failure.errorMessage, failure.httpStatusCode,
        failure.errorCauseClass, failure.failedHost, failure.requestDurationMs,
    )
}

/** The playback machine's player settings ([ActiveBusinessSpeedApply]) on the bound player, on the main thread. */
internal fun EpisodeViewModel.applyPlayerSettings(speed: Float?, aspectRatioMode: AspectRatioMode) {
    val apply = ActiveBusinessSpeedApply(speed ?: 1f, aspectRatioMode)
    viewModelScope.launch(Dispatchers.Main.immediate) { apply(this@applyPlayerSettings) }
}

/** The engine ran another speed than the one asked for: the machine records the applied one. */
internal fun EpisodeViewModel.onSpeedClamped(signal: SpeedClampSignal) {
    dispatchAction(EpisodeAction.InternalPlaybackSpeedClamped(signal.applied))
}

/** What the skip rules see of the bound session: its progress, or null while it has no playing media. */
internal typealias SkipPlaybackUiState = SkipPlaybackProgress?

/**
 * The player's positions that the skip rules decide on: only while it plays, and once its first
 * frame is on screen ([rendered] null: a player that doesn't tell counts as rendered).
 */
internal fun skipDecisionPositions(
    rendered: Flow<Boolean>?,
    currentPositionMillis: Flow<Long>,
    playbackState: Flow<MediampPlaybackState>,
): Flow<Long?> = combine(rendered ?: flowOf(true), currentPositionMillis, playbackState) { shown, position, state ->
    position.takeIf { shown && state == MediampPlaybackState.PLAYING }
}

/**
 * The skip progress of [session] in [episodeState]: the session must be the pooled player of the
 * playing episode, whose continue-watching seek is done ([shouldSuppressSkipUntilResume]); each
 * bind of the page (another episode, another quality) is a new watch session.
 */
internal fun EpisodeViewModel.skipPlaybackProgress(
    session: ActivePlayerSession,
    episodeState: EpisodeState,
    positions: Long?,
    mediaProperties: MediaProperties?,
): SkipPlaybackUiState {
    val playing = (episodeState as? EpisodeState.Active)?.playback as? PlaybackState.Playing
    val durationMillis = mediaProperties?.durationMillis ?: 0L
    val hasActiveMedia = positions != null && playing != null && durationMillis > 0L &&
        EpisodeViewModel.episodeTag(playing.selection.episodeName, playing.selection.episodeNum) == session.episodeTag &&
        playerPool.peek(session.episodeTag) === session.player &&
        !shouldSuppressSkipUntilResume(episodeState, null)
    return matchingSkipPlaybackProgress(
        episodeTag = session.episodeTag,
        hasActiveMedia = hasActiveMedia,
        watchSession = session.playbackGeneration,
        episodeDurationMillis = durationMillis,
        confirmedSkipStartMillis = 0L,
        confirmedSkipEndMillis = 0L,
        position = positions ?: 0L,
    )
}

/**
 * Seeks the playing episode of [videoId] to [positionMillis] as the skip machine asks: the seek
 * goes to the playback machine as a coordinated seek of origin [PlaybackSeekOrigin.SkipIntroOutro];
 * true once the player confirmed it. [resumeTargetMillis] is where playback goes on from, the
 * same point for a skip ([awaitSkipSeek]).
 */
internal suspend fun EpisodeViewModel.seekToForSkip(videoId: String, positionMillis: Long, resumeTargetMillis: Long): Boolean {
    val active = currentState as? EpisodeState.Active ?: return false
    val playing = active.playback as? PlaybackState.Playing ?: return false
    if (active.videoId != videoId || shouldSuppressSkipUntilResume(active, null)) return false
    val session = _activePlayerSession.value
    EpisodeViewModel.playbackLogger.i { "event=skip_seek video=$videoId episode=${playing.selection.episodeNum} to=$positionMillis resume=$resumeTargetMillis" }
    // The seek holds only for the bind that plays now; its landing watcher keeps the intro cover.
    return coroutineScope { awaitSkipSeek(this, session.episodeTag, session.playbackGeneration, positionMillis) }
}

/** The duration of each media properties value, 0 while unknown. */
internal fun Flow<MediaProperties?>.mediaPropertiesMapper(): Flow<Long> = map { it?.durationMillis ?: 0L }

/** Turns a sample of [player] (position, duration, state) into its progress report ([ActivePlaybackProgressLambda]). */
internal fun mediaPropertiesSampler(model: EpisodeViewModel, player: MediampPlayer): ActivePlaybackProgressLambda =
    ActivePlaybackProgressLambda(model, player)
