/*
 * Runnable that holds a CameraX SurfaceEdge and, when run, passes it to SurfaceEdge.a for id 0 or
 * to SurfaceEdge.b for any other id. This lets a call on the edge be scheduled wherever a Runnable
 * is accepted.
 */
package app.dispatch;

import androidx.camera.core.processing.SurfaceEdge;

public final class SurfaceEdgeTask implements Runnable {
    /** Selects which target the call is forwarded to. */
    public final int id;
    public final SurfaceEdge edge;

    public SurfaceEdgeTask(SurfaceEdge edge, int id) {
        this.id = id;
        this.edge = edge;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                SurfaceEdge.a(this.edge);
                return;
            default:
                SurfaceEdge.b(this.edge);
                return;
        }
    }
}
