package com.yy.myuko.feature.videoplayer.player

import com.garlenex.player.GarlenexPlayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.tallator.mediamp.features.PlaybackSpeed

/**
 * The player's [PlaybackSpeed] feature: [set] keeps the chosen speed and hands it to the engine;
 * when the engine clamps it, [syncFromEngine] records the rate it really applied.
 */
internal class GarlenexPlaybackSpeed(private val player: GarlenexPlayer) : PlaybackSpeed {
    private val speed = MutableStateFlow(1f)

    override val valueFlow: Flow<Float> get() = speed
    override val value: Float get() = speed.value

    override fun set(speed: Float) {
        this.speed.value = speed
        player.setSpeed(speed)
    }

    fun syncFromEngine(appliedRate: Float) {
        speed.value = appliedRate
    }
}
