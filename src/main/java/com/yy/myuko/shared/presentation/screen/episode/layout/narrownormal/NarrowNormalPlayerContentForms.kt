package com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.system.LocalPlatform
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.gesture.mouseFamily
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import org.tallator.mediamp.MediampPlayer

/**
 * The named form of [NarrowNormalPlayerContent] that the narrow layout calls. Each argument goes
 * to the parameter at the same position of the full form, as the wide layout passes them there
 * positionally; the gesture family is the platform's.
 */
@Composable
fun NarrowNormalPlayerContent(
    playerState: MediampPlayer,
    fastSkipLockState: PlayerFastSkipLockState,
    showNativePlayerControls: Boolean,
    danmakuHostState: DanmakuHostState,
    danmakuList: List<DanmakuUiModel>,
    canDanmakuInteract: Boolean,
    isPlaying: Boolean,
    isPlayRequestPending: Boolean,
    playIntentBlockedMessage: String?,
    showCoverPlayButton: Boolean,
    canSeek: Boolean,
    isCastAvailable: Boolean,
    autoEnterPipPreferred: Boolean,
    screenMode: ScreenMode?,
    onAction: (EpisodeAction) -> Unit,
    onPlaybackToggledByUser: () -> Unit,
    onBack: () -> Unit,
    onPortraitFullscreen: () -> Unit,
    onLandscapeFullscreen: () -> Unit,
    onStartPlayback: () -> Unit,
    onMoreClick: () -> Unit,
    onSwitchToNextLine: () -> Unit,
    onNavigateToFeedback: () -> Unit,
    onDanmakuLongPress: (String, String, Boolean, Boolean, Boolean) -> Unit,
    episodeTitle: String?,
    playback: PlaybackState,
    modifier: Modifier = Modifier,
    canSwitchSource: Boolean = false,
    showSkipControls: Boolean = false,
    onModalLayerVisibilityChange: (Boolean) -> Unit = {},
    skipConfiguration: SkipConfiguration = SkipConfiguration.Default,
) = NarrowNormalPlayerContent(
    playerState,
    fastSkipLockState,
    LocalPlatform.current.mouseFamily,
    showNativePlayerControls,
    danmakuHostState,
    danmakuList,
    canDanmakuInteract,
    isPlaying,
    isPlayRequestPending,
    playIntentBlockedMessage,
    showCoverPlayButton,
    canSeek,
    isCastAvailable,
    autoEnterPipPreferred,
    screenMode,
    onAction,
    onPlaybackToggledByUser,
    onBack,
    onPortraitFullscreen,
    onLandscapeFullscreen,
    onStartPlayback,
    onMoreClick,
    onSwitchToNextLine,
    onNavigateToFeedback,
    onDanmakuLongPress,
    {},
    episodeTitle,
    playback,
    modifier,
    canSwitchSource,
    showSkipControls,
    onModalLayerVisibilityChange,
    true,
    skipConfiguration,
)
