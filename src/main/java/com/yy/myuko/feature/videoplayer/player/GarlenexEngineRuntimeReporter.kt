package com.yy.myuko.feature.videoplayer.player

import com.garlenex.player.GarlenexPlayer

/**
 * Hands the engine the outcome of a fallback that showed no frame before its report deadline:
 * which engine gave up and which one was opened instead, written to the engine's playback trace.
 */
internal object GarlenexEngineRuntimeReporter {
    fun report(player: GarlenexPlayer, failed: String?, opened: String?) {
        player.container.tracer.log("engine_runtime", "failed=${failed ?: "-"} opened=${opened ?: "-"}")
    }
}
