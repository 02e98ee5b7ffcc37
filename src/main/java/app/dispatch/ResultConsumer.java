/*
 * Packs two captured objects and a selector into an androidx Consumer, so one class can serve as
 * five different callbacks across CameraX and window-layout code. accept() casts both captured
 * objects and the delivered value to the types its branch needs. It passes all three, captured
 * ones first, to a static method and returns nothing.
 */
package app.dispatch;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.internal.CameraUseCaseAdapter;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.Recorder;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;
import androidx.window.layout.adapter.sidecar.SidecarCompat;

public final class ResultConsumer implements Consumer {
    // Selects which callback accept() forwards to.
    public final int variant;
    /**
     * Types vary by branch: a Surface and a SurfaceTexture in case 0, a Recorder and a future
     * completer in case 3, a SidecarCompat and an Activity in the default branch.
     */
    public final Object first;
    public final Object second;

    public ResultConsumer(Object first, Object second, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object object) {
        int variant = this.variant;
        Object first = this.first;
        Object second = this.second;
        switch (variant) {
            case 0:
                CameraUseCaseAdapter.b((Surface) first, (SurfaceTexture) second, (SurfaceRequest.Result) object);
                return;
            case 1:
                // Cases 1 and 2 both take a SurfaceOutput and its Event, but need different
                // processor classes as the first object, so swapping their selectors fails at the
                // cast.
                DefaultSurfaceProcessor.h((DefaultSurfaceProcessor) first, (SurfaceOutput) second, (SurfaceOutput.Event) object);
                return;
            case 2:
                DualSurfaceProcessor.e((DualSurfaceProcessor) first, (SurfaceOutput) second, (SurfaceOutput.Event) object);
                return;
            case 3:
                Recorder.l((Recorder) first, (CallbackToFutureAdapter.Completer) second, (Throwable) object);
                return;
            // Any selector outside 0 to 3 goes to SidecarCompat.a, with the delivered value cast
            // to Configuration.
            default:
                SidecarCompat.a((SidecarCompat) first, (Activity) second, (Configuration) object);
                return;
        }
    }
}
