/*
 * Connects the episode screen's state machine to a child playback state machine and holds the
 * helpers that the playback reducers share. startPlaybackStateMachineForActive starts a
 * PlaybackStateMachine when EpisodeState.Active is entered and hands it the player, preload, ad,
 * login and line callbacks. It turns each EpisodeAction into a PlaybackAction through
 * toPlaybackActionOrNull and folds each child PlaybackState back into the parent through
 * synchronizePlaybackState, which also advances the attempt epoch. Most other functions map
 * values: recovery failures into PlaybackState.Error variants, ad-required errors back into
 * AccessPending, resume hints into a start position, and a resolved source into a copy that reuses
 * an already loaded Playable.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.presentation.ad.SwitchAdTotalCap
import com.yy.myuko.core.platform.currentTimeMillis
import kotlin.time.TimeSource
import co.touchlab.kermit.Logger
import com.freeletics.flowredux2.BaseBuilder
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult
import com.yy.myuko.feature.videoplayer.player.getStableKey
import com.yy.myuko.feature.videoplayer.player.PlayableKey
import com.yy.myuko.shared.domain.ad.AdSlotVipExemption
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute
import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailure
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.model.toPlayable
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackProgressUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveContinueWatchingUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveInitialSelectionUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.domain.playback.usecase.SwitchQualityUseCase
import com.yy.myuko.shared.presentation.ad.PreRollAdGate
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackAutoReopen
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.QualityRelayResult
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.StartupResumeHintPlan
import com.yy.myuko.shared.presentation.screen.episode.VideoDetailState
import com.yy.myuko.shared.presentation.screen.episode.component.isTooHeavy
import com.yy.myuko.shared.presentation.screen.episode.component.smoothAlternative
import com.yy.myuko.shared.presentation.screen.episode.isCurrentFor
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.toIdleKeepingPlayerSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import org.koin.mp.KoinPlatform
import org.tallator.mediamp.features.AspectRatioMode

/**
 * Tagged with the PlaybackStateMachine class name, falling back to "logger" when the simple name
 * is null, so preload cache lines share the state machine's log tag.
 */
private val preloadCacheLogger: Logger = logger(PlaybackStateMachine::class.simpleName ?: "logger")

/**
 * Null when newQualityIndex lies outside qualityOptions, so callers must handle a missing code
 * rather than assume the index is valid.
 */
internal fun PlaybackQualitySelectionOutcome.Success.targetQualityCode(): String? =
    qualityOptions.getOrNull(newQualityIndex)?.quality?.code

/**
 * The branch order matters: a positive startWith wins even on a first play, so an explicit
 * position skips the history lookup entirely.
 */
internal fun continueWatchingResolutionForPlaying(
    state: PlaybackState.Preparing,
    sessionId: String,
    selection: EpisodeSelection,
    playable: Playable,
): ContinueWatchingResolution = when {
    // Example: startWith = 45_000 yields ReadyToSeek for 45_000 ms, whatever the cause is.
    state.startWith > 0L -> ContinueWatchingResolution.ReadyToSeek(
        request = ContinueWatchingSeekRequest(
            videoId = sessionId,
            selection = selection,
            playable = playable,
            positionMs = state.startWith,
        ),
    )
    // With startWith at 0, a FirstPlay or SwitchEpisode cause, or any pending history lookup
    // selection, means the saved position still has to be fetched. For example, SwitchEpisode with
    // a null lookup selection gives Resolving(null), while a quality switch with no lookup
    // selection gives Completed.
    state.cause == ResolveCause.FirstPlay ||
        state.cause == ResolveCause.SwitchEpisode ||
        state.historyLookupSelection != null -> ContinueWatchingResolution.Resolving(
        episodeSelection = state.historyLookupSelection,
    )
    else -> ContinueWatchingResolution.Completed
}

// Falls back to no decode limit when Koin is not started or has no capability bound.
internal fun decodeCapability(): DecodeCapability =
    KoinPlatform.getKoinOrNull()?.let { koin ->
        koin.scopeRegistry.rootScope.getOrNull<DecodeCapability>()
    } ?: DecodeCapability.Unlimited

/**
 * Takes the currently selected quality, every offered quality, and the decode capability read at
 * call time, which is Unlimited when Koin has none. Whatever smoothAlternative picks is returned
 * unchanged, including null.
 */
internal fun decodeDowngradeQuality(playing: PlaybackState.Playing): VideoQualityUi? =
    smoothAlternative(
        playing.selectedQuality.quality,
        playing.qualityOptions.map { it.quality },
        decodeCapability(),
    )

/**
 * Joins the episode number and name with "|", so episode 3 named "E03" gives "3|E03". Two
 * selections with the same number and name share a key even if their player codes differ.
 */
internal fun decodeRetryKey(selection: EpisodeSelection): String =
    "${selection.episodeNum}|${selection.episodeName}"

