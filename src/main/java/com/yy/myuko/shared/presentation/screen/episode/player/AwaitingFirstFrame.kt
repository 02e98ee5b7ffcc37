package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import kotlinx.coroutines.flow.MutableStateFlow
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState

/**
 * The player is awaiting its first frame while the startup flag is set, it is playing,
 * and no first frame has been rendered or seen yet.
 */
fun isAwaitingFirstFrame(
    timelineCanHandleEvents: Boolean,
    playerState: PlaybackState,
    firstFrameRendered: Boolean,
    firstFrameSeen: Boolean,
): Boolean =
    timelineCanHandleEvents && playerState == PlaybackState.PLAYING && !firstFrameRendered && !firstFrameSeen

/**
 * True only while the startup flag is set, playback is PLAYING and no first frame has appeared. A
 * seen frame stays latched until player or key changes.
 */
@Composable
internal fun rememberAwaitingStartupFirstFrame(
    player: MediampPlayer,
    key: Any?,
    timelineCanHandleEvents: Boolean,
    playerState: PlaybackState,
): Boolean {
    val firstFrameRendered = rememberFirstFrameRendered(player)
    // The latch resets to false whenever player or key changes.
    var seenFirstFrame by remember(player, key) { mutableStateOf(false) }
    // Once a first frame has been rendered during startup, remember it until player or key change.
    val firstFrameSeen = timelineCanHandleEvents && (seenFirstFrame || firstFrameRendered)

    // Writes the latch back after composition. When the startup flag drops, firstFrameSeen is
    // false, so the latch clears too.
    SideEffect {
        if (seenFirstFrame != firstFrameSeen) {
            seenFirstFrame = firstFrameSeen
        }
    }

    return isAwaitingFirstFrame(timelineCanHandleEvents, playerState, firstFrameRendered, firstFrameSeen)
}

/**
 * Tracks whether the player has rendered its first frame; players without the feature count as rendered.
 */
@Composable
fun rememberFirstFrameRendered(player: MediampPlayer): Boolean {
    val rendered = remember(player) {
        // Without the feature, a constant true flow is used, so such players never wait for a
        // first frame.
        player.features[PlaybackFirstFrame]?.rendered ?: MutableStateFlow(true)
    }
    val firstFrameRendered by rendered.collectAsStateWithLifecycle()
    return firstFrameRendered
}
