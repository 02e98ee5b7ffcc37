/*
 * Holds one danmaku comment as an immutable value: its text, the episode it belongs to, its
 * playback time in milliseconds, display styling, author details, like count and flags for viewer
 * actions.
 */
package com.yy.myuko.shared.domain.danmaku.model

import com.yy.myuko.shared.domain.episode.model.EpisodeKey

public data class Danmaku(
    public val id: String,
    public val episodeKey: EpisodeKey,
    public val content: String,
    public val timeMs: Long,
    public val color: String,
    public val fontSize: Int,
    public val type: DanmakuType,
    public val author: String,
    public val likes: Int,
    public val skinId: String?,
    public val isSelf: Boolean,
    public val authorType: String,
    public val canReport: Boolean,
    public val canBlock: Boolean,
    public val reportableTarget: Boolean,
)