// Exact name and number first, then name only, then number only.
internal fun findEpisodeIndex(
    episodes: List<EpisodeUiItem>,
    episodeName: String,
    episodeNum: Int,
): Int =
    episodes.indexOfFirst { it.episodeName == episodeName && it.episodeNum == episodeNum }.takeIf { it >= 0 }
        ?: episodes.indexOfFirst { it.episodeName == episodeName }.takeIf { it >= 0 }
        ?: episodes.indexOfFirst { it.episodeNum == episodeNum }

/**
 * Writes one info line in key=value form, so log searches can match on event=preload_cache_keep.
 */
internal fun logPreloadCacheKept(reason: String, target: String, kept: String) {
    preloadCacheLogger.i { "event=preload_cache_keep reason=$reason to=$target kept=$kept" }
}

// Ignores the login state present at subscription; only later sign-ins or session changes trigger a re-check.
fun mergePlaybackAccessRevalidationEvents(
    membershipEntitlementChanges: Flow<Unit>,
    loginStates: Flow<LoginState>,
): Flow<Unit> =
    merge(
        membershipEntitlementChanges,
        loginStates
            .drop(1)
            .filterIsInstance<LoginState.LoggedIn>()
            .distinctUntilChangedBy { state -> state.userId to state.sessionGeneration }
            .map {},
    )

/**
 * Accepts an explicitly requested resume position only when it belongs to the selection actually
 * chosen. A null or empty player code, a null or empty episode name, or a null episode number acts
 * as a wildcard for that field.
 */
fun resolveExplicitInitialResumePosition(
    selection: EpisodeSelection,
    playerCode: String?,
    episodeName: String?,
    episodeNum: Int?,
    positionMs: Long?,
): Long? {
    // Zero, negative, or missing positions mean "no explicit resume", so the caller falls back to
    // its other resume sources.
    if (positionMs == null || positionMs <= 0L) return null
    // Example: playerCode "" matches any selection, but episodeNum 3 against a selection of
    // episode 4 returns null even when the position is 90_000.
    if (!playerCode.isNullOrEmpty() && playerCode != selection.playerCode) return null
    if (!episodeName.isNullOrEmpty() && episodeName != selection.episodeName) return null
    if (episodeNum != null && episodeNum != selection.episodeNum) return null
    return positionMs
}

/**
 * Most callbacks default to no-ops or to neutral answers such as false, null, or a "not_wired"
 * relay fallback, so a caller only has to supply the ones marked without defaults.
 * onGetRecoveryPosition defaults to onGetCurrentPosition. onRequestResolveLineSwitch defaults to
 * onRequestLineSwitch. onRequestLineSwitchAt defaults to forwarding only the line code, dropping
 * the position.
 */
