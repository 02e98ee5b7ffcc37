package com.garlenex.player

/**
 * Body of the hot-swap decoder coroutine: restarts the current URL with the
 * compiled option and waits for the new engine's first frame.
 */
internal suspend fun GarlenexPlayer.runHotSwapDecoder(option: PlayOption) {
    updateState(PlayState.PREPARING)

    // Give hotSwapWait at most 2 seconds; on timeout withTimeoutOrNull returns null and the
    // restart goes ahead anyway.
    kotlinx.coroutines.withTimeoutOrNull(2000L) { hotSwapWait() }

    try {
        play(currentUrl, option)

        // Wait until the new engine's first frame arrives, at most 15 seconds,
        // stopping early once playback has failed.
        val maskWaitStart = android.os.SystemClock.elapsedRealtime()
        while (!firstFrameNotified &&
            (android.os.SystemClock.elapsedRealtime() - maskWaitStart) < 15_000L
        ) {
            // Polling every 50 ms allows about 300 checks within the 15 seconds.
            kotlinx.coroutines.delay(50)
            if (_state == PlayState.ERROR) break
        }
        container.tracer.log("hot_swap_mask_down",
            "elapsed=${android.os.SystemClock.elapsedRealtime() - maskWaitStart}ms, firstFrame=$firstFrameNotified"
        )
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        // A null exception message is logged as "unknown".
        container.tracer.log("hot_swap_failed", e.message ?: "unknown")
        updateState(PlayState.ERROR)
    } finally {
        // Always leave the switching state, also when play() fails.
        _isCodecSwitching = false
        _engineSwappingFlow.value = false
    }
}
