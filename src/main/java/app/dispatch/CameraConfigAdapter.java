/*
 * Supplies a CameraConfigProvider whose getConfig hands the camera info and context to the
 * interface's static method a and returns that method's result unchanged.
 */
package app.dispatch;

import android.content.Context;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigProvider;

public final class CameraConfigAdapter implements CameraConfigProvider {
    @Override // androidx.camera.core.impl.CameraConfigProvider
    public final CameraConfig getConfig(CameraInfo cameraInfo, Context context) {
        return CameraConfigProvider.a(cameraInfo, context);
    }
}
