/*
 * Schedules one of three timed calls as a Runnable. The MaoEngine constructor routes to track
 * selection or video frame presentation on the engine. The other constructor routes to a
 * breadcrumbs integration step on a Sentry component. Each call receives the stored int and long.
 */
package app.dispatch;

import com.garlenex.player.engine.mao.MaoEngine;

import io.sentry.android.core.AppComponentsBreadcrumbsIntegration;

public final class MaoEngineRunnable2 implements Runnable {
    public final int selector;
    public final Object target;
    public final int index;
    public final long timestamp;

    /**
     * The selector must be 0 or 1 here, because any larger value reaches the default branch and
     * fails casting the engine to the integration type.
     */
    public MaoEngineRunnable2(MaoEngine target, int index, long timestamp, int selector) {
        this.selector = selector;
        this.target = target;
        this.index = index;
        this.timestamp = timestamp;
    }

    public MaoEngineRunnable2(AppComponentsBreadcrumbsIntegration target, long timestamp, int index) {
        selector = 2;
        this.target = target;
        this.timestamp = timestamp;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: {
                MaoEngine.runSelectTrack((MaoEngine)target, index, timestamp);
                return;
            }
            case 1: {
                MaoEngine.runPresentVideoFrame((MaoEngine)target, index, timestamp);
                return;
            }
            default: {
                // The argument order flips here: the timestamp comes before the index.
                AppComponentsBreadcrumbsIntegration.b((AppComponentsBreadcrumbsIntegration)target, timestamp, index);
                return;
            }
        }
    }
}
