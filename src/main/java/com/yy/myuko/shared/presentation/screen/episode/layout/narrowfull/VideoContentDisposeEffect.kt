/*
 * Builds a DisposableEffectResult whose dispose only logs the page tag, the mount flag and the
 * player's hash code.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.runtime.DisposableEffectResult

import org.tallator.mediamp.MediampPlayer

internal fun videoContentDisposeEffect(
    pageTag: String,
    shouldMountVideo: Boolean,
    playerState: MediampPlayer,
): DisposableEffectResult {
    return object : DisposableEffectResult {
        /**
         * The page tag and flag are captured when this result is built, while hashCode is read
         * only at disposal.
         */
        override fun dispose() = VerticalContentLogger.d {
            "content_dispose pageTag=$pageTag shouldMountVideo=$shouldMountVideo player=${playerState.hashCode()}"
        }
    }
}
