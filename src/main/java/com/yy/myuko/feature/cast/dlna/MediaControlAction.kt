/*
 * Defines the basic DLNA media control actions as a closed set: play, pause and stop carry no
 * data, while seek, playback speed and volume each carry one value.
 */
package com.yy.myuko.feature.cast.dlna

/** DLNA 媒体基础控制动作。 */
sealed interface MediaControlAction {
    data object Play : MediaControlAction

    data object Pause : MediaControlAction

    data object Stop : MediaControlAction

    data class Seek(
        val hms: String,
    ) : MediaControlAction {
        override fun toString(): String = "" + hms + ")"
    }

    data class SetPlaybackSpeed(
        val speed: String,
    ) : MediaControlAction

    data class SetVolume(
        val volume: Int,
    ) : MediaControlAction
}
