/*
 * Draws the narrow-layout bottom control row for a MediampPlayer: a play/pause icon, the elapsed
 * time, a progress slider, the total time, and fullscreen buttons. Position, media properties and
 * the playing state are collected from the player's flows, so the row recomposes as playback moves
 * on. Seeking, pausing and the fullscreen switches are not done here; they are handed to the
 * caller's callbacks. The slider runs on a state remembered for this player; when a skin thumb URL
 * exists, its thumb is swapped for NarrowNormalProgressThumb.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.yy.myuko.business.skins.ui.skinsProgressThumbUrl
import com.yy.myuko.core.platform.formatDurationMs
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.data.MediaCacheProgressInfo
import com.yy.myuko.feature.videoplayer.data.isPlayingOrStalled
import com.yy.myuko.feature.videoplayer.data.playingOrStalledFlow
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState
import com.yy.myuko.feature.videoplayer.ui.progress.FixedWidthTimeText
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderDefaults
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSlider
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressMarkerRange
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressSeekCommit
import com.yy.myuko.feature.videoplayer.ui.progress.rememberMediaProgressSliderState
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.expand
import com.yy.myuko.shared.presentation.res.icon.playPause
import com.yy.myuko.shared.presentation.res.icon.playStart
import com.yy.myuko.shared.presentation.res.icon.portraitOrientation
import com.yy.myuko.shared.presentation.screen.episode.widget.SkinProgressThumb
import com.yy.myuko.shared.presentation.screen.episode.widget.skinProgressThumbSize

import org.tallator.mediamp.MediampPlayer

/**
 * Passed as dotSize to SkinProgressThumb in NarrowNormalProgressThumb.
 */
private val NarrowNormalProgressThumbFallbackDotDiameter = 10.dp

/**
 * 竖屏普通模式底栏：播放/暂停 + 当前时长 + 进度条 + 总时长，
 * 末尾是全屏切换按钮。
 */
@Composable
fun NarrowNormalBottomBar(
    playerState: MediampPlayer,
    fastSkipState: PlayerFastSkipState? = null,
    onSeekTo: (ProgressSeekCommit) -> Unit,
    onTogglePause: () -> Unit,
    onPortraitFullscreen: () -> Unit,
    onLandscapeFullscreen: () -> Unit,
    modifier: Modifier = Modifier,
    showPortraitToggle: Boolean = true,
    progressMarkers: List<ProgressMarkerRange> = emptyList(),
) {
    val props = playerState.mediaProperties.collectAsStateWithLifecycle()
    val position = playerState.currentPositionMillis.collectAsStateWithLifecycle()
    // Falls back to 0 while mediaProperties is null or has no duration; the time text below treats
    // 0 as an unknown duration.
    val duration = props.value?.durationMillis ?: 0L
    // Keyed on playerState, so the flow is built once per player rather than on every
    // recomposition.
    val playingFlow = remember(playerState) { playerState.playingOrStalledFlow() }
    // The synchronous isPlayingOrStalled() value seeds the state, so the first frame shows the
    // right icon before the flow emits.
    val isPlaying = playingFlow.collectAsStateWithLifecycle(playerState.isPlayingOrStalled())

    val paddings = MyukoTheme.paddings
    // The lambda is remembered per fastSkipState, so the slider state gets a stable callback; when
    // fastSkipState is null the callback does nothing.
    val colorScheme = MyukoTheme.colorScheme
    // 拖动进度条时取消正在进行的长按快进
    val sliderState = rememberMediaProgressSliderState(
        playerState,
        remember(fastSkipState) { { _: Long -> fastSkipState?.cancelLongPress() } },
        onSeekTo,
    )

    // Icons and time texts take fixed widths, and the slider's weight(1f) gives it all remaining
    // width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = paddings.huge, vertical = paddings.large),
        horizontalArrangement = Arrangement.spacedBy(paddings.large),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // indication = null removes the press ripple. Each icon remembers its own interaction
        // source.
        Icon(
            imageVector = if (isPlaying.value) AppIcons.playPause else AppIcons.playStart,
            contentDescription = if (isPlaying.value) "暂停" else "播放",
            modifier = Modifier
                .size(18.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = onTogglePause,
                ),
            tint = colorScheme.textAndIconColorPrimary,
        )
        // The position is clamped to the duration only when the duration is known. For example,
        // 125000 ms against 120000 ms is passed as 120000. With duration 0, coerceAtMost(0) would
        // pin the value to 0, so the raw position is kept instead.
        FixedWidthTimeText(
            formatDurationMs(if (duration > 0L) position.value.coerceAtMost(duration) else position.value, duration),
            color = colorScheme.textAndIconColorPrimary,
            textStyle = LocalTextStyle.current.merge(
                TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.sp,
                ),
            ),
        )
        // A null URL leaves customThumbContent null, so the slider draws its default handle in
        // handleColor.
        val skinUrl = skinsProgressThumbUrl()
        // Remembered so the same lambda instance reaches the slider on every recomposition; it
        // always returns null.
        val cacheProgress = remember<() -> MediaCacheProgressInfo?> { { null } }
        MediaProgressSlider(
            sliderState,
            cacheProgress,
            colors = MediaProgressSliderDefaults.colors(
                trackColor = colorScheme.componentBorder,
                selectedTrackColor = colorScheme.brandColor,
                handleColor = colorScheme.textAndIconColorPrimary,
            ),
            customThumbContent = skinUrl?.let { url ->
                { NarrowNormalProgressThumb(url) }
            },
            progressMarkers = progressMarkers,
            progressMarkerColor = colorScheme.brandColor.copy(alpha = 0.45f),
            modifier = Modifier.weight(1f),
        )
        // Uses the same size, weight and line height as the elapsed-time text, so both labels
        // match.
        Text(
            text = formatDurationMs(duration),
            color = colorScheme.textAndIconColorPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 18.sp,
        )

        // The inner row spaces the fullscreen buttons by paddings.massive, wider than the outer
        // row's paddings.large.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(paddings.massive),
            verticalAlignment = Alignment.Top,
        ) {
            // When the flag is false, only the landscape button is shown.
            if (showPortraitToggle) {
                Icon(
                    imageVector = AppIcons.portraitOrientation,
                    contentDescription = "竖屏全屏",
                    modifier = Modifier
                        .size(18.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClick = onPortraitFullscreen,
                        ),
                    tint = colorScheme.textAndIconColorPrimary,
                )
            }
            Icon(
                imageVector = AppIcons.expand,
                contentDescription = "横屏全屏",
                modifier = Modifier
                    .size(18.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = onLandscapeFullscreen,
                    ),
                tint = colorScheme.textAndIconColorPrimary,
            )
        }
    }
}

/**
 * Shows the skin image at skinProgressThumbSize through SkinProgressThumb, with a dot in the
 * primary text color sized by NarrowNormalProgressThumbFallbackDotDiameter. The test tag lets UI
 * tests find this thumb.
 */
@Composable
fun NarrowNormalProgressThumb(url: String) {
    SkinProgressThumb(
        url = url,
        size = skinProgressThumbSize,
        dotSize = NarrowNormalProgressThumbFallbackDotDiameter,
        dotColor = MyukoTheme.colorScheme.textAndIconColorPrimary,
        modifier = Modifier.testTag("NarrowNormalProgressSkinThumb"),
        contentDescription = "进度条图标",
    )
}
