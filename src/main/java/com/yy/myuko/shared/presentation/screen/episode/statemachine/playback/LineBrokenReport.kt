package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection

/**
 * 解析阶段判定线路已坏时交给 onLineBroken 的报告：所选剧集、失败码与失败分类。
 */
data class LineBrokenReport(
    val selection: EpisodeSelection,
    val failureCode: String,
    val failureClass: ResolveFailureClass,
)
