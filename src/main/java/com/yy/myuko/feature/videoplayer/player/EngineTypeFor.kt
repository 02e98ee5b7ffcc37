package com.yy.myuko.feature.videoplayer.player

import com.garlenex.player.engine.EngineType

/** Engine type for a user preference; a native engine whose library is missing falls back to AUTO. */
internal fun engineTypeFor(
    preference: PreferredEngine,
    nativeAvailable: () -> Boolean,
    ijkAvailable: () -> Boolean,
): EngineType = when (preference) {
    PreferredEngine.AUTO -> EngineType.AUTO
    PreferredEngine.MEDIA3 -> EngineType.MEDIA3
    PreferredEngine.MAO -> if (nativeAvailable()) EngineType.MAO else EngineType.AUTO
    PreferredEngine.IJK -> if (ijkAvailable()) EngineType.IJK else EngineType.AUTO
}
