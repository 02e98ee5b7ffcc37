/*
 * Reacts to engine fallback events by moving the player onto the replacement engine and notifying
 * listeners. Before a swap it raises the engine-swapping flag and clears the first-frame mark. On
 * completion it rebinds the new engine's listener and surface, keeps a paused intent paused,
 * restarts the watchdog if still loading, and notifies plain and analytics listeners. The swapping
 * flag stays raised until a first frame, an ERROR state or a 15-second limit. On failure the flag
 * drops and the player moves to ERROR.
 */
package com.garlenex.player

import android.os.SystemClock

import com.garlenex.player.engine.EngineFallbackManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PlayerFallbackListener(
    private val player: GarlenexPlayer,
) : EngineFallbackManager.FallbackListener {

    override fun onBeforeFallback(event: EngineFallbackManager.FallbackEvent): Boolean {
        player.container.tracer.log("fallback_before", "reason=${event.reason}")
        player._engineSwappingFlow.value = true
        // Cleared so the wait after completion ends only on a frame from the new engine.
        player.firstFrameNotified = false
        return true
    }

    override fun onFallbackCompleted(event: EngineFallbackManager.FallbackEvent) {
        player.container.fallbackManager.currentEngine?.let { engine ->
            player.currentEngine = engine
            player.currentEngineType = event.toEngine
            engine.listener = player.engineListenerFor(player._activeRequestId)
            player.surfaceController.bindToEngine(engine)
            player.refreshRenderPath()

            // Playback stays paused if already PAUSED, or if a pause intent was latched while
            // BUFFERING or ERROR; for example, PLAYING with the latch set is not paused here.
            val paused = player._state == PlayState.PAUSED ||
                (player.pauseIntentLatched &&
                    (player._state == PlayState.BUFFERING || player._state == PlayState.ERROR))
            if (paused) {
                engine.pause()
                if (player._state == PlayState.BUFFERING || player._state == PlayState.ERROR) {
                    val wasError = player._state == PlayState.ERROR
                    player.updateState(PlayState.PAUSED)
                    player.stopProgressUpdates()
                    if (wasError && player._state == PlayState.PAUSED) {
                        // Set only when an ERROR became PAUSED; the state is re-checked after
                        // updateState before the flag is set.
                        player.preparedOwedAfterPausedFallback = true
                    }
                }
                player.container.tracer.log("fallback_keep_paused", "now=${event.toEngine.name}")
            }
        }

        if (player._state == PlayState.PREPARING || player._state == PlayState.BUFFERING) {
            player.watchdog.start()
            player.container.tracer.log("watchdog_restart_after_fallback", "state=${player._state.name}")
        }
        player.container.tracer.log(
            "fallback_completed",
            "now=${event.toEngine.name}, reason=${event.reason}",
        )
        for (listener in player.listeners) {
            listener.onEngineSwitched(event.fromEngine, event.toEngine, event.reason.name)
            listener.onStateChanged(player._state)
        }
        player.dispatchAnalytics { listener, time ->
            listener.onEngineSwitched(time, event.fromEngine, event.toEngine, event.reason.name)
        }
        player.playerScope.launch {
            val start = SystemClock.elapsedRealtime()
            // Polls every 50 ms until a first frame, ERROR or 15 s have passed, then lowers the
            // swapping flag.
            while (!player.firstFrameNotified && SystemClock.elapsedRealtime() - start < 15_000) {
                delay(50)
                if (player._state == PlayState.ERROR) break
            }
            player._engineSwappingFlow.value = false
        }
    }

    override fun onFallbackFailed(
        event: EngineFallbackManager.FallbackEvent,
        error: Exception,
    ) {
        player._engineSwappingFlow.value = false
        player.container.tracer.log("fallback_failed", "error=${error.message}")
        player.updateState(PlayState.ERROR)
        for (listener in player.listeners) {
            listener.onError(GarlenexError.PlaybackFailed("Engine fallback failed: ${error.message}"))
        }
        player.dispatchAnalytics { listener, time ->
            listener.onPlayerError(
                time,
                GarlenexError.PlaybackFailed("Engine fallback failed: ${error.message}")
            )
        }
    }
}
