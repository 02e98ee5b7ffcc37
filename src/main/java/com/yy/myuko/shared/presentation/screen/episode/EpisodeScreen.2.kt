package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.animate.ContainerTransformRole
import com.yy.myuko.core.ui.foundation.animate.sharedContainerTransform
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlaybackPauseController
import com.yy.myuko.shared.presentation.screen.episode.component.PlaybackPauseController
import com.yy.myuko.shared.presentation.screen.episode.component.RenderModePromptTipEffect
import com.yy.myuko.shared.presentation.screen.episode.component.RenderModeSwitchFailedTipEffect
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel
import com.yy.myuko.shared.presentation.screen.episode.season.EpisodeSeasonsHost
import com.yy.myuko.shared.presentation.screen.episode.season.LocalEpisodeSeasons
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRoutePreview
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHost
import com.yy.myuko.shared.presentation.screen.episode.widget.LocalEpisodeRoutePreview
import com.yy.myuko.shared.presentation.screen.episode.widget.rememberEpisodeBackdropVisibility
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.AspectRatioMode

/**
 * Hosts the episode video and draws the episode content inside it. Apart from choosing the screen
 * mode, the parameters are passed through unchanged.
 */
@Composable
private fun EpisodeScreenVideoContent(
    viewModel: EpisodeViewModel,
    mode: ScreenMode,
    sharedElementKey: String?,
    playerState: State<MediampPlayer?>,
    episodeState: State<EpisodeState>,
    danmakuController: DanmakuInputPlaybackController,
    onDanmakuInputAction: (() -> Unit) -> Unit,
    playbackPauseController: PlaybackPauseController,
    castOccupancy: CastOccupancy?,
    seasonsHost: EpisodeSeasonsHost,
    routePreview: EpisodeRoutePreview,
    episodeKey: String,
    playerLayerState: State<*>,
    fastSkipLockState: PlayerFastSkipLockState,
    onFastSkip: (Float) -> Unit,
    onBackPress: () -> Unit,
    onSkipClick: () -> Unit,
    castEntryHintState: State<Boolean>,
    contentState: EpisodeContentState,
    layoutItems: List<*>,
    layoutText: String?,
    firstLayoutFlag: Boolean,
    watchAdVipBannerDecisionCache: WatchAdVipBannerDecisionCache,
    commentViewModel: CommentViewModel,
    reviewViewModel: ReviewViewModel,
    firstLayoutCallback: () -> Unit,
    secondLayoutCallback: (Any?) -> Unit,
    thirdLayoutCallback: (Any?, Any?) -> Unit,
    fourthLayoutCallback: (Any?) -> Unit,
    fifthLayoutCallback: (Any?, Any?) -> Unit,
    secondLayoutFlag: Boolean,
    sixthLayoutCallback: () -> Unit,
    thirdLayoutFlag: Boolean,
    exchangeViewModel: ExchangeViewModel,
    seventhLayoutCallback: () -> Unit,
    aspectRatio: Float?,
    aspectRatioMode: AspectRatioMode,
    firstLayoutState: State<*>,
    secondLayoutState: State<*>,
    thirdLayoutState: State<*>,
    fourthLayoutState: State<*>,
    fifthLayoutState: State<*>,
    sixthLayoutState: State<*>,
    seventhLayoutState: State<*>,
    eighthLayoutState: State<*>,
) {
    // These tip effects sit outside the video host, so they stay composed both in
    // picture-in-picture and in the full layout.
    RenderModeSwitchFailedTipEffect(viewModel.playerTips)
    RenderModePromptTipEffect(viewModel.playerTips)
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes with the latest value.
    val qualityRelayPlayers by viewModel.qualityRelayPlayers.collectAsStateWithLifecycle()
    EpisodeVideoHost(
        playerState.value,
        mode,
        // WideFull keeps its own mode; the other modes follow the episode's current screen mode.
        if (mode == ScreenMode.WideFull) mode else episodeState.value.screenMode,
        episodeState.value.isInPictureInPictureMode,
        qualityRelayPlayers,
        rememberEpisodeBackdropVisibility(sharedElementKey),
    ) {
        EpisodeVideoHostContent(
            danmakuController,
            onDanmakuInputAction,
            sharedElementKey,
            playbackPauseController,
            castOccupancy,
            seasonsHost,
            routePreview,
            viewModel,
            episodeKey,
            playerLayerState,
            fastSkipLockState,
            onFastSkip,
            onBackPress,
            onSkipClick,
            episodeState,
            castEntryHintState,
            mode,
            contentState,
            layoutItems,
            layoutText,
            firstLayoutFlag,
            watchAdVipBannerDecisionCache,
            commentViewModel,
            reviewViewModel,
            firstLayoutCallback,
            secondLayoutCallback,
            thirdLayoutCallback,
            fourthLayoutCallback,
            fifthLayoutCallback,
            secondLayoutFlag,
            sixthLayoutCallback,
            thirdLayoutFlag,
            exchangeViewModel,
            seventhLayoutCallback,
            aspectRatio,
            aspectRatioMode,
            firstLayoutState,
            secondLayoutState,
            playerState,
            thirdLayoutState,
            fourthLayoutState,
            fifthLayoutState,
            sixthLayoutState,
            seventhLayoutState,
            eighthLayoutState,
        )
    }
}

/**
 * Shows either the player layer alone (picture-in-picture) or the full episode layout, with one
 * movable player layer shared between them.
 */
