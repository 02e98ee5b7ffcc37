package com.yy.myuko.shared.domain.video.usecase

import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.Player

/** 本地快照里一条线路的剧集，详情页先用它出目录。 */
data class SnapshotEpisodes(
    val player: Player,
    val episodes: List<Episode>,
)
