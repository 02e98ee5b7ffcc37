package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.shared.domain.ad.AdSlotVipExemption
import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackProgressUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveContinueWatchingUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveInitialSelectionUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.domain.playback.usecase.SwitchQualityUseCase
import com.yy.myuko.shared.presentation.ad.PreRollAdGate
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.StartupResumeHintPlan
import com.yy.myuko.shared.presentation.screen.episode.component.showShortPlayerTip
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.playbackDiagnosticIdentity
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * onLoadingChanged defaults to the buffering callback and logWarning to logInfo, so both share
 * those sinks unless passed explicitly.
 */
public class PlaybackStateMachine(
  private val videoId: String,
  videoTitle: String,
  posterUrl: String = "",
  private val uiCatalog: PlayCatalogUiModel,
  resolveInitialSelection: ResolveInitialSelectionUseCase,
  resolvePlaySource: ResolvePlaySourceUseCase,
  switchQuality: SwitchQualityUseCase,
  reportPlaybackProgress: ReportPlaybackProgressUseCase,
  resolveContinueWatching: ResolveContinueWatchingUseCase,
  store: PlaybackDiagnosticSessionStore = PlaybackDiagnosticSessionStore(),
  recorder: (String, String) -> Unit = { _, _ -> },
  private val toaster: Toaster = Toaster,
  diagnosticThrottle: () -> Boolean = { true },
  isTvDevice: () -> Boolean = { false },
  decodeFailureMemory: DecodeCapabilityFailureMemory = DecodeCapabilityFailureMemory(),
  loadSeasonEpisodes: suspend (String, Int) -> Unit = { _, _ -> },
  saveWatchHistory: suspend (String, EpisodeSelection) -> Unit = { _, _ -> },
  markEpisodeWatched: suspend (String, EpisodeSelection) -> Unit = { _, _ -> },
  onDiagnosticContext: (PlaybackDiagnosticContext) -> Unit = {},
  onAutoPlayChanged: (Boolean) -> Unit = {},
  onEpisodeStarted: (String, EpisodeSelection) -> Unit = { _, _ -> },
  onPlaySourceResolved: (String, EpisodeSelection, ResolvedPlaySource, Long) -> Unit,
  onStartupResumeHint: (EpisodeSelection, StartupResumeHintPlan) -> Unit = { _, _ -> },
  reportPlaybackError: suspend (String, EpisodeSelection, String, String?, Throwable?) -> Unit =
    { _, _, _, _, _ -> },
  reportPlaybackStart: suspend (String, EpisodeSelection, Long) -> Unit = { _, _, _ -> },
  onQualityChanged: (VideoQualityUi) -> Unit = {},
  reportSlowStart: suspend (String, EpisodeSelection, Long) -> Unit = { _, _, _ -> },
  reportPlaybackEnd: suspend (String) -> Unit = {},
  onPlaybackEvent: (String, EpisodeSelection, String, Long) -> Unit = { _, _, _, _ -> },
  onProgress: (String, EpisodeSelection, Long) -> Unit,
  onSelectionChanged: (String, EpisodeSelection) -> Unit,
  prefetchNextEpisode: suspend (String, EpisodeSelection) -> Unit = { _, _ -> },
  isPictureInPicture: () -> Boolean = { false },
  currentPositionMs: () -> Long = { 0L },
  onSeek: (EpisodeSelection, Long) -> Unit,
  onPlaySource: (EpisodeSelection, ResolvedPlaySource, VideoQualityUi?) -> Unit,
  isLoggedIn: () -> Boolean,
  onQualitySwitched: (EpisodeSelection, VideoQualityUi, Boolean) -> Unit,
  isEpisodeCached: (String, Int) -> Boolean = { _, _ -> false },
  onEpisodeCompleted: (String, Int) -> Unit = { _, _ -> },
  onPlayerError: (Throwable) -> Unit,
  onSpeedChanged: (EpisodeSelection, Float) -> Unit,
  refreshVipStatus: suspend (String) -> Unit = {},
  onDurationKnown: (EpisodeSelection, Long) -> Unit,
  canSeek: (CoordinatedPlaybackSeekRequest) -> Boolean = { true },
  onBufferingChanged: (Boolean) -> Unit,
  onLoadingChanged: (Boolean) -> Unit = onBufferingChanged,
  awaitNetwork: suspend () -> Unit = {},
  onPlayerAttached: (String) -> Unit = {},
  onPlayerDetached: (String) -> Unit = {},
  onLoginRequired: (PlaybackLoginRequest) -> Unit = {},
  onPlaybackCompleted: () -> Unit = {},
  currentUserId: () -> String? = { null },
  initialState: PlaybackState = PlaybackState.Idle.Empty,
  initialEpisodeNum: Int? = null,
  initialPlayerCode: String? = null,
  initialLineName: String? = null,
  initialPositionMs: Long? = null,
  initialQuality: VideoQualityUi? = null,
  externalActions: Flow<PlaybackAction> = emptyFlow(),
  preRollAdGate: PreRollAdGate? = null,
  adSlotVipExemption: AdSlotVipExemption? = null,
  timeSource: TimeSource = TimeSource.Monotonic,
  nowEpochMillis: () -> Long = { 0L },
  isDataSaverEnabled: () -> Boolean = { false },
  slowStartLedger: SlowStartStepLedger = SlowStartStepLedger(),
  private val requestNextSeason: () -> String? = { null },
  logInfo: (String) -> Unit = {},
  logTagged: (String, String) -> Unit = { _, message -> logInfo(message) },
  reportQualityOptions: suspend (String, EpisodeSelection) -> Unit = { _, _ -> },
  onOfflineRoute: (OfflineCachedRoute) -> Unit = {},
  refreshCatalog: suspend () -> Unit = {},
  onError: (Throwable) -> Unit = {},
  logWarning: (String) -> Unit = logInfo,
  isAutoPlayNextEnabled: () -> Boolean = { true },
  qualitiesPrefetchPort: QualitiesPrefetchPort? = null,
) : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {
  // Ad deadline tagged with the episode switch sequence it belongs to.
  @Volatile
  private var switchAdDeadline: Pair<Long, TimeMark>? = null

  // A stored ad deadline is honoured only while its tag equals this value.
  private var episodeSwitchSeq: Long = 0L

  // Consumes the deadline: it is cleared even when its tag is stale, so it is handed out at most
  // once. Example: a deadline stored under sequence 3 yields null once episodeSwitchSeq has become
  // 4.
  private fun takeSwitchAdDeadline(): TimeMark? {
    val d = this.switchAdDeadline ?: return null
    this.switchAdDeadline = null
    return if (d.first == this.episodeSwitchSeq) d.second else null
  }

  // A non-numeric or non-positive videoId gives a null numeric id. A playerCode not in the catalog
  // gives a null player name.
  private fun toPlaybackDiagnosticContext(selection: EpisodeSelection): PlaybackDiagnosticContext =
      PlaybackDiagnosticContext(playbackDiagnosticIdentity(this.videoId, selection.episodeNum),
      this.videoId.toLongOrNull()?.takeIf { id -> id > 0L }, selection.episodeNum.toLong(),
      this.uiCatalog.getPlayer(selection.playerCode)?.playerName)

  // Falls back to the current quality unless the wanted one is offered without VIP.
  private fun wantedQualityFor(
    episodeKey: String,
    current: VideoQualityUi?,
    source: ResolvedPlaySource,
  ): VideoQualityUi? {
    val wanted = this.episodeSwitchQuality(episodeKey, current)
    val contains = if (wanted == null) false else source.qualityOptions.any { option ->
        val quality = option.toUiModel().quality
        // Matches by quality code rather than equality. VIP-only options do not count as offered.
        quality.sameCodeAs(wanted) && !quality.isVipOnly()
      }
    // The identity check means a wanted value that is the same instance as current is returned
    // even if not offered. A null wanted, or one that is missing or VIP-only, falls back to
    // current.
    return if (wanted !== current && !contains) current else wanted
  }

  // When enabled, the block gets 12000 ms (12 s) and a timeout yields null. When disabled, there
  // is no limit, and null comes only from the block itself.
  private suspend fun <T : Any?> withSwitchWatchdog(enabled: Boolean, block: suspend () -> T): T? =
      if (enabled) withTimeoutOrNull(12000L) { block() } else block()

  public companion object {
    // The kept quality label is appended to the fixed prefix.
    internal fun qualitySwitchFailedToast(keptQualityLabel: String): String =
        "\u5207\u6362\u5931\u8d25\uff0c\u5df2\u4fdd\u6301$keptQualityLabel"

    private fun handOverToNextSeason(
      machine: PlaybackStateMachine,
      isTvOrEleven: Boolean,
      state: ChangeableState<PlaybackState>,
      selection: EpisodeSelection,
    ): ChangedState<PlaybackState>? {
      // A null message means there is no next season to hand over to. The caller gets null and
      // must handle the end itself.
      val message = machine.requestNextSeason() ?: return null
      showShortPlayerTip(machine.toaster, "\u5373\u5c06\u64ad\u653e$message")
      // The handover only shows a tip here. The current state stays on the last episode.
      return stayOnLastEpisode(isTvOrEleven, state, selection)
    }

    private fun stayOnLastEpisode(
      isTvOrEleven: Boolean,
      state: ChangeableState<PlaybackState>,
      selection: EpisodeSelection,
    ): ChangedState<PlaybackState> {
      // The ended flag is set only on the TV-or-eleven path while Playing. Every other case leaves
      // the state untouched.
      if (isTvOrEleven && state.snapshot is PlaybackState.Playing) {
        return state.override {
          // Checks again inside the override because the state may have moved on since the
          // snapshot. Only the same selection is marked ended.
          if (this is PlaybackState.Playing && this.selection == selection) copy(isEnded = true) else this
        }
      }
      return state.noChange()
    }
  }
}
