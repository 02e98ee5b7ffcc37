package com.yy.myuko.feature.videoplayer.player

import com.garlenex.player.GarlenexPlayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.tallator.mediamp.features.Buffering

/**
 * The player's [Buffering] feature: [isBuffering] is set from the engine's BUFFERING state; the
 * buffered percentage is position plus buffered duration over the media's duration.
 */
internal class GarlenexBuffering(private val player: GarlenexPlayer) : Buffering {
    override val isBuffering = MutableStateFlow(false)

    override val bufferedPercentage: Flow<Int> = player.progressFlow
        .map { positionMs ->
            val durationMs = player.duration
            if (durationMs <= 0L) 0 else ((positionMs + player.getBufferDurationMs()) * 100 / durationMs).coerceIn(0L, 100L).toInt()
        }
        .distinctUntilChanged()
}
