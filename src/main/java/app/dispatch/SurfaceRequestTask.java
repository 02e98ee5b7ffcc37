/*
 * Runs one of two actions on a captured CameraX SurfaceRequest: selector 0 calls
 * willNotProvideSurface, declaring that no surface will be supplied, and any other value calls a
 * static SurfaceRequest helper.
 */
package app.dispatch;

import androidx.camera.core.SurfaceRequest;

public final class SurfaceRequestTask implements Runnable {
    public final int selector;
    public final SurfaceRequest request;

    public SurfaceRequestTask(SurfaceRequest request, int selector) {
        this.selector = selector;
        this.request = request;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.selector) {
            case 0:
                this.request.willNotProvideSurface();
                break;
            default:
                SurfaceRequest.d(this.request);
                break;
        }
    }
}
