/*
 * Packs a consumer and a surface into a Runnable so that the SurfaceRequest step can be run later
 * by whoever holds the Runnable. Kind 0 calls f, every other kind calls e, and run returns
 * nothing.
 */
package app.dispatch;

import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

// 按 kind 把捕获的 consumer 与 surface 交给 SurfaceRequest 的对应处理。
public final class SurfaceRequestRunnable implements Runnable {
    public final int kind;
    public final Consumer consumer;
    public final Surface surface;

    public SurfaceRequestRunnable(Consumer consumer, Surface surface, int kind) {
        this.kind = kind;
        this.consumer = consumer;
        this.surface = surface;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SurfaceRequest.f(consumer, surface);
                break;
            default:
                SurfaceRequest.e(consumer, surface);
                break;
        }
    }
}