internal fun BaseBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>
    .startPlaybackStateMachineForActive(
    resolveInitialSelectionUseCase: ResolveInitialSelectionUseCase,
    resolvePlaySourceUseCase: ResolvePlaySourceUseCase,
    switchQualityUseCase: SwitchQualityUseCase,
    reportPlaybackProgressUseCase: ReportPlaybackProgressUseCase,
    resolveContinueWatchingUseCase: ResolveContinueWatchingUseCase,
    playbackDiagnosticSessionStore: PlaybackDiagnosticSessionStore = PlaybackDiagnosticSessionStore(),
    getUiCatalog: (EpisodeState.Active) -> PlayCatalogUiModel,
    toaster: Toaster = Toaster,
    isPreloadEnabled: () -> Boolean = { true },
    isDetailRemoteConfirmed: () -> Boolean = { false },
    decodeCapabilityFailures: DecodeCapabilityFailureMemory = DecodeCapabilityFailureMemory(),
    onPauseAllPlayersExcept: suspend (String, Int) -> Unit = { _, _ -> },
    onPausePlayer: suspend (String, Int) -> Unit = { _, _ -> },
    onStopPlayer: suspend (String, Int) -> Unit = { _, _ -> },
    onPlaybackDiagnosticSessionRequired: (PlaybackDiagnosticContext) -> Unit = {},
    onPlaybackDiagnosticFailure: (String, PlaybackDiagnosticFailure) -> Unit = { _, _ -> },
    onPreRollGateActive: (Boolean) -> Unit = {},
    onApplyPlayerSettings: (Float?, AspectRatioMode) -> Unit = { _, _ -> },
    onPlay: suspend (String, Int?, Playable) -> Long,
    onStartupPlan: (EpisodeSelection, StartupResumeHintPlan) -> Unit = { _, _ -> },
    onSeamlessQualitySwitch: suspend (Playable, Long, Boolean, String, Playable) -> Long? =
        { _, _, _, _, _ -> null },
    onQualityRelay: suspend (
        Playable,
        String,
        Playable,
    ) -> QualityRelayResult = { _, _, _ -> QualityRelayResult.Fallback("not_wired") },
    onAbortQualityRelay: (Boolean) -> Unit = {},
    mapQualityResumePosition: suspend (Playable?, Playable, Long) -> Long = { _, _, position ->
        position
    },
    awaitQualitySwitchFirstFrame: suspend (Long) -> Boolean = { true },
    onQualitySwitchTimeout: (
        String,
        String,
        Long,
        PlaybackQualitySwitchTimeoutStage,
    ) -> Unit = { _, _, _, _ -> },
    onResumePreloaded: suspend (String, Int?) -> Long,
    getLoadedPlayable: (String, Int?) -> Playable?,
    awaitInFlightPreload: suspend (
        String,
        Int,
    ) -> Playable? = { _, _ -> null },
    isFullScreenAdOnScreen: () -> Boolean = { false },
    getCachedResolvedSource: (String, Int?) -> ResolvedPlaySource?,
    cacheResolvedSource: (String, Int?, ResolvedPlaySource) -> Unit,
    onInvalidatePreloadCache: () -> Unit,
    onInvalidatePreloadForQuality: (VideoQualityUi?, EpisodeSelection, String) -> Unit = { _, _, _ -> },
    isPreloadedPlayerErrored: (String, Int) -> Boolean = { _, _ -> false },
    onDiscardStalePreloaded: (String, Int) -> Unit = { _, _ -> },
    onSkipTo: (Long) -> Unit,
    onContinueWatchingSeek: suspend (ContinueWatchingSeekRequest) -> SeekConfirmationResult,
    shouldSeekPastIntroFromStart: suspend (EpisodeSelection) -> Boolean = { false },
    onCoordinatedPlaybackSeek: suspend (CoordinatedPlaybackSeekRequest) -> SeekConfirmationResult,
    isCoordinatedPlaybackSessionCurrent: (CoordinatedPlaybackSeekRequest) -> Boolean = { true },
    onGetCurrentPosition: suspend () -> Long,
    onGetRecoveryPosition: suspend () -> Long = onGetCurrentPosition,
    isPlayerPaused: suspend () -> Boolean = { false },
    playbackAccessRevalidationEvents: Flow<Unit> = emptyFlow(),
    onVipRequired: (VideoQualityUi) -> Unit = {},
    onLoginRequired: (PlaybackLoginRetry?) -> Unit = {},
    onLoginRetryFinished: (PlaybackLoginRequest) -> Unit = {},
    onFullPlaybackFinished: () -> Unit = {},
    requestNextSeason: () -> String? = { null },
    isLoginRetryCurrent: (PlaybackLoginRequest) -> Boolean = { false },
    preRollGate: PreRollAdGate? = null,
    playbackDeviceRights: AdSlotVipExemption? = null,
    isCodecLineSwitched: () -> Boolean = { false },
    slowStartStepLedger: SlowStartStepLedger = SlowStartStepLedger(),
    nextLineCode: () -> String? = { null },
    onRequestLineSwitch: (String) -> Unit = {},
    onRequestLineSwitchAt: (String, Long?) -> Unit =
        { code, _ -> onRequestLineSwitch(code) },
    isNetworkOnline: suspend () -> Boolean = { true },
    onLineBroken: (LineBrokenReport) -> Unit = {},
    onRequestResolveLineSwitch: (String) -> Unit = onRequestLineSwitch,
    isResolveLineRecoveryEnabled: () -> Boolean = { true },
    resolveOfflineCachedPlayer: suspend (
        String,
        Int,
    ) -> OfflineCachedRoute? = { _, _ -> null },
    onSwitchToOfflineCachedPlayer: (OfflineCachedRoute) -> Unit = {},
    qualityPrefetchPort: QualitiesPrefetchPort? = null,
    episodeNameOverride: String? = null,
    resumeMsOverride: Long? = null,
) {
    // The first lambda builds the child machine, the second translates parent actions (a null
    // result is not forwarded to the child), and the trailing lambda writes each child state into
    // the parent.
    onEnterStartStateMachine(
        {
            // The parent state is read once, at start. Later changes to title, cover, catalog, or
            // initial selection do not reach a machine that is already running.
            val actor = snapshot
            // Title and cover become empty strings unless the video detail is a Success. The
            // episode name and resume position overrides take precedence over the snapshot's
            // values. The initial quality is passed as a code with an empty label.
            val machine = PlaybackStateMachine(
                videoId = actor.videoId,
                videoTitle = (actor.videoDetail as? VideoDetailState.Success)?.detail?.title ?: "",
                coverUrl = (actor.videoDetail as? VideoDetailState.Success)?.detail?.coverUrl ?: "",
                uiCatalog = getUiCatalog(actor),
                resolveInitialSelectionUseCase = resolveInitialSelectionUseCase,
                resolvePlaySourceUseCase = resolvePlaySourceUseCase,
                switchQualityUseCase = switchQualityUseCase,
                reportPlaybackProgressUseCase = reportPlaybackProgressUseCase,
                resolveContinueWatchingUseCase = resolveContinueWatchingUseCase,
                playbackDiagnosticSessionStore = playbackDiagnosticSessionStore,
                onPlaybackDiagnosticFailure = onPlaybackDiagnosticFailure,
                toaster = toaster,
                isPreloadEnabled = isPreloadEnabled,
                isDetailRemoteConfirmed = isDetailRemoteConfirmed,
                decodeCapabilityFailures = decodeCapabilityFailures,
                onPauseAllPlayersExcept = onPauseAllPlayersExcept,
                onPausePlayer = onPausePlayer,
                onStopPlayer = onStopPlayer,
                onPlaybackDiagnosticSessionRequired = onPlaybackDiagnosticSessionRequired,
                onPreRollGateActive = onPreRollGateActive,
                onApplyPlayerSettings = onApplyPlayerSettings,
                onPlay = onPlay,
                onStartupPlan = onStartupPlan,
                onSeamlessQualitySwitch = onSeamlessQualitySwitch,
                onQualityRelay = onQualityRelay,
                onAbortQualityRelay = onAbortQualityRelay,
                mapQualityResumePosition = mapQualityResumePosition,
                awaitQualitySwitchFirstFrame = awaitQualitySwitchFirstFrame,
                onQualitySwitchTimeout = onQualitySwitchTimeout,
                onResumePreloaded = onResumePreloaded,
                getLoadedPlayable = getLoadedPlayable,
                awaitInFlightPreload = awaitInFlightPreload,
                isFullScreenAdOnScreen = isFullScreenAdOnScreen,
                getCachedResolvedSource = getCachedResolvedSource,
                cacheResolvedSource = cacheResolvedSource,
                onInvalidatePreloadCache = onInvalidatePreloadCache,
                onInvalidatePreloadForQuality = onInvalidatePreloadForQuality,
                isPreloadedPlayerErrored = isPreloadedPlayerErrored,
                onDiscardStalePreloaded = onDiscardStalePreloaded,
                onSkipTo = onSkipTo,
                onContinueWatchingSeek = onContinueWatchingSeek,
                shouldSeekPastIntroFromStart = shouldSeekPastIntroFromStart,
                onCoordinatedPlaybackSeek = onCoordinatedPlaybackSeek,
                isCoordinatedPlaybackSessionCurrent = isCoordinatedPlaybackSessionCurrent,
                onGetCurrentPosition = onGetCurrentPosition,
                onGetRecoveryPosition = onGetRecoveryPosition,
                isPlayerPaused = isPlayerPaused,
                onVipRequired = onVipRequired,
                onLoginRequired = onLoginRequired,
                onLoginRetryFinished = onLoginRetryFinished,
                onFullPlaybackFinished = onFullPlaybackFinished,
                requestNextSeason = requestNextSeason,
                initialState = actor.playback,
                initialEpisodeNum = actor.initialEpisodeNum,
                initialEpisodeName = episodeNameOverride
                    ?: actor.initialEpisodeName,
                initialPlayerCode = actor.initialPlayerCode,
                initialPlayPositionMs = resumeMsOverride
                    ?: actor.initialPlayPositionMs,
                targetQuality = actor.initialQuality
                    ?.let { code -> VideoQualityUi(code = code, label = "") },
                playbackAccessRevalidationEvents = playbackAccessRevalidationEvents,
                adOverlay = preRollGate,
                adSlotVipExemption = playbackDeviceRights,
                isCodecLineSwitched = isCodecLineSwitched,
                slowStartStepLedger = slowStartStepLedger,
                nextLineCode = nextLineCode,
                onRequestLineSwitch = onRequestLineSwitch,
                onRequestLineSwitchAt = onRequestLineSwitchAt,
                resolveOfflineCachedPlayer = resolveOfflineCachedPlayer,
                onSwitchToOfflineCachedPlayer = onSwitchToOfflineCachedPlayer,
                isNetworkOnline = isNetworkOnline,
                onLineBroken = onLineBroken,
                onRequestResolveLineSwitch = onRequestResolveLineSwitch,
                isResolveLineRecoveryEnabled = isResolveLineRecoveryEnabled,
                qualitiesPrefetch = qualityPrefetchPort,
                switchAdTotalCapMs = { SwitchAdTotalCap.INSTANCE.currentMs },
                timeSource = TimeSource.Monotonic,
                wallClockMs = { currentTimeMillis() },
            )
            // The same instance serves as the child for as long as the Active state is entered; a
            // new one is built only on re-entry.
            machine
        },
        { action -> action.toPlaybackActionOrNull(isLoginRetryCurrent) },
    ) { playbackState ->
        synchronizePlaybackState(playbackState)
    }
}

