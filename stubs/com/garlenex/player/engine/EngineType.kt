// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: written
// from its callers (EngineSelector, EngineFallbackManager, ConfigManager).
package com.garlenex.player.engine

/** The playback engines; AUTO lets [EngineSelector] decide. */
enum class EngineType { AUTO, MEDIA3, IJK, MAO }
