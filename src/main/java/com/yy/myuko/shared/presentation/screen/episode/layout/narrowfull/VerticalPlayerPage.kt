/*
 * One page of the portrait short-drama pager: the episode's video with its danmaku, the tap
 * gestures (tap pauses or closes the top overlay, double tap likes, long press speeds up), and the
 * bottom bar with the episode title, the progress (while the bottom bar shows), the danmaku input
 * and the select-episode and comment entries. Pages other than the current one show the video only
 * while they preload.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSlider
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressSeekCommit
import com.yy.myuko.feature.videoplayer.ui.progress.rememberMediaProgressSliderState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.util.toHexString
import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHost
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureIndicatorHost
import com.yy.myuko.feature.videoplayer.ui.gesture.SkipDirection
import com.yy.myuko.feature.videoplayer.ui.gesture.rememberGestureIndicatorState
import com.yy.myuko.feature.videoplayer.ui.gesture.rememberPlayerFastSkipState
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Clear
import com.yy.myuko.shared.presentation.res.icon.Copy
import com.yy.myuko.shared.presentation.res.icon.PlayArrowLeft
import com.yy.myuko.shared.presentation.res.icon.PlayCommentReply
import com.yy.myuko.shared.presentation.res.icon.PlayDanmakuText
import com.yy.myuko.shared.presentation.res.icon.PlaySelectEpisode
import com.yy.myuko.shared.presentation.res.icon.Warning
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBar
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeDanmakuPlayer
import com.yy.myuko.shared.presentation.screen.episode.component.toDanmakuType
import com.yy.myuko.shared.presentation.screen.episode.dropsSeekCommit
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.DoubleTapLikeOverlay
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.rememberDoubleTapLikeEffectState
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodeTab
import com.yy.myuko.shared.presentation.screen.episode.likeState
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.playback
import com.yy.myuko.shared.presentation.screen.episode.player.togglePauseByUser
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.getVisibleDanmakuList
import com.yy.myuko.shared.presentation.screen.episode.videoDetailData
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideo
import com.yy.myuko.shared.presentation.screen.episode.widget.episodeVideoBackgroundColor
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.PlaybackSpeed

/**
 * [isCurrentPage] pages take input and show the danmaku; [isPreloadingPage] pages only mount the
 * video. [dismissOverlay] is asked first on a tap: true means it closed a layer and the tap does
 * not toggle playback. [allowLongPressSpeedUp] gates the long-press speed-up (false while the
 * pager is between pages).
 */
