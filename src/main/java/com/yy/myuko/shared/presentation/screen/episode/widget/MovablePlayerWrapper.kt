/*
 * Lays out the episode player area. When the player is active and not in a preview, it hosts
 * PlayerContent with optional danmaku gesture and rendering layers, a danmaku report side sheet
 * and an optional progress-bar skin thumb. When inactive, it draws a cover overlay instead. The
 * report modal layer counts as visible if either the report UI state or the locally tracked
 * side-sheet toggle says so. Copy, block and report gestures and report panel edits become
 * EpisodeAction values sent back through callbacks, so the caller owns the report flow while this
 * code renders and forwards.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.yy.myuko.business.skins.ui.skinsProgressThumbUrl
import com.yy.myuko.core.ui.foundation.theme.OnDarkSurface
import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHost
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Clear
import com.yy.myuko.shared.presentation.res.icon.Copy
import com.yy.myuko.shared.presentation.res.icon.Warning
import com.yy.myuko.shared.presentation.screen.episode.DanmakuReportUiState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ReportEpisodeModalLayerVisibility
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeDanmakuPlayer
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlayerLoginAction
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlay
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.component.playerGateCenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContent
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerInteractionMode
import com.yy.myuko.shared.presentation.screen.episode.player.panel.HorizontalDanmakuReportPanel
import com.yy.myuko.shared.presentation.widget.shouldShowAppCopyTip

import org.tallator.mediamp.MediampPlayer

/**
 * MovablePlayerWrapper
 *
 * Shows [PlayerContent] with its danmaku layers while the player is active and
 * renders a lightweight inactive cover via [PlayerCenterOverlay] otherwise.
 */
