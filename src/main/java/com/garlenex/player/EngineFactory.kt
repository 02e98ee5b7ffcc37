/*
 * Builds the playback engine for a requested engine type and lets the player's override factory
 * decide first.
 */
package com.garlenex.player

import com.garlenex.player.engine.EngineType
import com.garlenex.player.engine.IjkEngine
import com.garlenex.player.engine.Media3Engine
import com.garlenex.player.engine.PlayEngine
import com.garlenex.player.engine.mao.MaoEngine

internal class EngineFactory(
    private val player: GarlenexPlayer,
) : (EngineType) -> PlayEngine {
    override fun invoke(type: EngineType): PlayEngine {
        // If the override is absent or returns null, the mapping below chooses the engine.
        return player.engineFactoryOverride?.invoke(type) ?: when (type) {
            EngineType.IJK -> IjkEngine(player.context, player.settings)
            EngineType.MEDIA3 -> Media3Engine(player.context, player.settings)
            EngineType.MAO -> MaoEngine(player.context, player.settings)
            // AUTO resolves to the same engine as IJK.
            EngineType.AUTO -> IjkEngine(player.context, player.settings)
        }
    }
}
