/*
 * Builds the episode player screen by combining episode state from EpisodeViewModel, live signals
 * from the MediampPlayer and the caller's PlaybackState into derived values, then passing them
 * into VideoScaffold's slots. The derived values are the center overlay, seek callbacks,
 * picture-in-picture settings, cursor visibility and blur. A few pieces of UI state are held here
 * and changed only through callbacks handed to child composables: whether the settings and
 * blocked-words panels are shown, the video bounds, and the swipe offset. The center overlay is
 * chosen by a fixed priority order, and auto-enter PiP settings go to the view model only when
 * their effective values change.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.system.LocalContext
import com.yy.myuko.core.system.LocalPlatform
import com.yy.myuko.core.ui.foundation.effect.blurEffect
import com.yy.myuko.core.ui.foundation.effect.cursorVisibility
import com.yy.myuko.core.ui.foundation.layout.Zero
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.feature.videoplayer.VideoPreviewSheet
import com.yy.myuko.feature.videoplayer.data.DownloadSpeed
import com.yy.myuko.feature.videoplayer.data.isPlayingOrStalled
import com.yy.myuko.feature.videoplayer.data.playingOrStalledFlow
import com.yy.myuko.feature.videoplayer.player.RenderModeStore
import com.yy.myuko.feature.videoplayer.ui.NoOpPlaybackSpeedController
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.VideoScaffold
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.gesture.mouseFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.rememberGestureIndicatorState
import com.yy.myuko.feature.videoplayer.ui.gesture.rememberPlayerFastSkipState
import com.yy.myuko.feature.videoplayer.ui.pip.PipAspectRatio
import com.yy.myuko.feature.videoplayer.ui.progress.rememberMediaProgressSliderState
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope
import com.yy.myuko.feature.videoplayer.ui.sheet.hasPageAsState
import com.yy.myuko.feature.videoplayer.ui.sheet.rememberVideoSideSheetsController
import com.yy.myuko.shared.domain.playback.model.PlaybackMembershipRequirement
import com.yy.myuko.shared.presentation.membership.rememberRequiredMembershipLevel
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ReportEpisodeModalLayerVisibility
import com.yy.myuko.shared.presentation.screen.episode.canSwitchSource
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlayerLoginAction
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.component.PinControllerWhileBlockedEffect
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlay
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTip
import com.yy.myuko.shared.presentation.screen.episode.component.adGateCenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.blocksPlayback
import com.yy.myuko.shared.presentation.screen.episode.component.playerGateCenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.rememberDanmakuInteractionAvailable
import com.yy.myuko.shared.presentation.screen.episode.component.rememberPlayerLoadingVisibility
import com.yy.myuko.shared.presentation.screen.episode.currentCatalog
import com.yy.myuko.shared.presentation.screen.episode.errorResumePositionMsOrNull
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.overlayMessage
import com.yy.myuko.shared.presentation.screen.episode.selection
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.allowsAutoEnterPip
import com.yy.myuko.shared.presentation.screen.episode.videoDetailData
import com.yy.myuko.shared.presentation.screen.episode.widget.buildPlaySourcePanelItems
import kotlinx.coroutines.flow.flowOf
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.compose.rememberMediampPlayer
import org.tallator.mediamp.features.Buffering
import org.tallator.mediamp.features.PlaybackSpeed
import org.tallator.mediamp.features.VideoAspectRatio

/**
 * Blur radius applied to both the video surface and the bottom content whenever
 * isPlayerContentBackdropBlurred returns true for the blocked-words panel, danmaku report and
 * fullscreen flags.
 */
private val FullscreenBlockedWordsBackdropBlurRadius = 5.dp

/**
 * Player screen composable; callers must supply the danmaku input controller, the fast-skip lock
 * state and onBackPressed, while playbackState drives overlays and seeking and interactionMode
 * switches off the controller and blocking pins outside Normal.
 */