@Composable
private fun EpisodeVideoHostContent(
    danmakuController: DanmakuInputPlaybackController,
    onDanmakuInputAction: (() -> Unit) -> Unit,
    sharedElementKey: String?,
    playbackPauseController: PlaybackPauseController,
    castOccupancy: CastOccupancy?,
    seasonsHost: EpisodeSeasonsHost,
    routePreview: EpisodeRoutePreview,
    viewModel: EpisodeViewModel,
    episodeKey: String,
    playerLayerState: State<*>,
    fastSkipLockState: PlayerFastSkipLockState,
    onFastSkip: (Float) -> Unit,
    onBackPress: () -> Unit,
    onSkipClick: () -> Unit,
    episodeState: State<EpisodeState>,
    castEntryHintState: State<Boolean>,
    mode: ScreenMode,
    contentState: EpisodeContentState,
    layoutItems: List<*>,
    layoutText: String?,
    firstLayoutFlag: Boolean,
    watchAdVipBannerDecisionCache: WatchAdVipBannerDecisionCache,
    commentViewModel: CommentViewModel,
    reviewViewModel: ReviewViewModel,
    firstLayoutCallback: () -> Unit,
    secondLayoutCallback: (Any?) -> Unit,
    thirdLayoutCallback: (Any?, Any?) -> Unit,
    fourthLayoutCallback: (Any?) -> Unit,
    fifthLayoutCallback: (Any?, Any?) -> Unit,
    secondLayoutFlag: Boolean,
    sixthLayoutCallback: () -> Unit,
    thirdLayoutFlag: Boolean,
    exchangeViewModel: ExchangeViewModel,
    seventhLayoutCallback: () -> Unit,
    aspectRatio: Float?,
    aspectRatioMode: AspectRatioMode,
    firstLayoutState: State<*>,
    secondLayoutState: State<*>,
    playerState: State<MediampPlayer?>,
    thirdLayoutState: State<*>,
    fourthLayoutState: State<*>,
    fifthLayoutState: State<*>,
    sixthLayoutState: State<*>,
    seventhLayoutState: State<*>,
    eighthLayoutState: State<*>,
) {
    // The playerLayer block below is remembered without keys, so it keeps the arguments it saw
    // first. Wrapping the controller and this callback in State lets the layer read their latest
    // values without being rebuilt.
    val danmakuControllerState = rememberUpdatedState(danmakuController)
    val onDanmakuInputActionState = rememberUpdatedState(onDanmakuInputAction)
    // Movable so the player layer keeps its state when it moves between picture-in-picture and the full layout.
    val playerLayer = remember {
        // Only the two State wrappers above pick up later changes. viewModel, episodeKey, the
        // other callbacks and the other states stay as they were when this was first remembered.
        movableContentOf { modifier: Modifier ->
            EpisodePlayerLayer(
                viewModel,
                episodeKey,
                playerLayerState,
                fastSkipLockState,
                onFastSkip,
                onBackPress,
                onSkipClick,
                episodeState,
                danmakuControllerState,
                onDanmakuInputActionState,
                modifier,
            )
        }
    }
    // Reading episodeState.value here makes this function recompose on every change of
    // episodeState, including entering or leaving picture-in-picture, which moves playerLayer
    // between the two branches.
    if (episodeState.value.isInPictureInPictureMode) {
        // In picture-in-picture only the player layer is shown.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            playerLayer(Modifier.fillMaxSize())
        }
        // Returning here means playerLayer is placed from one branch only in each composition, so
        // its state moves rather than being duplicated. The return also skips the composition
        // locals below, so in picture-in-picture the layer sees whatever values are provided
        // further up.
        return
    }
    // With no shared element key, no container transform is applied and the layout gets a plain
    // Modifier.
    val modifier = if (sharedElementKey != null) {
        Modifier.sharedContainerTransform(sharedElementKey, ContainerTransformRole.Destination)
    } else {
        Modifier
    }
    CompositionLocalProvider(
        LocalPlaybackPauseController provides playbackPauseController,
        LocalCastEntryHint provides castEntryHintState.value,
        LocalCastingBadgeInNavBar provides (castOccupancy != null),
        LocalEpisodeSeasons provides seasonsHost,
        LocalEpisodeRoutePreview provides routePreview,
    ) {
        EpisodeScreenLayout(
            modifier,
            episodeKey,
            castOccupancy,
            mode,
            viewModel,
            contentState,
            layoutItems,
            layoutText,
            danmakuController,
            fastSkipLockState,
            firstLayoutFlag,
            watchAdVipBannerDecisionCache,
            commentViewModel,
            reviewViewModel,
            firstLayoutCallback,
            secondLayoutCallback,
            thirdLayoutCallback,
            onBackPress,
            onDanmakuInputAction,
            episodeState,
            fourthLayoutCallback,
            fifthLayoutCallback,
            secondLayoutFlag,
            sixthLayoutCallback,
            onSkipClick,
            thirdLayoutFlag,
            exchangeViewModel,
            seventhLayoutCallback,
            aspectRatio,
            aspectRatioMode,
            playerLayer,
            firstLayoutState,
            secondLayoutState,
            playerState,
            thirdLayoutState,
            fourthLayoutState,
            fifthLayoutState,
            sixthLayoutState,
            seventhLayoutState,
            eighthLayoutState,
        )
    }
}
