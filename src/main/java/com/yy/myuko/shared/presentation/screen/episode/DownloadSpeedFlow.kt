package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.DownloadSpeed
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.tallator.mediamp.MediampPlayer

internal suspend fun FlowCollector<Any?>.emitDownloadSpeed(
    player: MediampPlayer,
) {
    // Unlike the other signals, a player lacking this feature still emits exactly one pair before
    // returning.
    emitAll(
        // -1 stands for an unknown speed when the player has no download speed feature
        (player.features[DownloadSpeed]?.speedBps
            ?: flowOf(-1L))
            .map { speedBps -> player to speedBps },
    )
}