@Composable
fun VerticalPlayerContent(
    playerState: MediampPlayer,
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    onRequestDanmakuInput: (openInput: () -> Unit) -> Unit,
    fastSkipLockState: PlayerFastSkipLockState,
    state: EpisodeState,
    danmakuHostState: DanmakuHostState,
    onAction: (EpisodeAction) -> Unit,
    onBack: () -> Unit,
    bottomBarVisible: Boolean,
    videoEngineLabel: String?,
    isCurrentPage: Boolean = true,
    isPreloadingPage: Boolean = false,
    isPlayableLoaded: Boolean,
    episode: EpisodeUiItem?,
    gesturesEnabled: Boolean,
    commentCount: Int,
    dismissOverlay: () -> Boolean,
    onOpenSelectEpisode: (VerticalSelectEpisodeTab) -> Unit,
    onOpenComments: () -> Unit,
    commentEnabled: Boolean,
    onReportDanmaku: (String, String, Boolean, Boolean, Boolean) -> Unit,
    onCommentClick: () -> Unit,
    onCommentInputDismiss: () -> Unit,
    onModalLayerVisibilityChange: (Boolean) -> Unit,
    allowLongPressSpeedUp: () -> Boolean = { true },
    modifier: Modifier = Modifier,
) {
    // The tag comes from the episode's name and number through EpisodeViewModel.episodeTag and is
    // empty when no episode is given. It keys the effect below, so a different episode on this
    // page restarts it.
    val pageTag = episode?.let { EpisodeViewModel.episodeTag(it.episodeName, it.episodeNum) }.orEmpty()
    // Only the current page and a preloading page mount the video. Every other page draws just the
    // background colour. The same flag gates EpisodeVideo further down.
    val shouldMountVideo = isCurrentPage || isPreloadingPage
    // Any change of tag, mount flag or player disposes the running effect and starts
    // videoContentDisposeEffect again with the new values.
    DisposableEffect(pageTag, shouldMountVideo, playerState) {
        videoContentDisposeEffect(pageTag, shouldMountVideo, playerState)
    }
    // Collected with the lifecycle and used only to hold the danmaku while the player is not
    // playing.
    val playerPlaybackState by playerState.playbackState.collectAsStateWithLifecycle()
    // A page that is not current never counts its input as visible, even if the shared controller
    // reports it open.
    val inputVisible = isCurrentPage && danmakuInputPlaybackController.isInputVisible
    // The page reports its danmaku input as a modal layer, so the host keeps the pager still; a
    // page that leaves while its input is open withdraws the report.
    val currentOnModalLayerVisibilityChange by rememberUpdatedState(onModalLayerVisibilityChange)
    // Each change of inputVisible disposes the old effect and runs a new one. Going from true to
    // false therefore reports false twice: once from the old onDispose and once from the new
    // effect. The host has to accept repeated values. Because rememberUpdatedState is used, a new
    // callback is picked up without restarting the effect.
    DisposableEffect(inputVisible) {
        currentOnModalLayerVisibilityChange(inputVisible)
        onDispose { if (inputVisible) currentOnModalLayerVisibilityChange(false) }
    }

    // Holds the hearts added by double taps, which DoubleTapLikeOverlay draws.
    val likeEffectState = rememberDoubleTapLikeEffectState()
    // The tap detector below is keyed on Unit and never restarts. It reads this holder's value on
    // each tap, so it always sees the newest dismissOverlay, controller and state. Playback is
    // toggled only when dismissOverlay closed nothing, and the controller is told before the pause
    // is toggled.
    val currentOnTap = rememberUpdatedState<() -> Unit> {
        if (!dismissOverlay()) {
            danmakuInputPlaybackController.onPlaybackToggledByUser()
            playerState.togglePauseByUser(onAction)
        }
    }
    // A heart is added at the tap offset on every double tap, even when the video is already
    // liked. Only the like action depends on the current like state.
    val currentOnDoubleTap = rememberUpdatedState<(Offset) -> Unit> { offset ->
        likeEffectState.addHeart(offset)
        // A double tap only ever likes; it never takes a like back.
        if (!state.likeState.isLiked) onAction(EpisodeAction.ToggleVideoLike)
    }

    // The speed feature is looked up once for each player. It is null when the player has none,
    // and then there is no fast-skip state and no long-press handler.
    val playbackSpeed = remember(playerState) { playerState.features[PlaybackSpeed.Key] }
    val gestureScope = rememberCoroutineScope()
    val gestureIndicatorState = rememberGestureIndicatorState()
    // Built only when the player has a speed feature. 2f is passed along with the indicator, the
    // scope and the lock state. Speeds chosen through it are sent out as
    // EpisodeAction.SetPlaybackSpeed.
    val fastSkipState = playbackSpeed?.let {
        rememberPlayerFastSkipState(
            it,
            gestureIndicatorState,
            gestureScope,
            fastSkipLockState,
            2f,
            { speed -> onAction(EpisodeAction.SetPlaybackSpeed(speed)) },
        )
    }
    // The long-press handler is keyed only by fastSkipState, so it reads the gate through this
    // holder and gets the newest lambda without restarting.
    val currentAllowLongPressSpeedUp = rememberUpdatedState(allowLongPressSpeedUp)
    // Gesture handlers attach only to the current page while gestures are enabled. Otherwise the
    // layer gets a bare Modifier and reacts to no tap or press.
    val gestureModifier =
        if (isCurrentPage && gesturesEnabled) {
            Modifier
                .then(
                    if (fastSkipState != null) {
                        // The gate is asked when the long press fires, not while composing: it may
                        // snap a pager that rests between pages.
                        Modifier.pointerInput(fastSkipState) {
                            // Each gesture is handled from its first down to the release of all
                            // pointers, then the next one begins.
                            awaitEachGesture {
                                // The down is awaited in the Initial pass, even if already
                                // consumed. This handler therefore sees the press before the tap
                                // detector and the danmaku layer inside this box.
                                val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                                // Null when the pointer lifts or the gesture is cancelled before
                                // the long-press timeout. Nothing is consumed then, so the tap
                                // detector handles it as a tap.
                                val longPress = awaitLongPressOrCancellation(down.id) ?: return@awaitEachGesture
                                // When the gate refuses, the press is left unconsumed and other
                                // handlers still get it. The gate is asked only here, at the
                                // moment the long press fires.
                                if (!currentAllowLongPressSpeedUp.value()) return@awaitEachGesture
                                // Consuming the long-press change keeps the tap detector from also
                                // treating this press as a tap.
                                longPress.consume()
                                fastSkipState.startLongPress(SkipDirection.FORWARD)
                                try {
                                    // Every event is consumed in the Initial pass until no pointer
                                    // is pressed. This keeps the tap detector and the danmaku
                                    // layer quiet for the whole speed-up.
                                    do {
                                        val event = awaitPointerEvent(PointerEventPass.Initial)
                                        event.changes.forEach { it.consume() }
                                    } while (event.changes.any { it.pressed })
                                } finally {
                                    // Runs even when the gesture coroutine is cancelled, for
                                    // example when the page leaves composition or the key changes.
                                    // Without it the speed-up could stay on.
                                    fastSkipState.releaseLongPress()
                                }
                            }
                        }
                    } else {
                        // Without a speed feature there is no long-press handler, and only the tap
                        // detector is attached.
                        Modifier
                    },
                )
                .pointerInput(Unit) { latestTapGestureDetector(currentOnTap, currentOnDoubleTap) }
        } else {
            Modifier
        }

    // Children are drawn in order: video, gesture layer, top row, bottom bar, input. Later
    // children are drawn on top and receive touches first.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(episodeVideoBackgroundColor()),
    ) {
        if (shouldMountVideo) {
            EpisodeVideo(playerState, Modifier.fillMaxSize())
        }
        // The danmaku, the hearts and the indicator sit inside the box that carries the gesture
        // modifier. The Initial-pass long-press handler therefore sees their events first.
        Box(Modifier.fillMaxSize().then(gestureModifier)) {
            // Danmaku appear only on the current page, once the playable is loaded and danmaku are
            // switched on.
            if (isCurrentPage && isPlayableLoaded && state.isDanmakuOn) {
                val clipboardManager = LocalClipboardManager.current
                // The paused flag is the inverse of isPlaying, so danmaku hold whenever the player
                // is not playing.
                EpisodeDanmakuPlayer(
                    danmakuHostState,
                    getVisibleDanmakuList(state.danmaku),
                    playerState,
                    !playerPlaybackState.isPlaying,
                )
                // Copy puts the text on the clipboard, delete sends DeleteDanmaku with the id, and
                // report is passed straight through. The login flag comes from the danmaku account
                // session.
                DanmakuGestureHost(
                    danmakuHostState,
                    state.danmaku.accountSession.isLoggedIn,
                    AppIcons.Copy,
                    AppIcons.Clear,
                    AppIcons.Warning,
                    onCopy = { text -> clipboardManager.setText(AnnotatedString(text)) },
                    onDelete = { danmakuId -> onAction(EpisodeAction.DeleteDanmaku(danmakuId)) },
                    onReport = onReportDanmaku,
                    modifier = Modifier.fillMaxSize(),
                )
            }
            DoubleTapLikeOverlay(likeEffectState)
            // The indicator is padded below the status bar so it does not sit under it.
            PlayerGestureIndicatorHost(gestureIndicatorState, Modifier.statusBarsPadding())
        }
        // The top row holds the back icon and, at the far end, the engine label.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(MyukoTheme.paddings.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = AppIcons.PlayArrowLeft,
                contentDescription = "返回",
                modifier = Modifier
                    .size(MyukoTheme.paddings.huge)
                    .clickable(onClick = onBack),
                tint = Color.White,
            )
            // This weighted empty box pushes the engine label to the end of the row.
            Box(Modifier.weight(1f))
            if (videoEngineLabel != null) {
                Text(text = videoEngineLabel, color = Color.White, style = MyukoTheme.typography.bodySmall)
            }
        }
        // Only the current page shows the bottom bar. The progress inside it also depends on
        // bottomBarVisible.
        if (isCurrentPage) {
            VerticalPageBottomBar(
                playerState = playerState,
                showProgress = bottomBarVisible,
                onSeek = { commit ->
                    val durationMillis = playerState.mediaProperties.value?.durationMillis ?: 0L
                    // A commit the playback state drops is settled at once, as in the other layouts.
                    if (state.playback.dropsSeekCommit(durationMillis, false)) {
                        // When the media properties are not known yet, the duration passed to
                        // dropsSeekCommit is 0.
                        commit.settle()
                    } else {
                        // The commit is settled from onFinished, only after the seek action
                        // reports that it is done.
                        onAction(EpisodeAction.SeekTo(commit.positionMillis, onFinished = { commit.settle() }))
                    }
                },
                title = listOfNotNull(state.videoDetailData?.title, episode?.displayName).joinToString(" · "),
                commentCount = commentCount,
                commentEnabled = commentEnabled,
                onOpenSelectEpisode = onOpenSelectEpisode,
                onComments = {
                    onCommentClick()
                    onOpenComments()
                },
                onDanmakuInput = { onRequestDanmakuInput { danmakuInputPlaybackController.openInput() } },
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
        // The full-size box sits under the input bar, so only taps outside the bar reach it.
        // indication = null means those taps show no ripple.
        if (inputVisible) {
            // Tapping beside the input closes it, as the host's comment input does.
            Box(
                Modifier
                    .fillMaxSize()
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        // inputDismissAction builds a lambda from the controller and it is invoked
                        // at once. The host's onCommentInputDismiss is called after it.
                        inputDismissAction(danmakuInputPlaybackController)()
                        onCommentInputDismiss()
                    },
            )
            // The text is kept as a draft in state through UpdateDanmakuDraft. resetVersion from
            // the draft is passed along with the text. Focus and after-send hooks come from the
            // controller.
            DanmakuInputBar(
                onSendDanmaku = { content, config ->
                    onAction(
                        EpisodeAction.SendDanmaku(content, config.position.toDanmakuType(), config.color.toHexString()),
                    )
                },
                sendConfig = DanmakuSendConfig(color = state.danmaku.sendColor),
                onConfigChange = { config -> onAction(EpisodeAction.UpdateDanmakuSendColor(config.color)) },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(MyukoTheme.colorScheme.bgColorPage)
                    .padding(MyukoTheme.paddings.medium),
                initialText = state.danmaku.inputDraft.text,
                textResetVersion = state.danmaku.inputDraft.resetVersion,
                sending = state.danmaku.inputDraft.isSending,
                onTextChange = { text -> onAction(EpisodeAction.UpdateDanmakuDraft(text)) },
                onInputFocus = inputEditorFocusedAction(danmakuInputPlaybackController),
                afterSend = inputClosedAction(danmakuInputPlaybackController),
            )
        }
    }
}