// A new attempt starts only when entering a preparing phase from outside one.
fun nextPlaybackAttemptEpoch(
    currentEpoch: Long,
    previousState: PlaybackState,
    nextState: PlaybackState,
): Long {
    // AdPending and AccessPending count as part of an attempt, like Preparing, because they
    // precede the actual resolve of the same start request.
    fun opensPlaybackAttempt(state: PlaybackState): Boolean =
        state is PlaybackState.Preparing ||
            state is PlaybackState.AdPending ||
            state is PlaybackState.AccessPending
    // Example: Playing to Preparing moves epoch 4 to 5. Preparing to AdPending, or AccessPending
    // to Preparing, keeps 4. Error to AccessPending moves it again.
    return if (!opensPlaybackAttempt(previousState) && opensPlaybackAttempt(nextState)) {
        currentEpoch + 1L
    } else {
        currentEpoch
    }
}

/**
 * Called for each child state the playback machine emits. It is the only place in this file that
 * writes playback, pendingPlayRequest, and playbackAttemptEpoch together.
 */
fun ChangeableState<EpisodeState.Active>.synchronizePlaybackState(
    childState: PlaybackState,
): ChangedState<EpisodeState> =
    mutate {
        // A pending play request survives only while the child is still Idle; any other state
        // means the request has been taken up. The epoch is compared against the previous playback
        // before it is replaced.
        val synced = copy(
            playback = childState,
            pendingPlayRequest = pendingPlayRequest && childState is PlaybackState.Idle,
            playbackAttemptEpoch = nextPlaybackAttemptEpoch(playbackAttemptEpoch, playback, childState),
        )
        // Cast requests that no longer match the synced state are dropped.
        synced.copy(
            pendingCastRequest = pendingCastRequest?.takeIf { it.isCurrentFor(synced) },
            castRequest = castRequest?.takeIf { it.isCurrentFor(synced) },
        )
    }

