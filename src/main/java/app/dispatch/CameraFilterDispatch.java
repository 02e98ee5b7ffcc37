/*
 * Implements CameraX's CameraFilter by passing the camera list to one of two static functions,
 * chosen by caseIndex, and returning that function's list unchanged.
 */
package app.dispatch;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraFilters;

import java.util.List;

public final class CameraFilterDispatch implements CameraFilter {
    public final int caseIndex;

    public CameraFilterDispatch(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final List filter(List cameras) {
        switch (caseIndex) {
            case 0:
                return CameraFilters.a(cameras);
            default:
                return CameraFilters.b(cameras);
        }
    }
}
