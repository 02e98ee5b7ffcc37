package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import org.tallator.mediamp.features.AspectRatioMode

/**
 * 播放回退/重连时需要复用的当前会话参数。
 *
 * 这些是播放器切源/重连必须带齐的参数。
 */
data class PlaybackRetryContext(
    val targetQuality: VideoQualityUi? = null,
    val startWith: Long = 0L,
    val playbackSpeed: Float = 1.0f,
    val aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
    val forceResolve: Boolean = false,
    val skipLocal: Boolean = false,
    /**
     * 该集是否允许使用服务器解析出的多段播放列表（m3u8）播放。
     *
     * 初值 true；为 false 时走整段播放。
     */
    val allowServerPlaylist: Boolean = true,
)
