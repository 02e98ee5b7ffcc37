package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult
import com.yy.myuko.shared.domain.ad.AdSlotVipExemption
import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailure
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackProgressUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveContinueWatchingUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveInitialSelectionUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.domain.playback.usecase.SwitchQualityUseCase
import com.yy.myuko.shared.presentation.ad.PreRollAdGate
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.QualityRelayResult
import com.yy.myuko.shared.presentation.screen.episode.StartupResumeHintPlan
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.tallator.mediamp.features.AspectRatioMode
import kotlin.time.TimeSource

// Playback state machine for the episode screen. Player, preload and routing
// operations are injected as callbacks; the internal state holders below are
// shared by the state handlers.
class PlaybackStateMachine(
    private val videoId: String,
    private val videoTitle: String,
    private val coverUrl: String,
    private val uiCatalog: PlayCatalogUiModel,
    private val resolveInitialSelectionUseCase: ResolveInitialSelectionUseCase,
    private val resolvePlaySourceUseCase: ResolvePlaySourceUseCase,
    private val switchQualityUseCase: SwitchQualityUseCase,
    private val reportPlaybackProgressUseCase: ReportPlaybackProgressUseCase,
    private val resolveContinueWatchingUseCase: ResolveContinueWatchingUseCase,
    private val playbackDiagnosticSessionStore: PlaybackDiagnosticSessionStore,
    private val onPlaybackDiagnosticFailure: (String, PlaybackDiagnosticFailure) -> Unit,
    private val toaster: Toaster,
    private val isPreloadEnabled: () -> Boolean,
    private val isDetailRemoteConfirmed: () -> Boolean,
    private val decodeCapabilityFailures: DecodeCapabilityFailureMemory,
    private val onPauseAllPlayersExcept: suspend (currentEpisodeId: String, currentRouteIndex: Int) -> Unit,
    private val onPausePlayer: suspend (episodeId: String, routeIndex: Int) -> Unit,
    private val onStopPlayer: suspend (episodeId: String, routeIndex: Int) -> Unit,
    private val onPlaybackDiagnosticSessionRequired: (PlaybackDiagnosticContext) -> Unit,
    private val onPreRollGateActive: (active: Boolean) -> Unit,
    private val onApplyPlayerSettings: (speed: Float, aspectRatioMode: AspectRatioMode) -> Unit,
    private val onPlay: suspend (episodeId: String, routeIndex: Int, playable: Playable) -> Long,
    private val onStartupPlan: (
        selection: EpisodeSelection,
        hintPlan: StartupResumeHintPlan,
    ) -> Unit,
    private val onSeamlessQualitySwitch: suspend (
        currentPlayable: Playable,
        currentPositionMs: Long,
        currentWasPlaying: Boolean,
        activePlayerId: String,
        nextPlayable: Playable,
    ) -> Long,
    private val onQualityRelay: suspend (
        currentPlayable: Playable,
        activePlayerId: String,
        nextPlayable: Playable,
    ) -> QualityRelayResult,
    private val onAbortQualityRelay: (succeeded: Boolean) -> Unit,
    private val mapQualityResumePosition: suspend (
        currentPlayable: Playable,
        nextPlayable: Playable,
        currentPositionMs: Long,
    ) -> Long,
    private val awaitQualitySwitchFirstFrame: suspend (timeoutMs: Long) -> Boolean,
    private val onQualitySwitchTimeout: (
        episodeId: String,
        qualityLabel: String,
        elapsedMs: Long,
        stage: PlaybackQualitySwitchTimeoutStage,
    ) -> Unit,
    private val onResumePreloaded: suspend (
        nextEpisodeId: String,
        nextRouteIndex: Int,
    ) -> Long?,
    private val getLoadedPlayable: (episodeId: String, routeIndex: Int) -> Playable?,
    private val awaitInFlightPreload: suspend (
        nextEpisodeId: String,
        nextRouteIndex: Int,
    ) -> Playable?,
    private val isFullScreenAdOnScreen: () -> Boolean,
    private val switchAdTotalCapMs: () -> Long,
    private val getCachedResolvedSource: (episodeId: String, routeIndex: Int) -> ResolvedPlaySource?,
    private val cacheResolvedSource: (
        episodeId: String,
        routeIndex: Int,
        resolvedPlaySource: ResolvedPlaySource,
    ) -> Unit,
    private val onInvalidatePreloadCache: () -> Unit,
    private val onInvalidatePreloadForQuality: (
        quality: VideoQualityUi,
        selection: EpisodeSelection,
        playbackSessionId: String,
    ) -> Unit,
    private val isPreloadedPlayerErrored: (episodeId: String, routeIndex: Int) -> Boolean,
    private val onDiscardStalePreloaded: (episodeId: String, routeIndex: Int) -> Unit,
    private val onSkipTo: (positionMs: Long) -> Unit,
    private val onContinueWatchingSeek: suspend (request: ContinueWatchingSeekRequest) -> SeekConfirmationResult,
    private val shouldSeekPastIntroFromStart: suspend (selection: EpisodeSelection) -> Boolean,
    private val onCoordinatedPlaybackSeek: suspend (request: CoordinatedPlaybackSeekRequest) -> SeekConfirmationResult,
    private val isCoordinatedPlaybackSessionCurrent: (request: CoordinatedPlaybackSeekRequest) -> Boolean,
    private val onGetCurrentPosition: suspend () -> Long,
    private val onGetRecoveryPosition: suspend () -> Long,
    private val isPlayerPaused: suspend () -> Boolean,
    private val onVipRequired: (quality: VideoQualityUi) -> Unit,
    private val onLoginRequired: (retry: PlaybackLoginRetry) -> Unit,
    private val onLoginRetryFinished: (request: PlaybackLoginRequest) -> Unit,
    private val onFullPlaybackFinished: () -> Unit,
    private val requestNextSeason: () -> String?,
    private val initialState: PlaybackState,
    val initialEpisodeNum: Int?,
    val initialEpisodeName: String?,
    val initialPlayerCode: String?,
    private val initialPlayPositionMs: Long?,
    val targetQuality: VideoQualityUi?,
    private val playbackAccessRevalidationEvents: Flow<Unit>,
    private val adOverlay: PreRollAdGate?,
    private val adSlotVipExemption: AdSlotVipExemption?,
    private val timeSource: TimeSource,
    private val wallClockMs: () -> Long,
    private val isCodecLineSwitched: () -> Boolean,
    private val slowStartStepLedger: SlowStartStepLedger,
    private val nextLineCode: () -> String?,
    private val onRequestLineSwitch: (String) -> Unit,
    private val onRequestLineSwitchAt: (String, Long) -> Unit,
    private val resolveOfflineCachedPlayer: suspend (episodeId: String, routeIndex: Int) -> OfflineCachedRoute?,
    private val onSwitchToOfflineCachedPlayer: (OfflineCachedRoute) -> Unit,
    private val isNetworkOnline: suspend () -> Boolean,
    private val onLineBroken: (LineBrokenReport) -> Unit,
    private val onRequestResolveLineSwitch: (String) -> Unit,
    private val isResolveLineRecoveryEnabled: () -> Boolean,
    private val qualitiesPrefetch: QualitiesPrefetchPort?,
) : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {
    // Mapped once at construction from uiCatalog, which is a val, so every handler shares one
    // domain copy instead of mapping it again per action.
    private val domainCatalog = uiCatalog.toDomain()

    // Holds a read-only Set, so recording an episode means swapping in a new set through the
    // reference; a compare-and-set loop keeps two concurrent additions from losing one.
    private val adGatePassedEpisodes = atomic<Set<String>>(emptySet())

    // This and the other nullable references below start as null, meaning nothing has been
    // recorded for them yet.
    private val lastAdGateRequestMark = atomic<PlaybackAdGateMark?>(null)

    private val recoveryCheckpointStamp = atomic<RecoveryCheckpointStamp?>(null)

    // An Int counter rather than a Boolean, so more than one effect can be counted at the same
    // time; it starts at zero.
    private val coordinatedSeekEffectsRunning = atomic(0)
    private val lastTrialEpisodeKey = atomic<PlaybackTrialEpisodeKey?>(null)

    private val resolveRetriedVisit = atomic<ResolveVisitKey?>(null)

    private val pendingResolveLineSwitchFailure =
        atomic<PendingResolveLineSwitchFailure?>(null)

    // The type is inferred from the initial value as an atomic Pair<String, Int>; Pair is
    // immutable, so the pair is always replaced as a whole rather than edited in place.
    private val resolveVisit = atomic("" to 0)

    private val sourceRejectedDecidedFor = atomic<PendingResolveLineSwitchFailure?>(null)

    private val qualitySelectionTappedAt = atomic<Long?>(null)

    // Created with no replay and no buffer, so emit suspends until every current collector has
    // taken the value, and a value emitted while nobody collects is dropped rather than kept for a
    // later collector.
    val qualitySelectionRequests = MutableSharedFlow<Unit>()

    // Not wrapped in an atomic reference and internal rather than private, so other code in the
    // module can reach the tracker directly; any thread safety has to come from the tracker
    // itself.
    internal val qualityAutoDowngrade: QualityAutoDowngradeTracker =
        QualityAutoDowngradeTracker()

    // Each state machine creates its own ledger, so one is never shared between instances.
    private val decodeRetryLedger = atomic(DecodeRetryLedger())

    // Same pattern as adGatePassedEpisodes: every change swaps in a whole new set.
    private val slowStartDowngradedEpisodes = atomic<Set<String>>(emptySet())

    // Same pattern as adGatePassedEpisodes: every change swaps in a whole new set.
    private val reResolvedEpisodes = atomic<Set<String>>(emptySet())

    private val slowStartReturnQuality = atomic<VideoQualityUi?>(null)

    private val decodeRetryPendingPreference = atomic<DecodeRetryPendingPreference?>(null)

    private val renderedQualities = atomic<VideoQualityUi?>(null)

    private val qualitySwitchToastShownFor = atomic<Int?>(null)

    // An atomic Boolean starting false; using compareAndSet(false, true) lets exactly one caller
    // win the flip when several race.
    private val preferenceTooHeavyNotified = atomic(false)

    // Registers the state graph once every state holder above is initialised.
    init {
        // Kotlin runs property initialisers and init blocks in declaration order, so this block
        // has to stay below the fields; placed earlier, anything registered here could see those
        // fields still unset.
        spec {
        }
    }
}
