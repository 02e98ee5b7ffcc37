/*
 * Wraps app vector icons in Material3 Icon composables tinted white, each with a Chinese content
 * description that accessibility services read aloud.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Expand
import com.yy.myuko.shared.presentation.res.icon.PlayNext
import com.yy.myuko.shared.presentation.res.icon.PlayPause
import com.yy.myuko.shared.presentation.res.icon.PlayStart
import com.yy.myuko.shared.presentation.res.icon.PlayUp

/**
 * The pause icon, whose description means "pause".
 */
@Composable
internal fun pauseIcon() =
    Icon(
        imageVector = AppIcons.PlayPause,
        contentDescription = "暂停",
        tint = Color.White,
    )

/**
 * The next-episode icon, drawn with the PlayNext vector.
 */
@Composable
internal fun nextEpisodeIcon() =
    Icon(
        imageVector = AppIcons.PlayNext,
        contentDescription = "下一集",
        tint = Color.White,
    )

/**
 * The portrait fullscreen icon, drawn with the PlayUp vector rather than Expand.
 */
@Composable
internal fun portraitFullscreenIcon() =
    Icon(
        imageVector = AppIcons.PlayUp,
        contentDescription = "竖屏全屏",
        tint = Color.White,
    )

/**
 * The landscape fullscreen icon, drawn with the Expand vector.
 */
@Composable
internal fun landscapeFullscreenIcon() =
    Icon(
        imageVector = AppIcons.Expand,
        contentDescription = "横屏全屏",
        tint = Color.White,
    )

/**
 * The counterpart of pauseIcon, drawn with PlayStart; its description means "play".
 */
@Composable
internal fun playIcon() =
    Icon(
        imageVector = AppIcons.PlayStart,
        contentDescription = "播放",
        tint = Color.White,
    )
