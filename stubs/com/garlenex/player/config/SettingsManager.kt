// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the user
// settings the engines read, written from their callers.
package com.garlenex.player.config

import com.garlenex.player.engine.EngineType
import kotlinx.coroutines.flow.MutableStateFlow

open class SettingsManager {
    enum class ScaleMode { FIT, FILL, CROP_16_9, CROP_4_3, NATIVE, STRETCH }

    /** Decoder mode: 0 auto, 1 hardware, 2 hardware preferred, 3 software, 4 software forced (Media3 too). */
    val codecMode: MutableStateFlow<Int> = MutableStateFlow(0)

    /** Volume boost, 1.0 (none) to 2.0. */
    val volumeBoost: MutableStateFlow<Float> = MutableStateFlow(1f)

    val scaleMode: MutableStateFlow<ScaleMode> = MutableStateFlow(ScaleMode.FIT)

    val isEcoMode: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** Intro/outro skip window; 0 = off. */
    val skipIntroOutroWindowMs: MutableStateFlow<Long> = MutableStateFlow(0L)

    /** The engine the user prefers; AUTO lets the selector decide. */
    val enginePreference: MutableStateFlow<EngineType> = MutableStateFlow(EngineType.AUTO)

    fun setEnginePreference(type: EngineType) {
        enginePreference.value = type
    }
}
