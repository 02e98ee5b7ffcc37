/*
 * Lets one of two EngineFallbackManager callbacks be posted as a Runnable. Id 0 runs the
 * surface-wait deadline handler and any other id runs the first-frame timer handler, both given
 * the stored manager.
 */
package app.dispatch;

import com.garlenex.player.engine.EngineFallbackManager;

public final class EngineFallbackRunnable implements Runnable {
    public final int id;
    public final EngineFallbackManager manager;

    public EngineFallbackRunnable(EngineFallbackManager engineFallbackManager, int i) {
        this.id = i;
        this.manager = engineFallbackManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                EngineFallbackManager.onSurfaceWaitCapDeadline$lambda$2(this.manager);
                return;
            default:
                EngineFallbackManager.onFirstFrameTimerFired$lambda$1(this.manager);
                return;
        }
    }
}
