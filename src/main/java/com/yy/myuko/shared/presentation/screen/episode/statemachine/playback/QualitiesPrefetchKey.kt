package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot

/**
 * 清晰度预取缓存键 — 含 videoId + playerCode + 集上下文 + 账号快照
 *
 * 设计要点：
 * - 唯一性：由 `videoId + playerCode + episodeName + episodeNum + accountSession` 5 字段唯一决定，
 *   视频 / 播放器 / 集名 / 集号 / 账号任一不同都视为不同的 key。
 */
data class QualitiesPrefetchKey(
    val videoId: String,
    val playerCode: String,
    private val episodeName: String,
    val episodeNum: Int,
    val accountSession: AccountSessionSnapshot,
)
