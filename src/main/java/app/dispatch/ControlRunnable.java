/*
 * Runs one of three static Camera2CameraControl calls, picked by factoryId, with the stored
 * control and completer. Wrapping the call as a Runnable lets it go to anything that accepts one.
 */
package app.dispatch;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class ControlRunnable implements Runnable {

    // Selects which camera control action run() performs.
    public final int factoryId;
    public final CallbackToFutureAdapter.Completer completer;
    public final Camera2CameraControl control;

    public ControlRunnable(Camera2CameraControl camera2CameraControl, CallbackToFutureAdapter.Completer completer, int i) {
        this.factoryId = i;
        this.control = camera2CameraControl;
        this.completer = completer;
    }

    @Override
    public final void run() {
        // 0 calls c, 1 calls f, and 2 or any other id calls h. Each break stops a case from
        // falling into the next.
        switch (this.factoryId) {
            case 0: Camera2CameraControl.c(this.control, this.completer);
            break;
            case 1: Camera2CameraControl.f(this.control, this.completer);
            break;
            default: Camera2CameraControl.h(this.control, this.completer);
            break;
        }
    }
}
