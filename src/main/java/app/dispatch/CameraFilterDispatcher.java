/*
 * CameraX camera filter that narrows a list of camera infos through one of two helpers chosen by
 * mode. It uses one captured value whose type depends on the mode.
 */
package app.dispatch;

import androidx.camera.core.CameraFilter;

import java.util.List;

// Camera filter backed by one of two filter implementations, chosen by mode.
public final class CameraFilterDispatcher implements CameraFilter {
    /**
     * Must be a String for mode 0 and a CameraInfoInternal for any other mode. The cast happens
     * only when filter runs.
     */
    public final Object value;
    public final int mode;

    public CameraFilterDispatcher(Object value, int mode) {
        this.value = value;
        this.mode = mode;
    }

    @Override
    public List filter(List cameraInfos) {
        switch (mode) {
            case 0:
                return androidx.camera.camera2.internal.concurrent.Camera2CameraCoordinator.a((String) value, cameraInfos);
            // Any mode other than 0 lands here.
            default:
                return androidx.camera.core.impl.CameraInfoInternal.a((androidx.camera.core.impl.CameraInfoInternal) value, cameraInfos);
        }
    }
}
