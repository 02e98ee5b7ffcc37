package com.yy.myuko.feature.videoplayer.player

import com.garlenex.player.engine.EngineType

/**
 * Engine for one startup round, or null to keep [preference]. With [pinRendered] the engine that
 * last rendered a frame is used again; otherwise, after a failed round, another engine than the one
 * that failed is tried: MAO while its native library is there, else MEDIA3, else IJK.
 */
internal fun startupRoundEngine(
    preference: EngineType,
    pinRendered: Boolean,
    lastRenderedEngine: EngineType?,
    failedRoundEngine: EngineType?,
    maoAvailable: () -> Boolean,
): EngineType? {
    val chosen = when {
        pinRendered && lastRenderedEngine != null -> lastRenderedEngine
        failedRoundEngine != null ->
            listOf(EngineType.MAO, EngineType.MEDIA3, EngineType.IJK)
                .filter { it != failedRoundEngine }
                .firstOrNull { it != EngineType.MAO || maoAvailable() }
        else -> null
    }
    return chosen?.takeIf { it != preference }
}
