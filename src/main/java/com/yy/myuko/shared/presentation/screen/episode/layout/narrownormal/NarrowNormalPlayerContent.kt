/*
 * Renders the narrow, non-fullscreen episode player and turns screen and player state into one
 * center overlay. When the player is active, a MediampPlayer is wired into VideoScaffold with a
 * top bar, video surface, danmaku layer, gesture host, center overlay, bottom bar, scrim and tip
 * host; otherwise only an inactive cover overlay is drawn. Screen-level PlaybackState and player
 * flows (playback state, buffering, playing-or-stalled) are merged into a CenterOverlayState that
 * drives the center panel, bottom bar visibility, scrim and controller pinning. User intents leave
 * through onAction as EpisodeAction values, and auto-enter PiP settings are sent up only when they
 * change.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.core.system.LocalContext
import com.yy.myuko.core.system.LocalPlatform
import com.yy.myuko.core.system.features.StreamType
import com.yy.myuko.core.system.features.audioManager
import com.yy.myuko.core.system.features.brightnessManager
import com.yy.myuko.core.ui.foundation.layout.Zero
import com.yy.myuko.core.ui.foundation.theme.OnDarkSurface
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHost
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.videoplayer.data.isPlayingOrStalled
import com.yy.myuko.feature.videoplayer.data.playingOrStalledFlow
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.VideoScaffold
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.NoOpLevelController
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHost
import com.yy.myuko.feature.videoplayer.ui.gesture.asLevelController
import com.yy.myuko.feature.videoplayer.ui.gesture.mouseFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.rememberGestureIndicatorState
import com.yy.myuko.feature.videoplayer.ui.gesture.rememberPlayerFastSkipState
import com.yy.myuko.feature.videoplayer.ui.gesture.rememberSwipeSeekerState
import com.yy.myuko.feature.videoplayer.ui.pip.PipAspectRatio
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressMarkerRange
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressSeekCommit
import com.yy.myuko.feature.videoplayer.ui.progress.rememberMediaProgressSliderState
import com.yy.myuko.shared.domain.playback.model.PlaybackMembershipRequirement
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.model.toAbsoluteMarkerRanges
import com.yy.myuko.shared.presentation.membership.rememberRequiredMembershipLevel
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Clear
import com.yy.myuko.shared.presentation.res.icon.Copy
import com.yy.myuko.shared.presentation.res.icon.Warning
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode
import com.yy.myuko.shared.presentation.screen.episode.dropsSeekCommit
import com.yy.myuko.shared.presentation.screen.episode.errorResumePositionMsOrNull
import com.yy.myuko.shared.presentation.screen.episode.menuQualityOptions
import com.yy.myuko.shared.presentation.screen.episode.menuSelectedQualityIndex
import com.yy.myuko.shared.presentation.screen.episode.overlayMessage
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeDanmakuPlayer
import com.yy.myuko.shared.presentation.screen.episode.component.HideOnNarrowGatePanel
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlayerLoginAction
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.component.PinControllerWhileBlockedEffect
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlay
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerPanelScrim
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipHost
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipMode
import com.yy.myuko.shared.presentation.screen.episode.component.adGateCenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.blocksPlayback
import com.yy.myuko.shared.presentation.screen.episode.component.hidesHalfScreenBottomBar
import com.yy.myuko.shared.presentation.screen.episode.component.playerGateCenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.playerTipTopOffset
import com.yy.myuko.shared.presentation.screen.episode.component.rememberGuardedQualitySelect
import com.yy.myuko.shared.presentation.screen.episode.component.rememberPlayerLoadingVisibility
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanel
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import com.yy.myuko.shared.presentation.screen.episode.player.rememberAwaitingStartupFirstFrame
import com.yy.myuko.shared.presentation.screen.episode.player.togglePauseByUser
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.allowsAutoEnterPip
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideo
import com.yy.myuko.shared.presentation.screen.episode.widget.episodeVideoBackgroundColor
import com.yy.myuko.shared.presentation.widget.shouldShowAppCopyTip
import kotlinx.coroutines.flow.flowOf
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState
import org.tallator.mediamp.features.AudioLevelController
import org.tallator.mediamp.features.Buffering
import org.tallator.mediamp.features.PlaybackSpeed

/**
 * Composable for the half-screen player; it keeps no playback state itself beyond layout bounds,
 * the last loading overlay, the last synced PiP values and the resolution panel flag, and
 * everything else comes from parameters, the player's flows or composition locals.
 */
