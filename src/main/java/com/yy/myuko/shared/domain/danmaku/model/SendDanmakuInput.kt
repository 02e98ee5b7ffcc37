/*
 * Holds what is needed to send one danmaku; color and skinId may be null, and type defaults to
 * Scroll.
 */
package com.yy.myuko.shared.domain.danmaku.model

import com.yy.myuko.shared.domain.episode.model.EpisodeKey

data class SendDanmakuInput(
    val episodeKey: EpisodeKey,
    val content: String,
    val timeMs: Long,
    val color: String? = null,
    val type: DanmakuType = DanmakuType.Scroll,
    val skinId: String? = null,
)
