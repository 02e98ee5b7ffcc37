/*
 * Suspends until a first-frame deadline, then, if the stall watch still reports a stall, logs and
 * records it, pauses the engine, marks state ERROR, closes the gateway and publishes a network
 * timeout error.
 */
package com.yy.myuko.feature.videoplayer.player

import android.os.SystemClock

import com.garlenex.player.PlayState
import com.garlenex.player.GarlenexError

import kotlinx.coroutines.delay

/** Waits until the deadline and fails playback if it is still playing without a first frame. */
internal suspend fun awaitFirstFrameStall(
    deadline: Long,
    player: MyukoGarlenexMediampPlayer,
) {
    // A past deadline clamps to zero so the check runs at once; deadline 5000 at clock 5200 gives
    // -200, so no wait.
    val wait = (deadline - SystemClock.elapsedRealtime()).coerceAtLeast(0)
    delay(wait)
    player.firstFrameStallJob = null
    // A null from consumeStall means no stall is pending, and the player is left untouched.
    player.firstFrameStallWatch.consumeStall()?.let { stalledMs ->
        val garlenexEngine = player.garlenexPlayer.activeEngine
        val preference = player.garlenexPlayer.settingsManager.enginePreference.value
        val reason =
            "first_frame_stall: PLAYING ${stalledMs}ms without first frame " +
                "engine=$garlenexEngine preference=$preference"
        MyukoGarlenexMediampPlayer.logger.w { "GarlenexPlayer $reason" }
        player.fallbackReportTracker.onStallWithoutFallback(
            player.garlenexPlayer.activeEngine?.name?.lowercase(),
            player.currentPositionMillis.value,
            player.enginePinnedByFallback,
            player.attachedVideoViewCount > 0 && player.hasActiveForegroundMount(),
        )
        player.cancelErrorHold()
        player.garlenexPlayer.pause()
        player.updateBufferingState(PlayState.ERROR)
        player.closePlaybackGateway()
        player.publishError(GarlenexError.NetworkTimeout(reason))
    }
}
