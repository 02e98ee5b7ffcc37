package com.garlenex.player

/**
 * Pause request of GarlenexPlayer. While a write is pending the engine is
 * paused and the state change deferred; in ERROR the pause intent is latched.
 */
internal class PauseAction(private val player: GarlenexPlayer) : () -> Unit {
    override fun invoke() {
        // A pending write is checked first: the engine stops now, while the PAUSED state waits
        // until the write completes.
        if (player._state != PlayState.PAUSED &&
            (player.preWriteDispatchTarget == PlayState.PREPARED ||
             player.preWriteDispatchTarget == PlayState.PLAYING ||
             player.preWriteDispatchTarget == PlayState.BUFFERING)) {
            player.currentEngine?.pause()
            player.pauseDeferredToAfterWrite = true
        } else if (player._state == PlayState.PLAYING ||
            player._state == PlayState.BUFFERING ||
            player._state == PlayState.PREPARING ||
            player._state == PlayState.PREPARED) {
            player.currentEngine?.pause()
            player.updateState(PlayState.PAUSED)
            player.stopProgressUpdates()
            player.container.tracer.log("pause")
        } else if (player._state == PlayState.ERROR) {
            // The latch ensures the fallback manager is told only on the first pause in ERROR;
            // repeated pauses are just logged.
            if (!player.pauseIntentLatched) {
                player.pauseIntentLatched = true
                player.container.fallbackManager.onPauseIntentChanged(true)
            }
            player.container.tracer.log("pause_latched_in_error")
        }
    }
}
