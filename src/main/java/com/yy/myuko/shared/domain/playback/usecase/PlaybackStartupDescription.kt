/*
 * Names the points where startup can stall, each with a diagnostic code and a readable label, and
 * defines the description type those feed. The timing and seconds formatters here hand off to
 * PlaybackStartupTimelineKt.
 */
package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticTransferTiming

/** 起播卡点：[code] 进诊断字段，[label] 进可读描述。 */
internal enum class StartupStuckPoint(val code: String, val label: String) {
    PageAdLoad("page_ad_load", "详情页广告加载"),
    Access("access", "访问预检"),
    PreRollLoad("preroll_load", "片前广告加载"),
    PreRollAfter("preroll_after", "片前广告收尾"),
    Exchange("exchange", "取流兑换"),
    Player("player", "播放器"),
    PlayerConnect("player_connect", "播放器连接"),
    PlayerTtfb("player_ttfb", "播放器等待首字节"),
    PlayerRetry("player_retry", "播放器重试"),
    PlayerBuffer("player_buffer", "播放器缓冲"),
}

/** 起播等待的描述：诊断字段 [attrs] 与给人看的 [summary]。 */
data class PlaybackStartupDescription(
    val attrs: Map<String, String>,
    val summary: String,
)

/**
 * Both the compact and the readable forms come from PlaybackStartupTimelineKt; these wrappers only
 * give them extension syntax inside the module.
 */
internal fun PlaybackDiagnosticTransferTiming.toCompactTiming(): String = PlaybackStartupTimelineKt.toCompactTiming(this)

internal fun PlaybackDiagnosticTransferTiming.toReadableTiming(): String = PlaybackStartupTimelineKt.toReadableTiming(this)

internal fun toSeconds(millis: Long): String = PlaybackStartupTimelineKt.toSeconds(millis)
