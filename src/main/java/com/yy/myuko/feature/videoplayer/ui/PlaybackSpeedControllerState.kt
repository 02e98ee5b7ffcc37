package com.yy.myuko.feature.videoplayer.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.tallator.mediamp.features.PlaybackSpeed

/** Stands for a player that cannot change its speed: it stays at 1x, and a speed set is dropped. */
object NoOpPlaybackSpeedController {
    internal val speed: PlaybackSpeed = object : PlaybackSpeed {
        override val valueFlow: Flow<Float> = flowOf(1f)
        override val value: Float get() = 1f
        override fun set(speed: Float) = Unit
    }
}

/**
 * The speed panel's state over a player's [PlaybackSpeed]: the speeds offered ([speedList]), which
 * of them is on ([currentIndex], followed from the player in [scope]) and [setSpeed], which sets
 * the player's speed and reports it to [onSpeedChange]. A speed the list lacks marks the entry of
 * [defaultSpeed] instead (read when asked, the speed a player starts at).
 */
@Stable
class PlaybackSpeedControllerState private constructor(
    private val playbackSpeed: PlaybackSpeed,
    private val defaultSpeed: () -> Float,
    private val onSpeedUnavailable: (() -> Unit)?,
    scope: CoroutineScope,
    private val onSpeedChange: (Float) -> Unit,
    val speedList: List<Float>,
) {
    constructor(
        playbackSpeed: PlaybackSpeed,
        defaultSpeed: () -> Float,
        scope: CoroutineScope,
        onSpeedChange: (Float) -> Unit,
        speedList: List<Float> = PlaybackSpeedTiersKt.getCanonicalPlaybackSpeedTiers(),
    ) : this(playbackSpeed, defaultSpeed, null, scope, onSpeedChange, speedList)

    /**
     * For a player without speed control: [onSpeedUnavailable] runs instead when a speed is
     * chosen, and the list marks 1x.
     */
    constructor(
        noOpController: NoOpPlaybackSpeedController,
        onSpeedUnavailable: () -> Unit,
        scope: CoroutineScope,
        onSpeedChange: (Float) -> Unit,
    ) : this(
        noOpController.speed, { 1f }, onSpeedUnavailable, scope, onSpeedChange,
        PlaybackSpeedTiersKt.getCanonicalPlaybackSpeedTiers(),
    )

    /** The player's speed now. */
    var currentSpeed by mutableFloatStateOf(playbackSpeed.value)
        private set

    init {
        scope.launch {
            playbackSpeed.valueFlow.collect { currentSpeed = it }
        }
    }

    /** The entry of [speedList] that is on: the current speed's, else the default speed's, else -1. */
    val currentIndex: Int
        get() = speedList.indexOf(currentSpeed).takeIf { it >= 0 } ?: speedList.indexOf(defaultSpeed())

    fun setSpeed(speed: Float) {
        val unavailable = onSpeedUnavailable
        if (unavailable != null) {
            unavailable()
            return
        }
        val supported = PlaybackSpeedTiersKt.coerceToSupportedPlaybackSpeed(speed)
        playbackSpeed.set(supported)
        currentSpeed = supported
        onSpeedChange(supported)
    }
}
