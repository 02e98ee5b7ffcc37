package com.garlenex.player

import com.garlenex.player.engine.PlayEngine

/**
 * Listener for the engine being replaced during a hot-swap: its state
 * callbacks are ignored and its errors are only logged.
 */
class HotSwapSilentListener(private val owner: GarlenexPlayer) : PlayEngine.EngineListener {
    /**
     * These are left empty, so the outgoing engine's events cause no state change through this
     * listener.
     */
    override fun onPrepared() {}
    override fun onPlaying() {}
    override fun onPaused() {}
    override fun onBuffering() {}
    // Errors of the old engine are logged and not passed on to the player.
    override fun onError(code: Int, message: String) {
        owner.container.tracer.log("hot_swap_zombie_error", "suppressed $code: $message")
    }
    override fun onCompleted() {}
}
