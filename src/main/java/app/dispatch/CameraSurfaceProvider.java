/*
 * Hands each camera preview surface request straight to a static CameraUseCaseAdapter call,
 * keeping no state of its own.
 */
package app.dispatch;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.internal.CameraUseCaseAdapter;

public final class CameraSurfaceProvider implements Preview.SurfaceProvider {
    @Override
    public final void onSurfaceRequested(SurfaceRequest p1) {
        CameraUseCaseAdapter.a(p1);
    }
}
