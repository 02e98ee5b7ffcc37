/*
 * Keeps one placement across player switches and maintains the ordered list of engines to mount,
 * writing it into the placement's hosted state.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import org.tallator.mediamp.MediampPlayer

internal class EpisodeVideoSurfaces {
    private var placement: EpisodeVideoPlacement? = null
    var mounted: List<MediampPlayer> = emptyList()
        private set

    fun update(player: MediampPlayer, relayPlayers: List<MediampPlayer>): EpisodeVideoPlacement {
        // 沿用现有放置的条件:同一台引擎,或新引擎已在挂载列表中;否则新建。
        val placement = this.placement
            ?.takeIf { it.player === player || mounted.any { e -> e === player } }
            ?.also { if (it.player !== player) it.player = player }
            ?: EpisodeVideoPlacement(player)
        // A freshly created placement starts unowned, with no target.
        this.placement = placement

        // 主播放器在前,中继播放器按引擎身份去重后追加。
        val requested = buildList {
            add(player)
            relayPlayers.forEach { relay ->
                if (none { it === relay }) add(relay)
            }
        }
        // 保留仍被请求的已挂载引擎及其原顺序,新引擎追加在后。
        mounted = mounted.filter { live -> requested.any { it === live } } +
            requested.filter { candidate -> mounted.none { it === candidate } }
        // 按引擎身份比较,只在变化时写回 hosted。
        if (placement.hosted.size != mounted.size ||
            placement.hosted.indices.any { placement.hosted[it] !== mounted[it] }
        ) {
            // Skipping equal writes avoids invalidating readers of hosted.
            placement.hosted = mounted
        }
        return placement
    }
}