/**
 * Returns a copy of this source whose selected option points at an already loaded Playable taken
 * from a fresher candidate resolve, or null when that reuse would play the wrong stream. Both
 * sources' selected indexes must be in range.
 */
internal fun ResolvedPlaySource.withReusablePlayableFrom(
    candidate: ResolvedPlaySource,
    playable: Playable,
): ResolvedPlaySource? {
    // Either side with an out-of-range selected index cannot be compared, so reuse is refused.
    val sourceOption = qualityOptions.getOrNull(selectedQualityIndex) ?: return null
    val candidateOption = candidate.qualityOptions.getOrNull(candidate.selectedQualityIndex) ?: return null
    // The selected qualities must share a code, and trial status must match, so a trial clip is
    // never swapped in for a full stream or the other way round.
    if (!sourceOption.quality.sameCodeAs(candidateOption.quality)) return null
    if (sourceOption.isTrial != candidateOption.isTrial) return null
    val current = currentPlayable
    val sourceRemote = current is Playable.Remote
    val candidateRemote = playable is Playable.Remote
    // A remote player is never reused for a local source, nor a local one for a remote source.
    if (sourceRemote != candidateRemote) return null
    // Looks for the candidate option that resolves to exactly this Playable. Options with a blank
    // URL and no local source are skipped.
    val candidateHasExactPlayable = candidate.qualityOptions.indexOfFirst { option ->
        (option.playUrl.isNotBlank() || option.localSource != null) &&
            getStableKey(option.toPlayable()) == getStableKey(playable)
    }
    // Example: both sources select index 1 ("1080"), but the Playable's key equals candidate
    // option 0 ("720"). The loaded player belongs to another quality, so the result is null. When
    // no candidate option matches, the check passes.
    if (candidateHasExactPlayable >= 0 && candidateHasExactPlayable != candidate.selectedQualityIndex) {
        return null
    }
    // For a local current playable, the loaded one must be the very same file by stable key.
    if (!sourceRemote && getStableKey(current) != getStableKey(playable)) return null
    // This rule only bites for remote sources, since local ones were already held to key equality
    // above. A parse mode change is tolerated only when the loaded Playable is the current one.
    if (sourceOption.parseMode != candidateOption.parseMode &&
        getStableKey(current) != getStableKey(playable)
    ) {
        return null
    }
    // For a remote Playable, the URL and headers come from the loaded player and any local file
    // data is cleared. The expiry and exchange times carry over only when the candidate's selected
    // option resolves to that same Playable; otherwise they become null, so stale timestamps are
    // not attached.
    val reusableOption = if (candidateRemote) {
        sourceOption.copy(
            playUrl = playable.url,
            headers = playable.headers,
            localSource = null,
            localPartId = null,
            urlExpiresAtEpochMs = candidateOption.urlExpiresAtEpochMs
                .takeIf { getStableKey(candidateOption.toPlayable()) == getStableKey(playable) },
            parseMode = candidateOption.parseMode,
            isTrial = candidateOption.isTrial,
            exchangedAtEpochMs = candidateOption.exchangedAtEpochMs
                .takeIf { getStableKey(candidateOption.toPlayable()) == getStableKey(playable) },
        )
    } else {
        // For a local Playable, the candidate's selected option supplies every transport field,
        // while the quality and other fields stay from this source.
        sourceOption.copy(
            playUrl = candidateOption.playUrl,
            headers = candidateOption.headers,
            localSource = candidateOption.localSource,
            localPartId = candidateOption.localPartId,
            urlExpiresAtEpochMs = candidateOption.urlExpiresAtEpochMs,
            parseMode = candidateOption.parseMode,
            isTrial = candidateOption.isTrial,
            exchangedAtEpochMs = candidateOption.exchangedAtEpochMs,
        )
    }
    // Only the selected slot is replaced; the other quality options keep this source's values.
    val options = qualityOptions.toMutableList().also { options ->
        options[selectedQualityIndex] = reusableOption
    }
    return copy(
        qualityOptions = options,
        currentPlayable = playable,
    )
}

