/*
 * Adapts the audio and brightness managers to LevelController. Volume for one stream and screen
 * brightness are each exposed as a level in 0..1. Both setters clamp to that range. increaseLevel
 * and decreaseLevel step the level and clamp it to the matching end before assigning it.
 */
package com.yy.myuko.feature.videoplayer.ui.gesture

import androidx.annotation.MainThread
import com.yy.myuko.core.system.features.AudioManager
import com.yy.myuko.core.system.features.BrightnessManager
import com.yy.myuko.core.system.features.StreamType
import kotlin.ranges.ClosedRange

/**
 * Each read and write goes straight to the manager for the given stream, and nothing is cached
 * here.
 */
fun AudioManager.asLevelController(streamType: StreamType): LevelController =
    object : LevelController {
        override var level: Float
            get() = getVolume(streamType)
            set(value) {
                setVolume(streamType, value.coerceIn(range))
            }

        override val range: ClosedRange<Float> = 0f..1f
    }

@MainThread
fun LevelController.decreaseLevel(amount: Float) {
    level = (level - amount).coerceAtLeast(range.start)
}

@MainThread
fun LevelController.increaseLevel(amount: Float) {
    level = (level + amount).coerceAtMost(range.endInclusive)
}

fun BrightnessManager.asLevelController(): LevelController =
    object : LevelController {
        override var level: Float
            get() = brightness
            set(value) {
                brightness = value.coerceIn(range)
            }

        override val range: ClosedRange<Float> = 0f..1f
    }
