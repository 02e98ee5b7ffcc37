/*
 * Runnable that carries two untyped references and a selector, and when run forwards them to one
 * of two static callbacks on AiSuperResolutionRenderer. Selector 0 delivers a full-frame Bitmap to
 * a Function1, and any other value reports a ready Surface to a GarlenexSurfaceView.
 */
package com.garlenex.player;

import android.graphics.Bitmap;
import android.view.Surface;

import kotlin.jvm.functions.Function1;

public final class SuperResolutionDispatchTask implements java.lang.Runnable {
    public final Object first;
    public final Object second;
    public final int selector;

    public SuperResolutionDispatchTask(Object first, Object second, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0: {
                Object first = this.first;
                Object second = this.second;
                // The argument order is swapped relative to the constructor: second must be the
                // Bitmap and first the callback, or the casts throw ClassCastException.
                GarlenexSurfaceView.AiSuperResolutionRenderer.deliverFullFrame(
                    (Bitmap) second,
                    (Function1) first
                );
                break;
            }
            default: {
                Object first = this.first;
                Object second = this.second;
                // In this branch first must be the Surface and second the view.
                GarlenexSurfaceView.AiSuperResolutionRenderer.notifySurfaceReady(
                    (Surface) first,
                    (GarlenexSurfaceView) second
                );
                break;
            }
        }
    }
}