/**
 * Marks the source line as broken, so the resulting Error.Source carries lineBroken = true through
 * toErrorState.
 */
fun stopForBrowseError(): RecoveryDecision.Fail.Source = RecoveryDecision.Fail.Source(
    message = "这部剧暂时无法播放，正在加急修复中，请稍后再试",
    lineBroken = true,
)

/**
 * The first message always names the new quality's label. A second message is added only when
 * warnIfTooHeavy is set and isTooHeavy judges the quality too demanding for the given capability.
 */
fun switchedAfterUnlockToasts(
    newQuality: VideoQualityUi,
    warnIfTooHeavy: Boolean,
    capability: DecodeCapability,
): List<String> = buildList {
    add("清晰度已切换至" + newQuality.label)
    if (warnIfTooHeavy && isTooHeavy(capability, newQuality)) {
        add("该画质对设备性能要求较高，播放时可能出现卡顿或缓冲")
    }
}

/**
 * Source and DecodeUnsupported both become Error.Source; lineBroken is true only for a Source
 * failure that set it. Unavailable keeps only the speed and aspect ratio, so retrying it carries
 * no quality or start position.
 */
internal fun toErrorState(
    fail: RecoveryDecision.Fail,
    selection: EpisodeSelection,
    context: PlaybackRetryContext,
): PlaybackState.Error = when (fail) {
    is RecoveryDecision.Fail.Source,
    is RecoveryDecision.Fail.DecodeUnsupported -> PlaybackState.Error.Source(
        selection = selection,
        message = fail.message,
        retryContext = context,
        lineBroken = (fail as? RecoveryDecision.Fail.Source)?.lineBroken == true,
    )
    is RecoveryDecision.Fail.Playback -> PlaybackState.Error.Playback(
        selection = selection,
        message = fail.message,
        retryContext = context,
    )
    is RecoveryDecision.Fail.VipRequired -> PlaybackState.Error.VipRequired(
        selection,
        fail.message,
        fail.requirement,
        context.targetQuality,
        context.startWith,
        context.playbackSpeed,
        context.aspectRatioMode,
        context.skipLocal,
    )
    is RecoveryDecision.Fail.Unavailable -> PlaybackState.Error.Unavailable(
        selection,
        fail.message,
        context.playbackSpeed,
        context.aspectRatioMode,
    )
    is RecoveryDecision.Fail.AdRequired -> PlaybackState.Error.AdRequired(
        selection,
        fail.message,
        context.targetQuality,
        context.startWith,
        context.playbackSpeed,
        context.aspectRatioMode,
        context.skipLocal,
    )
}

/**
 * VipRequired and AdRequired are built here rather than through the context. Only this path passes
 * the recovery checkpoint and the cause, which PlaybackRetryContext has no field for. The
 * preparing state's currentQuality becomes the error's target quality.
 */
private fun toErrorState(
    fail: RecoveryDecision.Fail,
    preparing: PlaybackState.Preparing,
): PlaybackState.Error = when (fail) {
    is RecoveryDecision.Fail.VipRequired -> PlaybackState.Error.VipRequired(
        preparing.selection,
        fail.message,
        fail.requirement,
        preparing.currentQuality,
        preparing.startWith,
        preparing.playbackSpeed,
        preparing.aspectRatioMode,
        preparing.skipLocal,
        preparing.sourceRecoveryCheckpointMs,
        preparing.cause,
    )
    is RecoveryDecision.Fail.AdRequired -> PlaybackState.Error.AdRequired(
        preparing.selection,
        fail.message,
        preparing.currentQuality,
        preparing.startWith,
        preparing.playbackSpeed,
        preparing.aspectRatioMode,
        preparing.skipLocal,
        preparing.sourceRecoveryCheckpointMs,
        preparing.cause,
    )
    else -> toErrorState(
        fail,
        preparing.selection,
        PlaybackRetryContext(
            preparing.currentQuality,
            preparing.startWith,
            preparing.playbackSpeed,
            preparing.aspectRatioMode,
            preparing.forceResolve,
            preparing.skipLocal,
            preparing.allowServerPlaylist,
        ),
    )
}

