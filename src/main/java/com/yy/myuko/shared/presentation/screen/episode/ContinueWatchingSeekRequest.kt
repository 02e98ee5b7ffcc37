package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable

// 继续观看定位请求。持有 Playable，不作为 data class。
class ContinueWatchingSeekRequest(
    val videoId: String,
    val selection: EpisodeSelection,
    val playable: Playable,
    val positionMs: Long,
    // 来自播放历史的时长，0 表示没有可用时长。
    val historyDurationMs: Long = 0L,
    // true 表示需要重新检查结尾窗口。
    val recheckEndWindow: Boolean = false,
)
