/*
 * Immutable display model for one danmaku comment: text, timing in milliseconds, styling and
 * location, plus authorship and report or block flags.
 */
package com.yy.myuko.shared.presentation.screen.episode.model

import com.yy.myuko.feature.danmaku.api.DanmakuLocation

/**
 * Defaults describe someone else's comment with an empty author and no report or block actions.
 */
data class DanmakuUiModel(
    val id: String,
    val content: String,
    val timeMs: Long,
    val color: String,
    val fontSize: Int,
    val location: DanmakuLocation,
    val isSelf: Boolean = false,
    val authorId: String = "",
    val canReport: Boolean = false,
    val canBlock: Boolean = false,
    val reportableTarget: Boolean = false,
)