/**
 * Mirrors the Preparing variant, but an AccessPending state has no current quality, so its
 * targetQuality is carried into the error instead.
 */
private fun toErrorState(
    fail: RecoveryDecision.Fail,
    pending: PlaybackState.AccessPending,
): PlaybackState.Error = when (fail) {
    is RecoveryDecision.Fail.VipRequired -> PlaybackState.Error.VipRequired(
        pending.selection,
        fail.message,
        fail.requirement,
        pending.targetQuality,
        pending.startWith,
        pending.playbackSpeed,
        pending.aspectRatioMode,
        pending.skipLocal,
        pending.sourceRecoveryCheckpointMs,
        pending.cause,
    )
    is RecoveryDecision.Fail.AdRequired -> PlaybackState.Error.AdRequired(
        pending.selection,
        fail.message,
        pending.targetQuality,
        pending.startWith,
        pending.playbackSpeed,
        pending.aspectRatioMode,
        pending.skipLocal,
        pending.sourceRecoveryCheckpointMs,
        pending.cause,
    )
    else -> toErrorState(
        fail,
        pending.selection,
        PlaybackRetryContext(
            pending.targetQuality,
            pending.startWith,
            pending.playbackSpeed,
            pending.aspectRatioMode,
            pending.forceResolve,
            pending.skipLocal,
            pending.allowServerPlaylist,
        ),
    )
}

/**
 * Only Playback and Source errors can carry an automatic reopen. Other variants, and a null
 * argument, return the receiver unchanged.
 */
internal fun PlaybackState.Error.withAutoReopen(
    autoReopen: PlaybackAutoReopen?,
): PlaybackState.Error {
    if (autoReopen == null) return this
    return when (this) {
        is PlaybackState.Error.Playback -> copy(autoReopen = autoReopen)
        is PlaybackState.Error.Source -> copy(autoReopen = autoReopen)
        else -> this
    }
}

/**
 * Turns an ad-required error back into an access check that includes pre-roll slots and disallows
 * the server playlist. The quality, start position, player settings, checkpoint, and cause are
 * preserved so the retry resumes where the error stopped.
 */
fun PlaybackState.Error.AdRequired.toWatchAdAccessPending(
    pauseAfterResolve: Boolean = false,
): PlaybackState {
    // Without a selection there is nothing to retry, so playback goes Idle, keeping the player
    // settings.
    val errorSelection = selection ?: return this.toIdleKeepingPlayerSettings(null)
    return PlaybackState.AccessPending(
        selection = errorSelection,
        targetQuality = targetQuality,
        startWith = startWith,
        playbackSpeed = playbackSpeed,
        aspectRatioMode = aspectRatioMode,
        includePreSlots = true,
        skipLocal = skipLocal,
        allowServerPlaylist = false,
        sourceRecoveryCheckpointMs = sourceRecoveryCheckpointMs,
        cause = cause,
        pauseAfterResolve = pauseAfterResolve,
    )
}

/**
 * Returns null for episode actions that playback does not handle, and onEnterStartStateMachine
 * drops those. Most branches copy fields one for one; BrowseRecommendations becomes StopForBrowse.
 */