/**
 * Title over a dark gradient, the progress slider when [showProgress], then the danmaku input hint
 * and the select-episode and comment entries.
 */
@Composable
private fun VerticalPageBottomBar(
    playerState: MediampPlayer,
    showProgress: Boolean,
    onSeek: (ProgressSeekCommit) -> Unit,
    title: String,
    commentCount: Int,
    commentEnabled: Boolean,
    onOpenSelectEpisode: (VerticalSelectEpisodeTab) -> Unit,
    onComments: () -> Unit,
    onDanmakuInput: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val paddings = MyukoTheme.paddings
    // The gradient runs from transparent to 60 % black, darkening the area behind the white text.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f))))
            .padding(horizontal = paddings.large, vertical = paddings.medium),
        verticalArrangement = Arrangement.spacedBy(paddings.small),
    ) {
        // The title stays on one line with an ellipsis. Tapping it opens select-episode on the
        // Intro tab.
        Text(
            text = title,
            color = Color.White,
            style = MyukoTheme.typography.bodyLarge,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.clickable { onOpenSelectEpisode(VerticalSelectEpisodeTab.Intro) },
        )
        // The slider state is remembered inside this branch. Hiding the progress drops it, and
        // showing it again builds a fresh one.
        if (showProgress) {
            val sliderState = rememberMediaProgressSliderState(playerState, onPreview = {}, onSeekCommit = onSeek)
            // The cache provider always returns null.
            MediaProgressSlider(sliderState, cacheProgressProvider = { null }, modifier = Modifier.fillMaxWidth())
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(paddings.large),
        ) {
            // This weighted hint row takes all width the other entries leave.
            Row(
                modifier = Modifier.weight(1f).clickable(onClick = onDanmakuInput),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(paddings.extraSmall),
            ) {
                Icon(AppIcons.PlayDanmakuText, contentDescription = null, tint = Color.White, modifier = Modifier.size(paddings.extraLarge))
                Text(text = "发条弹幕吧", color = Color.White.copy(alpha = 0.7f), style = MyukoTheme.typography.bodySmall)
            }
            // Tapping here opens select-episode on the Episode tab, whereas the title opens Intro.
            Row(
                modifier = Modifier.clickable { onOpenSelectEpisode(VerticalSelectEpisodeTab.Episode) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(paddings.extraSmall),
            ) {
                Icon(AppIcons.PlaySelectEpisode, contentDescription = null, tint = Color.White, modifier = Modifier.size(paddings.extraLarge))
                Text(text = "选集", color = Color.White, style = MyukoTheme.typography.bodySmall)
            }
            // The comment entry is absent when comments are disabled.
            if (commentEnabled) {
                Row(
                    modifier = Modifier.clickable(onClick = onComments),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(paddings.extraSmall),
                ) {
                    Icon(AppIcons.PlayCommentReply, contentDescription = null, tint = Color.White, modifier = Modifier.size(paddings.extraLarge))
                    // Any count above zero replaces the label: 12 shows "12", while 0 shows the
                    // label.
                    Text(
                        text = if (commentCount > 0) commentCount.toString() else "评论",
                        color = Color.White,
                        style = MyukoTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
