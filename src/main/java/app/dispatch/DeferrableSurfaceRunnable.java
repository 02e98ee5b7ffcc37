/*
 * Defers one of two DeferrableSurface calls to a Runnable: caseIndex 0 closes the surface, and any
 * other value decrements its use count.
 */
package app.dispatch;

import androidx.camera.core.impl.DeferrableSurface;

public final class DeferrableSurfaceRunnable implements Runnable {

    public final int caseIndex;
    public final DeferrableSurface surface;

    public DeferrableSurfaceRunnable(DeferrableSurface surface, int caseIndex) {
        this.caseIndex = caseIndex;
        this.surface = surface;
    }
    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0 -> this.surface.close();
            default -> this.surface.decrementUseCount();
        }
    }
}