@Composable
fun MovablePlayerWrapper(
    modifier: Modifier = Modifier,
    playerState: MediampPlayer,
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    onOpenInput: (openInput: () -> Unit) -> Unit = { openInput -> openInput() },
    fastSkipLockState: PlayerFastSkipLockState,
    coverUrl: String?,
    isDanmakuEnabled: Boolean,
    danmakuHostState: DanmakuHostState,
    danmakuList: List<DanmakuUiModel>,
    accountSession: AccountSessionSnapshot,
    playback: PlaybackState,
    isActive: Boolean, // Whether the player content is shown instead of the inactive cover
    canSeek: Boolean = false,
    subtitle: String? = null,
    showControls: Boolean = true,
    onStartPlayback: () -> Unit,
    onSelectQuality: (VideoQualityUi) -> Unit,
    onPlaybackSpeedChange: (Float) -> Unit,
    onDanmakuSelected: (String) -> Unit = {},
    danmakuReportState: DanmakuReportUiState = DanmakuReportUiState(),
    onEpisodeAction: (EpisodeAction) -> Unit = {},
    onReportModalVisibilityChange: (Boolean) -> Unit = {},
    isLocked: Boolean = false,
    isOverlayVisible: Boolean = false,
    onFullscreenChanged: (Boolean) -> Unit = {},
    onTrialCta: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onNext: () -> Unit = {},
    onBack: () -> Unit = {},
    isFullscreen: Boolean,
    interactionMode: PlayerInteractionMode = PlayerInteractionMode.Normal,
    onEpisodeAction2: (EpisodeAction) -> Unit = {},
) {
    // Composition locals are read once here and handed down as parameters, so the danmaku host
    // gets the tip controller without reading the local itself.
    OnDarkSurface {
        val playerTipController = LocalPlayerTipController.current
        val loginAction = LocalPlayerLoginAction.current
        // Holds the visibility that PlayerContent's side sheet reports through
        // onSideSheetVisibilityChange. It survives recomposition but starts false each time this
        // composable enters composition.
        var toggleReportVisible by remember { mutableStateOf(false) }
        // Both sources are combined with OR. For example, if the report state says hidden (false)
        // but the sheet still reports visible (true), the result is true, so the modal layer stays
        // marked visible until both are false.
        ReportEpisodeModalLayerVisibility(
            danmakuReportState.isVisible || toggleReportVisible,
            onReportModalVisibilityChange,
        )
        val progressThumbUrl = skinsProgressThumbUrl()
        // collectAsStateWithLifecycle only gathers updates while the lifecycle is at least
        // started. The resulting isPlaying drives the danmaku pause flag below.
        val playbackState by playerState.playbackState.collectAsStateWithLifecycle()
        // Reading this from the collected state makes the danmaku content recompose when playback
        // starts or stops.
        val isPlaying = playbackState.isPlaying

        Box(
            modifier = modifier
                .background(episodeVideoBackgroundColor()),
            contentAlignment = Alignment.TopStart,
        ) {
            // In an inspection preview the real player is never composed. With isActive true, only
            // the background box is left, because the cover below also requires !isActive.
            val isInPreview = LocalInspectionMode.current
            if (!isInPreview && isActive) {
                // The side sheet's visibility comes only from danmakuReportState.isVisible. The
                // remembered callback writes back into toggleReportVisible, which feeds the modal
                // layer rather than the sheet.
                PlayerContent(
                    playerState,
                    danmakuInputPlaybackController,
                    onOpenInput,
                    fastSkipLockState,
                    modifier = Modifier.fillMaxSize(),
                    danmakuHost = if (isDanmakuEnabled) {
                        {
                            // This host is supplied only when danmaku is enabled. Otherwise an
                            // empty lambda is passed, so the slot is never null.
                            DanmakuGestureHostContent(
                                danmakuHostState = danmakuHostState,
                                accountSession = accountSession,
                                playerTipController = playerTipController,
                                onDanmakuSelected = onDanmakuSelected,
                                onEpisodeAction = onEpisodeAction,
                            )
                        }
                    } else {
                        {}
                    },
                    danmaku = if (isDanmakuEnabled) {
                        {
                            // Like the gesture host, this danmaku renderer is swapped for an empty
                            // lambda when danmaku is disabled.
                            EpisodeDanmakuPlayerContent(
                                danmakuHostState = danmakuHostState,
                                danmakuList = danmakuList,
                                playerState = playerState,
                                isPlaying = isPlaying,
                            )
                        }
                    } else {
                        {}
                    },
                    sideSheetVisible = danmakuReportState.isVisible,
                    sideSheetContent = {
                        DanmakuReportPanelContent(
                            danmakuReportState = danmakuReportState,
                            onEpisodeAction = onEpisodeAction,
                        )
                    },
                    onSideSheetVisibilityChange = remember {
                        { visible: Boolean -> toggleReportVisible = visible }
                    },
                    isLocked = isLocked,
                    isFullscreen = isFullscreen,
                    isOverlayVisible = isOverlayVisible,
                    onFullscreenChanged = onFullscreenChanged,
                    onTrialCta = onTrialCta,
                    onNext = onNext,
                    onDismiss = onDismiss,
                    onSelectQuality = onSelectQuality,
                    onPlaybackSpeedChange = onPlaybackSpeedChange,
                    progressThumb = if (progressThumbUrl == null) {
                        // A null slot is passed when the skin yields no thumb URL. Otherwise the
                        // URL, smart-cast to non-null, is captured in the thumb lambda.
                        null
                    } else {
                        { LandscapeThumbContent(progressThumbUrl) }
                    },
                    playback = playback,
                    interactionMode = interactionMode,
                )
            }

            // The cover depends only on isActive and not on preview mode, so previews of an
            // inactive player still show it.
            if (!isActive) {
                // While another overlay is visible, the cover's next button and fullscreen actions
                // are disabled.
                val controlsEnabled = !isOverlayVisible
                // The fifth Inactive argument is true only when the gate state derived from
                // playback equals TrialEnded. onStartPlayback is passed both positionally and as
                // onPlayClick. Replay is remembered per onEpisodeAction2 and sends ReplayTrial
                // through that callback, not through onEpisodeAction.
                PlayerCenterOverlay(
                    CenterOverlayState.Inactive(
                        coverUrl,
                        showControls,
                        true,
                        canSeek,
                        playerGateCenterOverlayState(playback) == CenterOverlayState.TrialEnded,
                        subtitle,
                    ),
                    Modifier.fillMaxSize(),
                    onStartPlayback,
                    onBackClick = onDismiss,
                    onPlayClick = onStartPlayback,
                    onNextClick = onNext,
                    onLoginClick = loginAction,
                    onReplayTrial = remember(onEpisodeAction2) {
                        { onEpisodeAction2(EpisodeAction.ReplayTrial) }
                    },
                    isOverlayVisible = isOverlayVisible,
                    showNextButton = controlsEnabled,
                    allowFullscreenActions = controlsEnabled,
                )
            }
        }
    }
}

/**
 * Wires danmaku gestures to the clipboard, the keyword-block callback and the report flow. Each
 * handler is remembered against the values it captures, so a new lambda is built only when one of
 * them changes.
 */
