package com.yy.myuko.feature.videoplayer.ui.pip;

import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;

import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Platform-independent contract for picture-in-picture.
 */
public interface PipController {

    /** True if the current platform can enter PIP. */
    public abstract boolean isPipSupported();

    /** Observable PIP state. */
    public abstract StateFlow<Boolean> isInPipMode();

    /**
     * Enter picture-in-picture for the player occupying [bounds] with the given
     * aspect ratio. Returns false if PIP was not entered.
     */
    public abstract boolean enterPip(Rect bounds, PipAspectRatio aspectRatio);

    /** Exit picture-in-picture. */
    public abstract void exitPip();

    /**
     * Toggle automatic PIP entry where the platform supports it.
     */
    public abstract void setAutoEnterEnabled(boolean enabled, PipAspectRatio aspectRatio);

    /**
     * Emits when the player should be closed from the PIP window.
     */
    public abstract SharedFlow<Unit> getCloseRequests();

    /** Releases resources held by this controller. */
    public abstract void release();
}
