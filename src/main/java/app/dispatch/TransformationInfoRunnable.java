/*
 * Packages a TransformationInfoListener and a TransformationInfo as a Runnable, so the pair can be
 * handed to an executor and passed later to one of two SurfaceRequest static members chosen by
 * kind.
 */
package app.dispatch;

import androidx.camera.core.SurfaceRequest;

public final class TransformationInfoRunnable implements Runnable {

    public final SurfaceRequest.TransformationInfoListener listener;
    public final SurfaceRequest.TransformationInfo info;
    public final int kind;

    public TransformationInfoRunnable(SurfaceRequest.TransformationInfoListener listener, SurfaceRequest.TransformationInfo info, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        // Kind 0 selects the first member and every other kind the second; run returns nothing
        // from either.
        switch (kind) {
            case 0:
                SurfaceRequest.i(listener, info);
                break;


            default:
                SurfaceRequest.a(listener, info);
                break;
        }
    }
}
