package com.yy.myuko.feature.videoplayer.ui.pip

import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Platform-independent contract for picture-in-picture.
 */
interface PipController {

    /** True if the current platform can enter PIP. */
    fun isPipSupported(): Boolean

    /** Observable PIP state. */
    val isInPipMode: StateFlow<Boolean>

    /**
     * Enter picture-in-picture for the player occupying [bounds] with the given
     * aspect ratio. Returns false if PIP was not entered.
     */
    fun enterPip(bounds: Rect, aspectRatio: PipAspectRatio): Boolean

    /** Exit picture-in-picture. */
    fun exitPip()

    /**
     * Toggle automatic PIP entry where the platform supports it.
     */
    fun setAutoEnterEnabled(enabled: Boolean, aspectRatio: PipAspectRatio?)

    /**
     * Emits when the player should be closed from the PIP window.
     */
    val closeRequests: SharedFlow<Unit>

    /** Releases resources held by this controller. */
    fun release()
}
