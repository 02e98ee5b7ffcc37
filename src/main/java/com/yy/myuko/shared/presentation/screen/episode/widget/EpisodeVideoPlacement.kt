/*
 * Holds one player's placement as Compose state, so the clip shape, host sync and pointer filter
 * rerun when a field they read changes.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import org.tallator.mediamp.MediampPlayer

/**
 * 单个播放器的可观察放置状态,可被 Compose 读取。
 */
internal class EpisodeVideoPlacement(
    initialPlayer: MediampPlayer,
) {
    var player by mutableStateOf(initialPlayer)
    /**
     * Starts with only the initial player; EpisodeVideoSurfaces rewrites it with the mounted
     * engine list.
     */
    var hosted by mutableStateOf(listOf(initialPlayer))
    /**
     * 当前占位者的令牌,而非布尔。与目标分开、独立可观察。
     */
    var owner by mutableStateOf<Any?>(null)

    var target by mutableStateOf<EpisodeVideoTarget?>(null)
    var shape by mutableStateOf<Shape>(RectangleShape)
    var surfaceModifier by mutableStateOf<Modifier>(Modifier)
}
