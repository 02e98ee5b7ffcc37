/*
 * Runnable that captures a surface view, a Surface and an AiSuperResolutionRenderer, and on run
 * passes all three to the renderer's static notifySurfaceReleased. This lets the release notice be
 * posted to a queue and run later with the values captured at construction.
 */
package com.garlenex.player;

import android.view.Surface;

public final class SuperResolutionSurfaceTask implements java.lang.Runnable {
    public final GarlenexSurfaceView surfaceView;
    public final Surface surface;
    public final GarlenexSurfaceView.AiSuperResolutionRenderer renderer;

    public SuperResolutionSurfaceTask(
        GarlenexSurfaceView surfaceView,
        Surface surface,
        GarlenexSurfaceView.AiSuperResolutionRenderer renderer
    ) {
        this.surfaceView = surfaceView;
        this.surface = surface;
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        Surface surface = this.surface;
        GarlenexSurfaceView.AiSuperResolutionRenderer renderer = this.renderer;
        GarlenexSurfaceView.AiSuperResolutionRenderer.notifySurfaceReleased(
            surfaceView,
            surface,
            renderer
        );
    }
}
