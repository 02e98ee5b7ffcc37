/*
 * Tracks playback login recovery as sealed states; Waiting, Retrying and Ready each wrap one
 * PlaybackLoginRequest.
 */
package com.yy.myuko.shared.presentation.screen.episode

sealed interface PlaybackLoginRecovery {
    /**
     * Waiting, Retrying and Ready copy this from their request, so it always equals
     * request.generation; None defaults it to 0.
     */
    val generation: Long

    data class None(
        override val generation: Long = 0L,
    ) : PlaybackLoginRecovery

    data class Waiting(
        val request: PlaybackLoginRequest,
        val automaticRetryAvailable: Boolean,
    ) : PlaybackLoginRecovery {
        override val generation: Long = request.generation
    }

    data class Retrying(
        val request: PlaybackLoginRequest,
    ) : PlaybackLoginRecovery {
        override val generation: Long = request.generation
    }

    data class Ready(
        val request: PlaybackLoginRequest,
    ) : PlaybackLoginRecovery {
        override val generation: Long = request.generation
    }
}