@Composable
private fun DanmakuGestureHostContent(
    danmakuHostState: DanmakuHostState,
    accountSession: AccountSessionSnapshot,
    playerTipController: PlayerTipController,
    onDanmakuSelected: (String) -> Unit,
    onEpisodeAction: (EpisodeAction) -> Unit,
) {
    val clipboardManager = LocalClipboardManager.current
    // onReport forwards the five gesture values unchanged and appends the current accountSession.
    // Because that lambda is keyed on accountSession, a new session snapshot produces a handler
    // that carries it. onBlockKeyword passes only the danmaku id to onDanmakuSelected.
    DanmakuGestureHost(
        state = danmakuHostState,
        isLoggedIn = accountSession.isLoggedIn,
        copyIcon = AppIcons.Copy,
        blockIcon = AppIcons.Clear,
        reportIcon = AppIcons.Warning,
        onCopy = remember(clipboardManager, playerTipController) {
            { text: String -> clipboardManager.copyTextWithTip(playerTipController, text) }
        },
        onBlockKeyword = remember(onDanmakuSelected) {
            { danmakuId: String -> onDanmakuSelected(danmakuId) }
        },
        onReport = remember(onEpisodeAction, accountSession) {
            { danmakuId: String, danmakuText: String, openApp: Boolean, addKeyword: Boolean, shouldLogin: Boolean ->
                onEpisodeAction(
                    EpisodeAction.OpenDanmakuReport(
                        danmakuId,
                        danmakuText,
                        openApp,
                        addKeyword,
                        shouldLogin,
                        accountSession,
                    )
                )
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}

/**
 * Writes the text to the clipboard first, then shows a centered tip only when
 * shouldShowAppCopyTip() allows it. The copy happens either way.
 */
private fun ClipboardManager.copyTextWithTip(playerTipController: PlayerTipController, text: String) {
    setText(AnnotatedString(text))
    if (shouldShowAppCopyTip()) {
        playerTipController.showCenter("\u5df2\u590d\u5236")
    }
}

/**
 * Adapts the playing flag. The fourth argument to EpisodeDanmakuPlayer is its negation, so a
 * paused player (isPlaying false) passes true.
 */
@Composable
private fun EpisodeDanmakuPlayerContent(
    danmakuHostState: DanmakuHostState,
    danmakuList: List<DanmakuUiModel>,
    playerState: MediampPlayer,
    isPlaying: Boolean,
) {
    EpisodeDanmakuPlayer(
        danmakuHostState,
        danmakuList,
        playerState,
        !isPlaying,
    )
}

/**
 * Thin wrapper that lets the progress-thumb slot take a composable lambda around
 * LandscapeProgressSkinThumb.
 */
@Composable
private fun LandscapeThumbContent(progressThumbUrl: String) {
    LandscapeProgressSkinThumb(progressThumbUrl)
}

/**
 * Runs inside the side sheet scope so that dismissing can call goBack(). The scope is also a
 * remember key, so a different scope rebuilds the dismiss handler. Reason, detail and block-user
 * edits each map to their own EpisodeAction.
 */
@Composable
private fun VideoSideSheetScope.DanmakuReportPanelContent(
    danmakuReportState: DanmakuReportUiState,
    onEpisodeAction: (EpisodeAction) -> Unit,
) {
    HorizontalDanmakuReportPanel(
        reason = danmakuReportState.reason,
        detail = danmakuReportState.detail,
        danmakuText = danmakuReportState.danmakuText,
        blockUser = danmakuReportState.blockUser,
        canBlockUser = danmakuReportState.canBlock,
        isSubmitting = danmakuReportState.isSubmitting,
        onReasonSelected = remember(onEpisodeAction) {
            { reason: ReportReason -> onEpisodeAction(EpisodeAction.SelectDanmakuReportReason(reason)) }
        },
        onDetailChanged = remember(onEpisodeAction) {
            { detail: String -> onEpisodeAction(EpisodeAction.ChangeDanmakuReportDetail(detail)) }
        },
        onBlockUserChanged = remember(onEpisodeAction) {
            { block: Boolean -> onEpisodeAction(EpisodeAction.ChangeDanmakuReportBlockUser(block)) }
        },
        onDismiss = remember(danmakuReportState, this, onEpisodeAction) {
            {
                // Dismiss does nothing while a submission is in flight, so the panel cannot be
                // closed mid-submit.
                if (!danmakuReportState.isSubmitting) {
                    // The sheet navigates back before DismissDanmakuReport is dispatched.
                    // danmakuReportState is a remember key, so the isSubmitting check always sees
                    // the current state.
                    goBack()
                    onEpisodeAction(EpisodeAction.DismissDanmakuReport)
                }
            }
        },
        onSubmit = remember(onEpisodeAction) { { onEpisodeAction(EpisodeAction.SubmitDanmakuReport) } },
    )
}

/**
 * Draws the skin thumb at SkinProgressThumbSize, with a 10.dp argument and a white colour. The
 * test tag lets UI tests locate the landscape thumb.
 */
@Composable
internal fun LandscapeProgressSkinThumb(url: String) {
    SkinProgressThumb(
        url,
        SkinProgressThumbSize,
        10.dp,
        Color.White,
        Modifier.testTag("LandscapeProgressSkinThumb"),
    )
}