@Composable
fun PlayerContent(
    player: MediampPlayer = rememberMediampPlayer(),
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    guardedAction: (() -> Unit) -> Unit = { it() },
    fastSkipLockState: PlayerFastSkipLockState,
    playerControllerState: PlayerControllerState = remember { PlayerControllerState() },
    modifier: Modifier = Modifier,
    family: GestureFamily = LocalPlatform.current.mouseFamily,
    fastSkipSpeed: Float = 2f,
    topContent: @Composable () -> Unit = {},
    bottomContent: @Composable () -> Unit = {},
    showDanmakuReport: Boolean = false,
    sideSheetContent: @Composable VideoSideSheetScope.() -> Unit = {},
    onModalLayerVisibilityChange: (Boolean) -> Unit = {},
    isLocked: Boolean = false,
    isFullscreen: Boolean = true,
    isInPiPMode: Boolean = false,
    onDanmakuReportChanged: (Boolean) -> Unit = {},
    onToggleFullscreen: () -> Unit = {},
    onBackPressed: () -> Unit,
    onSwitchSource: () -> Unit = {},
    onSelectQuality: (VideoQualityUi) -> Unit = {},
    onProgressChanged: ((Float) -> Unit)? = null,
    overlayContent: @Composable (BoxScope.() -> Unit)? = null,
    playbackState: PlaybackState = PlaybackState.Idle(null),
    interactionMode: PlayerInteractionMode = PlayerInteractionMode.Normal,
) {
    // The factory runs only when the nearest ViewModelStoreOwner has no EpisodeViewModel yet, so
    // recompositions share one instance.
    val vm = viewModel { EpisodeViewModel() }
    val state by vm.stateCollectAsStateWithLifecycle()
    // The helper gets a callback that turns its value into an InternalMarkDanmakuPlaybackStarted
    // action on the view model.
    val danmakuInteractionAvailable = rememberDanmakuInteractionAvailable(state, player) { vm.invoke(EpisodeAction.InternalMarkDanmakuPlaybackStarted(it)) }
    val isInspectionMode = LocalInspectionMode.current
    // hasSideSheetPage is read in several places below: it keeps the cursor visible, counts as a
    // modal layer, and stops the controller from being pinned.
    val sheetsController = rememberVideoSideSheetsController<VideoPreviewSheet>()
    val hasSideSheetPage by sheetsController.hasPageAsState()
    var showSettingsPanel by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()
    // The cursor hides only when the pointer hovers the player while the controller is hidden and
    // no side sheet is open; any one of the three conditions keeps it visible.
    val cursorVisible by remember(playerControllerState) {
        derivedStateOf { playerControllerState.shown || hasSideSheetPage || !isHovered }
    }
    val scope = rememberCoroutineScope()
    // Lambdas captured by the remembered speed and fast-skip states read this wrapper, so they
    // always call the latest onProgressChanged without being recreated.
    val currentOnProgressChanged by rememberUpdatedState(onProgressChanged)

    // Recreated only when the scope or the player changes; a player without a PlaybackSpeed
    // feature gets NoOpPlaybackSpeedController, so the speed UI still has a state object to bind
    // to.
    val playbackSpeedControllerState = remember(scope, player) {
        val speed = player.features[PlaybackSpeed]
        if (speed != null) {
            PlaybackSpeedControllerState(
                speed,
                { 1f },
                scope,
                { currentOnProgressChanged?.invoke(it) },
            )
        } else {
            PlaybackSpeedControllerState(
                NoOpPlaybackSpeedController,
                {},
                scope,
                { currentOnProgressChanged?.invoke(it) },
            )
        }
    }
    // Shared between fast-skip, which writes to it, and the gesture layer, which displays it.
    val gestureIndicatorState = rememberGestureIndicatorState()
    val speedFeature = player.features[PlaybackSpeed]
    // Fast-skip needs the speed feature, so without it this is null and long-press skipping and
    // preview seeking do nothing.
    val playerFastSkipState = if (speedFeature == null) {
        null
    } else {
        // Speed changes from long-press are tagged with the LongPress source and reported both to
        // onProgressChanged and to the view model.
        rememberPlayerFastSkipState(
            speedFeature,
            gestureIndicatorState,
            scope,
            fastSkipLockState,
            fastSkipSpeed,
            playerSpeedChangeCallback(PlayerSpeedChangeSource.LongPress, currentOnProgressChanged) { vm.invoke(it) },
        )
    }

    val activeEpisodeNum by vm.activeEpisodeNum.collectAsState()
    // Compares the selected episode number with the view model's active one; while a switch is
    // pending, commits from the slider are dropped and the flag is also passed to the video
    // surface and gestures.
    val episodeSwitchPending = isEpisodeSwitchPending(state.selection?.episodeNum, activeEpisodeNum)
    // Preview seeks go only to the fast-skip state and never reach the view model.
    val previewSeek = remember(playerFastSkipState) {
        { positionMs: Long -> playerFastSkipState?.onSeek(positionMs) }
    }
    // Rekeyed on playbackState so vm.seekTo always receives the current playback state; a seek
    // made while an episode switch is pending is silently ignored.
    val seek = remember(playbackState, player, episodeSwitchPending, vm) {
        { positionMs: Long ->
            if (!episodeSwitchPending) {
                vm.seekTo(player, playbackState, positionMs)
            }
        }
    }
    // The error resume position from playbackState, when present, is handed to the slider so it
    // can show where playback stopped.
    val progressState = rememberMediaProgressSliderState(
        player,
        previewSeek,
        seek,
        episodeSwitchPending,
        playbackState.errorResumePositionMsOrNull(),
    )

    val context = LocalContext.current
    val platform = LocalPlatform.current
    // Remembered without keys, so the check runs once unless isPipSupported reads Compose state
    // that later changes.
    val pipSupported by remember { derivedStateOf { isPipSupported(platform, context, player) } }

    // The floating controller is hidden in PiP and in the exchange-embedded mode.
    LaunchedEffect(isInPiPMode, interactionMode) {
        // This only hides the controller; leaving PiP or the embedded mode does not show it again
        // here.
        if (isInPiPMode || interactionMode == PlayerInteractionMode.ExchangeEmbedded) {
            playerControllerState.toggleFullVisible(false)
        }
    }

    // Starts as Rect.Zero until PlayerVideoSurface reports its bounds through onBoundsChanged, and
    // the PiP aspect ratio is derived from it.
    var videoBounds by remember { mutableStateOf(Rect.Zero) }
    val pipAspectRatio by remember(videoBounds) { derivedStateOf { videoBounds.toPipAspectRatio() } }
    // Recomputed when the screen mode or the bounds-derived ratio changes; the top bar and gesture
    // layer get the same value.
    val autoEnterAspectRatio by remember(state.screenMode, pipAspectRatio) {
        derivedStateOf { autoEnterPipAspectRatio(state.screenMode, pipAspectRatio) }
    }
    // Raw swipe offset in pixels, written by the gesture layer and turned into an animated Dp
    // offset for the whole scaffold.
    var playerOffsetPx by remember { mutableFloatStateOf(0f) }

    // Auto-enter counts as enabled only when the user prefers it and the current screen mode
    // allows it; when it is disabled the ratio is sent as null.
    val effectiveAutoEnterEnabled = state.pip.autoEnterPreferred && state.screenMode.allowsAutoEnterPip
    val effectiveAutoEnterAspectRatio = if (effectiveAutoEnterEnabled) autoEnterAspectRatio else null
    // Both start as null, so the first effect run always dispatches: a Boolean never equals null.
    var syncedAutoEnterEnabled by remember { mutableStateOf<Boolean?>(null) }
    var syncedAutoEnterAspectRatio by remember { mutableStateOf<PipAspectRatio?>(null) }
    // Sends the auto-enter PiP settings only when they differ from the last synced values.
    LaunchedEffect(effectiveAutoEnterEnabled, effectiveAutoEnterAspectRatio) {
        if (syncedAutoEnterEnabled != effectiveAutoEnterEnabled ||
            syncedAutoEnterAspectRatio != effectiveAutoEnterAspectRatio
        ) {
            // The action carries the raw preference, not the effective flag. For example, a
            // preference of true in a screen mode that forbids auto-enter sends true with a null
            // ratio.
            vm.invoke(
                EpisodeAction.SetAutoEnterPip(
                    state.pip.autoEnterPreferred,
                    effectiveAutoEnterAspectRatio,
                    state.screenMode,
                ),
            )
            // Recorded only after dispatching, so a later recomposition with the same values sends
            // nothing.
            syncedAutoEnterEnabled = effectiveAutoEnterEnabled
            syncedAutoEnterAspectRatio = effectiveAutoEnterAspectRatio
        }
    }

    // The spring, with damping 0.75 and stiffness 200, eases the player back toward the offset set
    // by the gesture layer.
    val animatedOffset by animateDpAsState(
        with(LocalDensity.current) { playerOffsetPx.toDp() },
        spring(dampingRatio = 0.75f, stiffness = 200f),
    )
    // Swipe distance in pixels that the gesture layer compares against; at density 2 this is 100
    // px.
    val swipeThresholdPx = with(LocalDensity.current) { 50.dp.toPx() }
    val swipeMaxOffset = 20.dp
    // No keys, so the orientation is read once unless isLandscape reads observable state.
    val isLandscape by remember { derivedStateOf { context.isLandscape() } }

    val playerState by player.playbackState.collectAsState()
    playerState.isPlaying
    // Remembered per player so the flow is not rebuilt on every recomposition; the first value
    // comes from a direct query of the player.
    val playingOrStalled by remember(player) { player.playingOrStalledFlow() }
        .collectAsState(player.isPlayingOrStalled())
    // The player's own error state; it is checked only after every PlaybackState error case in the
    // overlay choice below.
    val isPlayerError = playerState == org.tallator.mediamp.PlaybackState.ERROR
    val buffering = remember(player) { player.features[Buffering] }
    // A player without the Buffering feature reports not buffering.
    val isBuffering by (buffering?.isBuffering ?: flowOf(false)).collectAsState(false)
    val downloadSpeed = remember(player) { player.features[DownloadSpeed] }
    // A player without the DownloadSpeed feature yields -1, which is passed on as is to the
    // floating content.
    val downloadSpeedBps by (downloadSpeed?.speedBps ?: flowOf(-1L)).collectAsState(-1L)

    // The ad-gate and player-gate overlays are each null when that gate does not apply, and they
    // are checked in this order when choosing the center overlay.
    val adGateOverlay = adGateCenterOverlayState(playbackState)
    val playerGateOverlay = playerGateCenterOverlayState(playbackState)
    val vipRequired = playbackState as? PlaybackState.Error.VipRequired
    // Falls back to the Unknown requirement when playback is not in VipRequired, so the membership
    // lookup always has an argument.
    val requiredMembershipLevel = rememberRequiredMembershipLevel(
        vipRequired?.membershipRequirement ?: PlaybackMembershipRequirement.Unknown,
    )
    // The player counts as prepared in these four states; buffering during playback, idle and
    // error states are excluded.
    val playerPrepared = playerState == org.tallator.mediamp.PlaybackState.PAUSED ||
        playerState == org.tallator.mediamp.PlaybackState.PLAYING ||
        playerState == org.tallator.mediamp.PlaybackState.PAUSED_BUFFERING ||
        playerState == org.tallator.mediamp.PlaybackState.FINISHED
    // Playback is still gated on our side while the player itself is already prepared.
    val pendingWithPlayerReady = (
        playbackState is PlaybackState.AccessPending ||
            playbackState is PlaybackState.AdPending ||
            playbackState is PlaybackState.Preparing
        ) && playerPrepared
    val isPlayingState = playbackState is PlaybackState.Playing
    val playing = if (isPlayingState) playbackState else null
    // Set only while playing, as an episode name and number pair; the first-frame tracker gets
    // null otherwise.
    val startupSelection = playing?.selection?.let { it.episodeName to it.episodeNum }
    val awaitingStartupFirstFrame = rememberAwaitingStartupFirstFrame(
        player,
        startupSelection,
        isPlayingState,
        playerState,
    )
    val firstFrameRendered = rememberFirstFrameRendered(player)
    // Non-null means some waiting overlay is wanted right now; which kind depends on the inputs.
    val rawLoadingOverlay = landscapePlayerWaitingOverlay(
        playbackState,
        isBuffering,
        awaitingStartupFirstFrame,
        pendingWithPlayerReady,
        firstFrameRendered,
    )
    // Visibility is a separate signal from the raw overlay, and the two can disagree, which is why
    // the choice below handles a non-null raw overlay while loading is not visible.
    val loadingVisible = rememberPlayerLoadingVisibility(rawLoadingOverlay != null)
    // Keeps the last non-null waiting overlay, so the spinner keeps its kind while loadingVisible
    // stays true after the raw overlay clears; before any loading it defaults to Buffering.
    var lastLoadingOverlay by remember { mutableStateOf<CenterOverlayState>(CenterOverlayState.Buffering) }
    LaunchedEffect(rawLoadingOverlay) {
        if (rawLoadingOverlay != null) {
            lastLoadingOverlay = rawLoadingOverlay
        }
    }

    // The first matching branch wins. For example, a Source error with lineBroken set shows
    // SourceError with lineBroken true unless a gate overlay applies first, and an ad gate while
    // loading is visible shows the last loading overlay rather than the ad.
    val centerOverlay: CenterOverlayState = when {
        adGateOverlay != null -> if (loadingVisible) lastLoadingOverlay else CenterOverlayState.Playing
        playerGateOverlay != null -> playerGateOverlay
        playbackState is PlaybackState.Error.VipRequired -> CenterOverlayState.VipRequired(requiredMembershipLevel)
        playbackState is PlaybackState.Error.Playback -> CenterOverlayState.PlaybackError(
            playbackState.overlayMessage,
            state.canSwitchSource,
        )
        playbackState is PlaybackState.Error.Unavailable -> CenterOverlayState.Unavailable(playbackState.message)
        // Catches every Error subtype not matched above; lineBroken is true only for Source errors
        // that report it.
        playbackState is PlaybackState.Error -> CenterOverlayState.SourceError(
            playbackState.overlayMessage,
            state.canSwitchSource,
            lineBroken = (playbackState as? PlaybackState.Error.Source)?.lineBroken == true,
        )
        // Reached only when playbackState is not an error but the player itself failed.
        isPlayerError -> CenterOverlayState.PlaybackError(showSwitchSource = state.canSwitchSource)
        loadingVisible -> lastLoadingOverlay
        // From here on loading is not visible: a prepared player with a rendered frame, or a raw
        // overlay still waiting on visibility, shows Playing rather than a spinner.
        pendingWithPlayerReady && firstFrameRendered -> CenterOverlayState.Playing
        rawLoadingOverlay != null -> CenterOverlayState.Playing
        // Paused is shown only when nothing else applies and the player is neither playing nor
        // stalled.
        !playingOrStalled -> CenterOverlayState.Paused
        else -> CenterOverlayState.Playing
    }
    // Keeps the controller pinned while the overlay blocks playback, but only in Normal mode,
    // outside PiP and with no side sheet open.
    PinControllerWhileBlockedEffect(
        playerControllerState,
        centerOverlay.blocksPlayback &&
            !isInPiPMode &&
            interactionMode == PlayerInteractionMode.Normal &&
            !hasSideSheetPage,
    )

    val videoAspectRatio = player.features[VideoAspectRatio]
    // Recomputed only when the video detail changes; missing detail gives an empty map, so the
    // play-source items below still build.
    val playerCodeToName = remember(state.videoDetailData) {
        state.videoDetailData?.playerCodeToName ?: emptyMap()
    }
    val tipController = LocalPlayerTipController.current
    val availablePlayerCodes = remember(state.videoDetailData) {
        state.videoDetailData?.availablePlayerCodes ?: emptyList()
    }
    // The play-source panel items are rebuilt only when the catalog, the available codes or the
    // code-to-name map change.
    val playSourceItems = remember(state.currentCatalog, availablePlayerCodes, playerCodeToName) {
        buildPlaySourcePanelItems(state.currentCatalog, availablePlayerCodes, playerCodeToName)
    }
    var showBlockedWordsPanel by remember { mutableStateOf(false) }
    // The same modifier is applied to the video surface and the bottom content, so both blur
    // together.
    val backdropModifier = if (isPlayerContentBackdropBlurred(showBlockedWordsPanel, showDanmakuReport, isFullscreen)) {
        Modifier.blurEffect(FullscreenBlockedWordsBackdropBlurRadius)
    } else {
        Modifier
    }
    // One remembered click handler is shared by the gesture layer, the floating content and the
    // bottom bar, so each toggles pause the same way.
    val onDanmakuClick = remember(danmakuInputPlaybackController, player, vm) {
        { onTogglePause(danmakuInputPlaybackController, player, vm) }
    }
    // Reports whether a side sheet or the danmaku input is open, through the caller's callback.
    ReportEpisodeModalLayerVisibility(
        isPlayerContentModalLayerVisible(hasSideSheetPage, danmakuInputPlaybackController.isInputVisible),
        onModalLayerVisibilityChange,
    )
    // The showDanmakuReport flag drives the sheets controller: true opens the report page, false
    // closes whatever side sheet is open.
    LaunchedEffect(showDanmakuReport) {
        if (showDanmakuReport) {
            sheetsController.navigateTo(VideoPreviewSheet.DanmakuReport)
        } else {
            sheetsController.closeSideSheet()
        }
    }

    // Title "A" with episode "3" gives "A 3"; without detail it is just "3", and without a
    // selection it is "A " with a trailing space.
    val title = (state.videoDetailData?.title?.plus(" ") ?: "") + (state.selection?.episodeName ?: "")
    val loginAction = LocalPlayerLoginAction.current
    // The render mode comes from a shared store rather than the view model and goes to both the
    // top bar and the side sheets.
    val renderMode by RenderModeStore.state.collectAsState()
    // Children stack in order, so the tap-catcher and the input panel are drawn above the
    // scaffold.
    Box(modifier) {
        // Hover tracking feeds cursorVisible, and the animated offset moves the entire scaffold
        // during a swipe.
        VideoScaffold(
            isFullscreen,
            Modifier
                .hoverable(interactionSource)
                .cursorVisibility(cursorVisible)
                .fillMaxSize()
                .offset(y = animatedOffset),
            WindowInsets.Zero,
            false,
            playerControllerState,
            false,
            {
                PlayerTopBar(
                    title = title,
                    onBackPressed = onBackPressed,
                    vm = vm,
                    state = state,
                    autoEnterAspectRatio = autoEnterAspectRatio,
                    sheetsController = sheetsController,
                    videoBounds = videoBounds,
                    renderMode = renderMode,
                )
            },
            {
                // The surface reports its bounds back here, which drives the PiP aspect ratio.
                PlayerVideoSurface(
                    isInspectionMode = isInspectionMode,
                    player = player,
                    modifier = backdropModifier,
                    episodeSwitchPending = episodeSwitchPending,
                    state = state,
                    onBoundsChanged = { videoBounds = it },
                )
            },
            {
                // Caller-supplied bottom content is wrapped so it blurs along with the video.
                Box(backdropModifier) {
                    bottomContent()
                }
            },
            {
                // The gesture layer gets setters for the settings panel flag and the swipe offset,
                // so those values are owned here but changed there.
                PlayerGestureLayer(
                    player = player,
                    playerControllerState = playerControllerState,
                    interactionMode = interactionMode,
                    fastSkipState = playerFastSkipState,
                    gestureIndicatorState = gestureIndicatorState,
                    episodeSwitchPending = episodeSwitchPending,
                    progressState = progressState,
                    playbackSpeedControllerState = playbackSpeedControllerState,
                    onDanmakuClick = onDanmakuClick,
                    onDanmakuReportChanged = onDanmakuReportChanged,
                    isLocked = isLocked,
                    danmakuInteractionAvailable = danmakuInteractionAvailable,
                    sheetsController = sheetsController,
                    swipeThresholdPx = swipeThresholdPx,
                    animatedOffset = animatedOffset,
                    vm = vm,
                    state = state,
                    autoEnterAspectRatio = autoEnterAspectRatio,
                    topContent = topContent,
                    pipSupported = pipSupported,
                    isLandscape = isLandscape,
                    showSettingsPanel = showSettingsPanel,
                    onShowSettingsPanelChange = { showSettingsPanel = it },
                    playerOffsetPx = playerOffsetPx,
                    onPlayerOffsetChange = { playerOffsetPx = it },
                    swipeMaxOffset = swipeMaxOffset,
                    videoBounds = videoBounds,
                )
            },
            {
                // The chosen center overlay and the download speed are rendered here, together
                // with the tips, the source switch and the login action.
                PlayerFloatingContent(
                    playbackState = playbackState,
                    sheetsController = sheetsController,
                    isInPiPMode = isInPiPMode,
                    centerOverlay = centerOverlay,
                    playerState = playerState,
                    vm = vm,
                    state = state,
                    playerCodeToName = playerCodeToName,
                    tipController = tipController,
                    onSwitchSource = onSwitchSource,
                    onDanmakuClick = onDanmakuClick,
                    loginAction = loginAction,
                    downloadSpeedBps = downloadSpeedBps,
                )
            },
            {
                // Shows the lock indicator when isLocked is set.
                PlayerLockIndicator(isLocked)
            },
            {
                // The hint reads the same controller state that the gestures and the controller
                // pinning change.
                PlayerControllerHint(playerControllerState)
            },
            {
                // The guardedAction and the danmaku input controller reach the bottom bar only
                // through this slot.
                PlayerBottomBar(
                    playbackState = playbackState,
                    progressState = progressState,
                    player = player,
                    playerControllerState = playerControllerState,
                    isLocked = isLocked,
                    family = family,
                    playbackSpeedControllerState = playbackSpeedControllerState,
                    onDanmakuReportChanged = onDanmakuReportChanged,
                    onToggleFullscreen = onToggleFullscreen,
                    isFullscreen = isFullscreen,
                    danmakuInteractionAvailable = danmakuInteractionAvailable,
                    sheetsController = sheetsController,
                    onDanmakuClick = onDanmakuClick,
                    overlayContent = overlayContent,
                    vm = vm,
                    guardedAction = guardedAction,
                    danmakuInputPlaybackController = danmakuInputPlaybackController,
                    pipSupported = pipSupported,
                    state = state,
                )
            },
            {
                // The progress row uses the same slider state as the bottom bar and the gesture
                // layer.
                PlayerProgressRow(progressState, overlayContent, state)
            },
            {},
            {
                // Shares the settings and blocked-words flags with this screen through their
                // setters; the blocked-words flag also controls the backdrop blur.
                PlayerSideSheets(
                    playerControllerState = playerControllerState,
                    sheetsController = sheetsController,
                    sideSheetContent = sideSheetContent,
                    videoAspectRatio = videoAspectRatio,
                    vm = vm,
                    progressState = progressState,
                    showSettingsPanel = showSettingsPanel,
                    onShowSettingsPanelChange = { showSettingsPanel = it },
                    state = state,
                    playSourceItems = playSourceItems,
                    playbackSpeedControllerState = playbackSpeedControllerState,
                    onProgressChanged = currentOnProgressChanged,
                    fastSkipLockState = fastSkipLockState,
                    playbackState = playbackState,
                    onSelectQuality = onSelectQuality,
                    renderMode = renderMode,
                    player = player,
                    showBlockedWordsPanel = showBlockedWordsPanel,
                    onShowBlockedWordsPanelChange = { showBlockedWordsPanel = it },
                )
            },
            null,
            {
                // The scrim depends only on the chosen center overlay.
                PlayerPanelScrimLayer(centerOverlay)
            },
            { _ ->
                PlayerTip(tipController, isLocked, isInPiPMode)
            },
        )
        // Drawn after the scaffold, so it covers the player and takes taps before anything
        // beneath; no indication means no ripple on dismiss.
        if (danmakuInputPlaybackController.isInputVisible) {
            // Tapping outside the danmaku input closes it.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = { danmakuInputPlaybackController.hideInput() },
                    ),
            )
        }

        // The panel slides down by its own height while fading out, and only fades in when it
        // appears.
        AnimatedVisibility(
            visible = danmakuInputPlaybackController.isInputVisible,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
        ) {
            // The input panel sits at the bottom and above the tap-catcher, so taps on the panel
            // itself do not close it.
            DanmakuInputPanel(danmakuInputPlaybackController, vm, state)
        }
    }
}