fun EpisodeAction.toPlaybackActionOrNull(
    isLoginRetryCurrent: (PlaybackLoginRequest) -> Boolean,
): PlaybackAction? = when (this) {
    is EpisodeAction.StartPlayback -> PlaybackAction.StartPlayback
    is EpisodeAction.WatchAdToContinue -> PlaybackAction.WatchAdToContinue
    is EpisodeAction.ReplayTrial -> PlaybackAction.ReplayTrial
    is EpisodeAction.BrowseRecommendations -> PlaybackAction.StopForBrowse
    is EpisodeAction.InternalResolveLineSwitchRejected -> PlaybackAction.ResolveLineSwitchRejected
    is EpisodeAction.InternalLineSwitchFallbackFailed -> PlaybackAction.LineSwitchFallbackFailed(
        message = message,
        resumePositionMs = resumePositionMs,
    )
    is EpisodeAction.InternalPlaybackLoginRetryRequested -> {
        // Stale login retries are dropped.
        if (!isLoginRetryCurrent(request)) {
            null
        } else {
        // StartPlayback and TrialPlayback retries both restart playback with the request attached.
        // A quality retry re-selects its quality and passes the request along so the finished
        // retry can be reported.
        when (val retry = request.retry) {
            PlaybackLoginRetry.StartPlayback,
            PlaybackLoginRetry.TrialPlayback,
            -> PlaybackAction.RetryStartPlayback(request)
            is PlaybackLoginRetry.SelectQuality -> PlaybackAction.SelectQuality(
                retry.quality,
                request,
            )
        }
        }
    }
    is EpisodeAction.SelectEpisode -> PlaybackAction.SelectEpisode(
        episodeName = episodeName,
        episodeNum = episodeNum,
    )
    is EpisodeAction.NextEpisode -> PlaybackAction.NextEpisode
    is EpisodeAction.NextEpisodeAfterFinish -> PlaybackAction.NextEpisodeAfterFinish(
        finishedEpisodeName = finishedEpisodeName,
        finishedEpisodeNum = finishedEpisodeNum,
    )
    is EpisodeAction.PreviousEpisode -> PlaybackAction.PreviousEpisode
    is EpisodeAction.SelectQuality -> PlaybackAction.SelectQuality(quality = quality)
    is EpisodeAction.InternalPlaybackFinished -> PlaybackAction.PlaybackFinished
    is EpisodeAction.InternalPlaybackLeftFinished -> PlaybackAction.PlaybackLeftFinished
    is EpisodeAction.ReportPlaybackProgress -> PlaybackAction.ReportProgress(
        episodeKey = episodeKey,
        positionMs = positionMs,
        durationMs = durationMs,
        force = force,
    )
    is EpisodeAction.SeekTo -> PlaybackAction.SeekTo(
        positionMs = positionMs,
        origin = origin,
        onFinished = onFinished,
    )
    is EpisodeAction.SubmitCoordinatedSeek -> PlaybackAction.SubmitCoordinatedSeek(
        request = request,
    )
    is EpisodeAction.SetPlaybackSpeed -> PlaybackAction.SetPlaybackSpeed(speed = speed)
    is EpisodeAction.InternalPlaybackSpeedClamped ->
        PlaybackAction.SyncPlaybackSpeed(applied)
    is EpisodeAction.SetAspectRatioMode -> PlaybackAction.SetAspectRatioMode(mode)
    is EpisodeAction.InternalFallbackToRemote -> PlaybackAction.FallbackToRemote(
        selection = selection,
        resumePositionMs = resumePositionMs,
    )
    is EpisodeAction.InternalPlaybackSourceRejected -> PlaybackAction.SourceRejected(
        httpStatusCode = httpStatusCode,
        resumePositionMs = resumePositionMs,
    )
    is EpisodeAction.ReportPlaybackError -> PlaybackAction.ReportPlaybackError(
        message = message,
        kind = kind,
        resumePositionMs = resumePositionMs,
        decoderReclaimDelayMs = decoderReclaimDelayMs,
        httpStatusCode = httpStatusCode,
        decodeCapabilityExceeded = decodeCapabilityExceeded,
        networkHold = networkHold,
        startupTimeoutBeforeFirstFrame = startupTimeoutBeforeFirstFrame,
        failedQualityLabel = failedQualityLabel,
        decoderSideFailure = decoderSideFailure,
    )
    is EpisodeAction.ReportFirstFrameRendered ->
        PlaybackAction.ReportFirstFrameRendered(qualityCode)
    is EpisodeAction.AutoReopenPlayback -> PlaybackAction.AutoReopenPlayback(
        leg = leg,
        source = source,
        attempt = attempt,
    )
    is EpisodeAction.AutoReopenScheduled -> PlaybackAction.AutoReopenScheduled(
        attempt = attempt,
        total = total,
    )
    else -> null
}

// The reducers and handlers call the error mapping and the retry key on the failure and the
// selection: these forms hand them on to the functions above.
@JvmName("failToErrorState")
internal fun RecoveryDecision.Fail.toErrorState(
    selection: EpisodeSelection,
    context: PlaybackRetryContext,
): PlaybackState.Error = toErrorState(this, selection, context)

@JvmName("failToPreparingErrorState")
internal fun RecoveryDecision.Fail.toErrorState(preparing: PlaybackState.Preparing): PlaybackState.Error =
    toErrorState(this, preparing)

@JvmName("failToAccessPendingErrorState")
internal fun RecoveryDecision.Fail.toErrorState(pending: PlaybackState.AccessPending): PlaybackState.Error =
    toErrorState(this, pending)

@JvmName("selectionDecodeRetryKey")
internal fun EpisodeSelection.decodeRetryKey(): String = decodeRetryKey(this)

/**
 * A failed ad load carries no ad token; only a load that timed out after signing carries the
 * signature, which the exchange still accepts ([PlaybackStateMachine.GateResult.of]).
 */
internal val AdError.adToken: String? get() = null

/**
 * Only a TimedOutWithSignature error yields a signature; every other AdError gives null.
 */
internal val AdError.adSignature: String? get() = (this as? AdError.TimedOutWithSignature)?.signature

/** The plain-call form of [Playable.getStableKey] that the preload reuse check uses. */
private fun getStableKey(playable: Playable): PlayableKey = playable.getStableKey()