@Composable
fun NarrowNormalPlayerContent(
  playerState: MediampPlayer,
  fastSkipLockState: PlayerFastSkipLockState,
  family: GestureFamily = LocalPlatform.current.mouseFamily,
  danmakuEnabled: Boolean,
  danmakuHostState: DanmakuHostState,
  danmakuList: List<DanmakuUiModel>,
  danmakuGesturesEnabled: Boolean,
  isPlayerActive: Boolean,
  inactiveActionVisible: Boolean,
  subtitle: String? = null,
  inactiveCoverVisible: Boolean = true,
  isFullscreen: Boolean,
  showPip: Boolean,
  autoEnterPipPreferred: Boolean,
  autoEnterPipScreenMode: ScreenMode?,
  onAction: (EpisodeAction) -> Unit,
  onPlaybackToggledByUser: () -> Unit,
  onBack: () -> Unit,
  onPortraitFullscreen: () -> Unit,
  onLandscapeFullscreen: () -> Unit,
  onStartPlayback: () -> Unit,
  onMoreClick: () -> Unit,
  onSwitchSource: () -> Unit,
  onFeedbackClick: () -> Unit,
  onDanmakuSubmit: (String, String, Boolean, Boolean, Boolean) -> Unit = { _, _, _, _, _ -> },
  overlayContent: @Composable () -> Unit = {},
  coverUrl: String?,
  playbackState: PlaybackState = PlaybackState.Idle.Empty,
  modifier: Modifier = Modifier,
  showFeedback: Boolean = false,
  isCasting: Boolean = false,
  onUserPauseChanged: (Boolean) -> Unit = {},
  showSkipMarkers: Boolean = true,
  skipConfiguration: SkipConfiguration = SkipConfiguration.Default,
) {
  // One controller state is shared by VideoScaffold, PlayerGestureHost and
  // PinControllerWhileBlockedEffect, so pinning and gesture toggles act on the same controller
  // visibility.
  val controllerState = remember { PlayerControllerState() }
  val context = LocalContext.current
  val platform = LocalPlatform.current
  // Window-space bounds of the video surface, written by onGloballyPositioned on EpisodeVideo;
  // they stay Rect.Zero until the first layout pass and feed both the PiP aspect ratio and
  // EnterPip.
  var playerBounds by remember { mutableStateOf(Rect.Zero) }
  val pipAspectRatio by remember(playerBounds) {
    derivedStateOf { PipAspectRatio.fromRect(playerBounds) }
  }
  // Auto-enter counts as enabled only when the user prefers it, a screen mode is known and that
  // mode allows it; for example, preferred true with a null mode gives false.
  val effectiveAutoEnterEnabled =
    autoEnterPipPreferred && autoEnterPipScreenMode != null && autoEnterPipScreenMode.allowsAutoEnterPip
  // The aspect ratio is only forwarded while auto-enter is effective, so a disallowed mode sends a
  // null ratio.
  val effectiveAutoEnterAspectRatio = if (effectiveAutoEnterEnabled) pipAspectRatio else null
  // Both synced values start as null, so the first effect run with a non-null mode always differs
  // (null != false) and always sends one SetAutoEnterPip.
  var syncedAutoEnterEnabled by remember { mutableStateOf<Boolean?>(null) }
  var syncedAutoEnterAspectRatio by remember { mutableStateOf<PipAspectRatio?>(null) }

  // 只有当自动进入参数真正变化时才重新下发 action，避免每次重组重复触发。
  LaunchedEffect(autoEnterPipPreferred, autoEnterPipScreenMode, effectiveAutoEnterAspectRatio) {
    // Without a screen mode nothing is sent and the synced values stay as they were, so the next
    // run with a mode compares against the last values actually sent.
    if (autoEnterPipScreenMode == null) return@LaunchedEffect
    if (
      syncedAutoEnterEnabled != effectiveAutoEnterEnabled ||
      syncedAutoEnterAspectRatio != effectiveAutoEnterAspectRatio
    ) {
      // The raw preference is sent alongside the effective ratio and the mode, and the ratio is
      // null whenever the effective flag is false.
      onAction(
        EpisodeAction.SetAutoEnterPip(
          autoEnterPipPreferred,
          effectiveAutoEnterAspectRatio,
          autoEnterPipScreenMode,
        ),
      )
      // Recording what was sent makes a later key change that ends in the same effective flag and
      // ratio a no-op.
      syncedAutoEnterEnabled = effectiveAutoEnterEnabled
      syncedAutoEnterAspectRatio = effectiveAutoEnterAspectRatio
    }
  }

  // Volume gestures drive the music stream of the platform audio manager; the controller is
  // rebuilt whenever platform, context or player changes.
  val volumeController =
    remember(platform, context, playerState) {
      context.audioManager.asLevelController(StreamType.MUSIC)
    }

  val brightnessController =
    remember(context) {
      // Without a brightness manager, a no-op controller is used, so the gesture host always gets
      // a non-null brightness controller.
      context.brightnessManager?.asLevelController() ?: NoOpLevelController
    }

  val gestureScope = rememberCoroutineScope()
  val gestureIndicatorState = rememberGestureIndicatorState()
  // The playback speed feature may be missing from the player; then fastSkipState is null and the
  // later fastSkipState?. calls do nothing.
  val playbackSpeed = remember(playerState) { playerState.features[PlaybackSpeed.Key] }
  val fastSkipState =
    playbackSpeed?.let {
      // Speed changes made by fast skip go through onAction instead of being set on the player
      // here.
      rememberPlayerFastSkipState(
        it,
        gestureIndicatorState,
        gestureScope,
        fastSkipLockState,
        2f,
        { speed -> onAction(EpisodeAction.SetPlaybackSpeed(speed)) },
      )
    }
  // Serves both the slider and the bottom bar.
  val onSeekCommit: (ProgressSeekCommit) -> Unit = { commit ->
    val durationMillis = playerState.mediaProperties.value?.durationMillis ?: 0L
    if (playbackState.dropsSeekCommit(durationMillis, isCasting)) {
      // Commits the screen state says to drop are still settled, so the slider or bottom bar
      // leaves its seeking state without issuing a seek; the duration is 0 when media properties
      // are not known yet.
      commit.settle()
    } else {
      // Settling is deferred until the SeekTo action reports completion, so the slider keeps the
      // committed position until the seek is done.
      onAction(EpisodeAction.SeekTo(commit.positionMillis, onFinished = { commit.settle() }))
    }
  }
  // Any slider interaction cancels an active fast-skip long press, and in an error state the
  // slider can show the error resume position instead of the player's.
  val progressSliderState =
    rememberMediaProgressSliderState(
      playerState,
      { _ -> fastSkipState?.cancelLongPress() },
      onSeekCommit,
      errorPositionOverrideMs = playbackState.errorResumePositionMsOrNull(),
    )
  // Player-level state, kept separate from the screen's PlaybackState; both feed the overlay
  // choice below.
  val playerPlaybackState by playerState.playbackState.collectAsStateWithLifecycle()
  val isPlaying = playerPlaybackState.isPlaying
  // The flow is remembered per player, and its initial value is read synchronously so the first
  // composition already has the right paused/playing value.
  val isPlayingOrStalled by
    remember(playerState) { playerState.playingOrStalledFlow() }.collectAsStateWithLifecycle(
      playerState.isPlayingOrStalled(),
    )
  // Only the player's ERROR state sets this; screen-level errors are handled separately in the
  // overlay choice.
  val isPlayerError = playerPlaybackState == MediampPlaybackState.ERROR

  val buffering = remember(playerState) { playerState.features[Buffering.Key] }
  // When the player has no buffering feature, a constant false flow is used, so the waiting
  // overlay depends only on preparing and first-frame state.
  val isBuffering by (buffering?.isBuffering ?: flowOf(false)).collectAsStateWithLifecycle(false)

  // The caller is notified before the pause toggle, and the toggle itself reports through
  // onAction.
  val onTogglePause: () -> Unit = {
    onPlaybackToggledByUser()
    playerState.togglePauseByUser(onAction)
  }

  // The membership level is resolved from the VipRequired error's requirement, or from Unknown for
  // any other state.
  val requiredMembershipLevel =
    rememberRequiredMembershipLevel(
      (playbackState as? PlaybackState.Error.VipRequired)?.membershipRequirement
        ?: PlaybackMembershipRequirement.Unknown,
    )
  val adCenterOverlayState = adGateCenterOverlayState(playbackState)
  // An empty list disables the quality button on the center overlay, and the same list feeds the
  // resolution panel.
  val qualityOptions = playbackState.menuQualityOptions()
  // Saveable, so an open resolution panel stays open across configuration changes.
  var showResolutionPanel by rememberSaveable { mutableStateOf(false) }

  val gateOverlayState = playerGateCenterOverlayState(playbackState)
  val playerTipController = LocalPlayerTipController.current
  val onPlayerLoginClick = LocalPlayerLoginAction.current
  // Keyed on the selected episode's name and number, which is null when the screen is not Playing.
  val awaitingFirstFrameForStartup =
    rememberAwaitingStartupFirstFrame(
      playerState,
      (playbackState as? PlaybackState.Playing)?.selection?.let { it.episodeName to it.episodeNum },
      playbackState is PlaybackState.Playing,
      playerPlaybackState,
    )
  // The raw loading overlay before any visibility smoothing; null means nothing is waiting.
  val rawLoadingOverlay =
    narrowNormalPlayerWaitingOverlay(
      playbackState,
      isPlayerActive,
      isBuffering,
      awaitingFirstFrameForStartup,
    )
  // Visibility is decided by the helper, not by the raw value alone: the overlay choice below
  // handles both visible with a null raw value and hidden with a non-null one.
  val loadingVisible = rememberPlayerLoadingVisibility(rawLoadingOverlay != null)

  // Keeps the last non-null loading overlay, so while loadingVisible stays true after the raw
  // value turns null, the previous variant is still shown instead of a blank; it starts as
  // Buffering.
  var lastLoadingOverlay by remember { mutableStateOf<CenterOverlayState>(CenterOverlayState.Buffering) }

  // Runs after composition, so in the frame where the raw overlay changes, lastLoadingOverlay
  // still holds the previous non-null value.
  LaunchedEffect(rawLoadingOverlay) {
    if (rawLoadingOverlay != null) {
      lastLoadingOverlay = rawLoadingOverlay
    }
  }

  // 按当前 playbackState 推导中心面板的 overlay 状态。
  val centerOverlayState: CenterOverlayState =
    when {
      // Branch order is the priority. An ad gate outranks every error, and because the waiting
      // function returns the ad state first, lastLoadingOverlay becomes that ad state and is shown
      // only while loadingVisible is true, otherwise Playing.
      adCenterOverlayState != null ->
        if (loadingVisible) lastLoadingOverlay else CenterOverlayState.Playing
      // Non-ad gates come next and are shown as they are.
      gateOverlayState != null -> gateOverlayState
      playbackState is PlaybackState.Error.VipRequired ->
        CenterOverlayState.VipRequired(requiredMembershipLevel)
      playbackState is PlaybackState.Error.Playback ->
        CenterOverlayState.PlaybackError(playbackState.overlayMessage, showFeedback)
      playbackState is PlaybackState.Error.Unavailable ->
        CenterOverlayState.Unavailable(playbackState.message)
      playbackState is PlaybackState.Error ->
        CenterOverlayState.SourceError(
          playbackState.overlayMessage,
          showFeedback,
          lineBroken = (playbackState as? PlaybackState.Error.Source)?.lineBroken == true,
        )
      // A player error with no screen-level error shows a generic playback error, offering source
      // switching only when feedback is shown.
      isPlayerError -> CenterOverlayState.PlaybackError(showSwitchSource = showFeedback)
      loadingVisible -> lastLoadingOverlay
      // The raw overlay exists but the visibility helper is not showing it yet, so the center
      // stays in Playing.
      rawLoadingOverlay != null -> CenterOverlayState.Playing
      // Neither playing nor stalled counts as paused; a stall without an error or loading overlay
      // still shows Playing.
      !isPlayingOrStalled -> CenterOverlayState.Paused
      else -> CenterOverlayState.Playing
    }

  // Keeps the controller pinned while the chosen overlay blocks playback.
  PinControllerWhileBlockedEffect(controllerState, centerOverlayState.blocksPlayback)

  Box(modifier = modifier.background(episodeVideoBackgroundColor())) {
    // The full scaffold is composed only while the player is active; the inactive overlay below
    // covers the other case.
    if (isPlayerActive) {
      OnDarkSurface {
        VideoScaffold(
          false,
          Modifier.fillMaxSize(),
          WindowInsets.Zero,
          false,
          controllerState,
          topBar = {
            NarrowNormalTopBar(
              showPip,
              onBack,
              { onAction(EpisodeAction.EnterPip(danmakuEnabled, playerBounds, pipAspectRatio)) },
              { onAction(EpisodeAction.Cast) },
              onMoreClick,
            )
          },
          video = {
            if (!LocalInspectionMode.current) {
              // The video surface is skipped in inspection mode, so previews render without a
              // player surface.
              EpisodeVideo(
                playerState,
                Modifier
                  .fillMaxSize()
                  .onGloballyPositioned { playerBounds = it.boundsInWindow() },
              )

              // 投屏时用黑底和封面盖住本地画面。
              if (isCasting) {
                // While casting, a full-size black box is drawn over the local video.
                Box(
                  modifier =
                    Modifier
                      .fillMaxSize()
                      .background(Color.Black),
                ) {
                  // The cover is drawn only for a non-blank URL; otherwise the black box alone
                  // hides the video.
                  if (!coverUrl.isNullOrBlank()) {
                    AsyncImage(
                      coverUrl,
                      "剧集封面",
                      Modifier.fillMaxSize(),
                      contentScale = ContentScale.Fit,
                    )
                  }
                }
              }
            }
          },
          danmakuHost = {
            if (danmakuEnabled) {
              // Danmaku is composed only when enabled and is given whether the player is currently
              // not playing.
              EpisodeDanmakuPlayer(danmakuHostState, danmakuList, playerState, !isPlaying)
            }
          },
          gestureHost = {
            val swipeSeekerState =
              rememberSwipeSeekerState(
                constraints.maxWidth,
                onSeek = { seconds -> playerState.skip(seconds * 1000L) },
              )
            val audioLevelController = playerState.features[AudioLevelController.Key]
            PlayerGestureHost(
              controllerState,
              swipeSeekerState,
              progressSliderState,
              gestureIndicatorState,
              true,
              volumeController,
              brightnessController,
              null,
              fastSkipState = fastSkipState,
              audioLevelController = audioLevelController,
              family = family,
              onTogglePause = onTogglePause,
              onFullscreenClick = onLandscapeFullscreen,
              onExitFullscreen = {},
            ) {
              // Danmaku gestures sit inside the player gesture host and exist only while danmaku
              // is enabled.
              if (danmakuEnabled) {
                val clipboardManager = LocalClipboardManager.current
                DanmakuGestureHost(
                  danmakuHostState,
                  danmakuGesturesEnabled,
                  AppIcons.Copy,
                  AppIcons.Clear,
                  AppIcons.Warning,
                  { text ->
                    clipboardManager.setText(AnnotatedString(text))
                    // The copy tip is shown only when shouldShowAppCopyTip allows it; the text is
                    // copied either way.
                    if (shouldShowAppCopyTip()) {
                      playerTipController.showCenter("已复制")
                    }
                  },
                  { danmakuId -> onAction(EpisodeAction.DeleteDanmaku(danmakuId)) },
                  onDanmakuSubmit,
                  Modifier.fillMaxSize(),
                )
              }
            }
          },
          centerContent = {
            PlayerCenterOverlay(
              centerOverlayState,
              Modifier.fillMaxSize(),
              onQualityClick = if (qualityOptions.isNotEmpty()) ({ showResolutionPanel = true }) else null,
              onRetry = onStartPlayback,
              onSwitchSource = onSwitchSource,
              onFeedbackClick = onFeedbackClick,
              onPlayPauseClick = {
                if (isPlayerActive) {
                  onTogglePause()
                } else {
                  onStartPlayback()
                }
              },
              onBrowseRecommendations = { onAction(EpisodeAction.BrowseRecommendations) },
              onOpenVipExchange = { onAction(EpisodeAction.OpenVipExchange) },
              onPreviousEpisode = { onAction(EpisodeAction.PreviousEpisode) },
              onWatchAdToContinue = { onAction(EpisodeAction.WatchAdToContinue) },
              onLoginClick = onPlayerLoginClick,
              onReplayTrial = { onAction(EpisodeAction.ReplayTrial) },
              compact = true,
              isFullscreen = false,
              showFeedback = showFeedback,
            )
          },
          bottomBar = {
            if (!centerOverlayState.hidesHalfScreenBottomBar) {
              // The bottom bar is removed entirely for overlays that hide it, and otherwise
              // wrapped so narrow gate panels can hide it.
              HideOnNarrowGatePanel(centerOverlayState) {
                // Shares onSeekCommit with the slider, so bottom bar seeks are dropped or settled
                // by the same rules.
                NarrowNormalBottomBar(
                  playerState,
                  fastSkipState,
                  onSeekCommit,
                  onTogglePause,
                  onPortraitFullscreen,
                  onLandscapeFullscreen,
                  progressMarkers =
                    if (!showSkipMarkers) emptyList() else skipConfiguration
                      .toAbsoluteMarkerRanges(progressSliderState.totalDurationMillis)
                      .map { ProgressMarkerRange(it.first, it.last) },
                )
              }
            }
          },
          overlay = overlayContent,
          panelScrim = {
            PlayerPanelScrim(centerOverlayState)
          },
          tipHost = { topInset ->
            PlayerTipHost(
              playerTipController,
              playerTipTopOffset(PlayerTipMode.PortraitHalf, topInset),
            )
          },
        )
      }
    }

    // Inactive state shows the cover overlay, marks the trial as ended when the gate overlay is
    // TrialEnded, and uses onStartPlayback for both retry and play.
    if (!isPlayerActive) {
      PlayerCenterOverlay(
        CenterOverlayState.Inactive(
          coverUrl,
          inactiveCoverVisible,
          true,
          inactiveActionVisible,
          gateOverlayState == CenterOverlayState.TrialEnded,
          subtitle,
        ),
        Modifier.fillMaxSize(),
        onStartPlayback,
        onFeedbackClick = onFeedbackClick,
        onPlayPauseClick = onStartPlayback,
        onBack = onBack,
        onLoginClick = onPlayerLoginClick,
        onReplayTrial = { onAction(EpisodeAction.ReplayTrial) },
        compact = true,
      )
    }

    // The guard is remembered per list of qualities from the current options, and each guarded
    // choice is sent as SelectQuality.
    val guardedQualitySelect =
      rememberGuardedQualitySelect(qualityOptions.map { it.quality }) { quality ->
        onAction(EpisodeAction.SelectQuality(quality))
      }
    // Composed outside the active branch; it is shown only while showResolutionPanel is true, and
    // dismissing it clears the flag.
    VerticalResolutionPanel(
      showResolutionPanel,
      qualityOptions,
      playbackState.menuSelectedQualityIndex(),
      { showResolutionPanel = false },
      guardedQualitySelect,
    )
  }
}

/**
 * Chooses the raw waiting overlay, returning null when nothing is waiting; precedence is ad gate,
 * then preparing while active, then buffering or waiting for the first frame.
 */
fun narrowNormalPlayerWaitingOverlay(
  playback: PlaybackState,
  isPlayerActive: Boolean,
  isBuffering: Boolean,
  awaitingFirstFrameForStartup: Boolean,
): CenterOverlayState? {
  // An ad gate always wins, whatever the player is doing.
  val adOverlayState = adGateCenterOverlayState(playback)
  if (adOverlayState != null) {
    return adOverlayState
  }
  // Preparing counts only while the player is active, and carries the preparing state's stuckLevel
  // into the Loading overlay.
  if (isPlayerActive && playback is PlaybackState.Preparing) {
    return CenterOverlayState.Loading(playback.stuckLevel)
  }
  // For example, an inactive Preparing state that is not buffering and not awaiting a first frame
  // yields null.
  if (!isBuffering && !awaitingFirstFrameForStartup) {
    return null
  }
  // Buffering and awaiting the startup first frame both map to the same Buffering overlay.
  return CenterOverlayState.Buffering
}
