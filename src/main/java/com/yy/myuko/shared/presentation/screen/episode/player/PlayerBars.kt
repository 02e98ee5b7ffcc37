/*
 * Both bars are stateless rows of buttons whose taps call the lambdas passed in. Only the bottom
 * bar reads the player, collecting its playback state so the play/pause icon follows it. Word
 * buttons go through BarWordButton, which dims and disables a button when its enabled flag is
 * false.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.LevelController
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressMarkerRange
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowLeft
import com.yy.myuko.shared.presentation.res.icon.PlayAspectRatio
import com.yy.myuko.shared.presentation.res.icon.PlayCast
import com.yy.myuko.shared.presentation.res.icon.Settings
import com.yy.myuko.shared.presentation.res.icon.SmallWindow
import org.tallator.mediamp.MediampPlayer

/*
 * The landscape player's top and bottom bars: icon and word buttons in a row, each handing its tap
 * to the caller. Which buttons show follows the flags the player passes.
 */

/**
 * Back, the title, then PiP (where supported), aspect ratio (fullscreen only), cast (where
 * available), share, and settings (when [onSettings] is given).
 */
@Composable
internal fun PlayerTopBar(
    title: String,
    isPipSupported: Boolean,
    isCastAvailable: Boolean,
    isFullscreen: Boolean,
    onBack: () -> Unit,
    onPip: () -> Unit,
    onAspectRatio: () -> Unit,
    onCast: () -> Unit,
    onShare: () -> Unit,
    onSettings: (() -> Unit)?,
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Back is always shown, ahead of the title.
        IconButton(onClick = onBack) {
            Icon(AppIcons.ArrowLeft, contentDescription = "返回", tint = Color.White)
        }
        // The weighted title takes whatever width the buttons leave and cuts off with an ellipsis
        // on one line, so the trailing buttons stay at the right edge.
        Text(
            text = title,
            color = Color.White,
            style = MyukoTheme.typography.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        if (isPipSupported) {
            IconButton(onClick = onPip) { Icon(AppIcons.SmallWindow, contentDescription = "小窗播放", tint = Color.White) }
        }
        if (isFullscreen) {
            IconButton(onClick = onAspectRatio) {
                Icon(AppIcons.PlayAspectRatio, contentDescription = "画面比例", tint = Color.White)
            }
        }
        if (isCastAvailable) {
            IconButton(onClick = onCast) { Icon(AppIcons.PlayCast, contentDescription = "投屏", tint = Color.White) }
        }
        // Share is always shown, and it is a word button rather than an icon.
        BarWordButton("分享", onShare)
        // Checking onSettings for null here lets it be passed on as a non-null click handler.
        if (onSettings != null) {
            IconButton(onClick = onSettings) { Icon(AppIcons.Settings, contentDescription = "设置", tint = Color.White) }
        }
    }
}

/**
 * Play/pause ([onPlayPauseClick]), next episode, the danmaku switch, input and settings,
 * [trailingContent]; then the episode, source, quality and speed sheets and the fullscreen button
 * ([onToggleFullscreen]). With [controlsEnabled] false (locked) only play/pause stays.
 */
@Composable
internal fun PlayerBottomBar(
    player: MediampPlayer,
    controllerState: PlayerControllerState,
    isFullscreen: Boolean,
    gestureFamily: GestureFamily,
    progressSliderState: PlayerProgressSliderState,
    speedControllerState: PlaybackSpeedControllerState,
    levelController: LevelController,
    onFullscreenChange: (Boolean) -> Unit,
    onToggleFullscreen: () -> Unit,
    controlsEnabled: Boolean,
    onDanmakuSettingsClick: () -> Unit,
    onPlayPauseClick: () -> Unit,
    showNextEpisode: Boolean,
    danmakuOn: Boolean,
    danmakuEnabled: Boolean,
    showPlaySource: Boolean,
    showSelectEpisode: Boolean,
    showResolution: Boolean,
    fullscreenQualityLabel: String,
    trailingContent: @Composable RowScope.() -> Unit,
    markerRanges: List<ProgressMarkerRange>,
    onNextEpisode: () -> Unit,
    onToggleDanmaku: () -> Unit,
    onDanmakuInput: () -> Unit,
    onPlaySource: () -> Unit,
    onSelectEpisode: () -> Unit,
    onResolution: () -> Unit,
    onSpeed: () -> Unit,
    onSettings: () -> Unit,
) {
    // collectAsState recomposes the bar on each playback-state emission.
    val playbackState by player.playbackState.collectAsState()
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Play/pause comes before the early return below, which is how it stays visible under the
        // lock.
        IconButton(onClick = onPlayPauseClick) {
            if (playbackState.isPlaying) pauseIcon() else playIcon()
        }
        // Returning from the Row lambda skips every later element, including the fullscreen
        // button. For example, controlsEnabled false with isFullscreen true leaves only play/pause
        // in the bar.
        if (!controlsEnabled) return@Row
        if (showNextEpisode) {
            IconButton(onClick = onNextEpisode) { nextEpisodeIcon() }
        }
        // The label follows danmakuOn. When danmakuEnabled is false, the switch stays visible but
        // is greyed out and takes no taps.
        BarWordButton(if (danmakuOn) "弹幕开" else "弹幕关", onToggleDanmaku, enabled = danmakuEnabled)
        // Sending and danmaku settings are offered only while danmaku is on, and they share the
        // switch's enabled flag.
        if (danmakuOn) {
            BarWordButton("发弹幕", onDanmakuInput, enabled = danmakuEnabled)
            BarWordButton("弹幕设置", onDanmakuSettingsClick, enabled = danmakuEnabled)
        }
        // trailingContent sits before the spacer, so it groups with the left-hand buttons.
        trailingContent()
        // The weighted spacer pushes the sheet buttons and the fullscreen button to the right
        // edge.
        Spacer(Modifier.weight(1f))
        if (showSelectEpisode) BarWordButton("选集", onSelectEpisode)
        if (showPlaySource) BarWordButton("线路", onPlaySource)
        // The quality button shows the label passed in instead of a fixed word.
        if (showResolution) BarWordButton(fullscreenQualityLabel, onResolution)
        BarWordButton("倍速", onSpeed)
        IconButton(onClick = onToggleFullscreen) {
            if (isFullscreen) portraitFullscreenIcon() else landscapeFullscreenIcon()
        }
    }
}

@Composable
private fun BarWordButton(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    // enabled is passed to TextButton, which then ignores taps. The text colour is set here:
    // white, or white at 40% alpha when disabled.
    TextButton(onClick = onClick, enabled = enabled) {
        Text(
            text,
            color = if (enabled) Color.White else Color.White.copy(alpha = 0.4f),
            style = MyukoTheme.typography.bodySmall,
        )
    }
}
