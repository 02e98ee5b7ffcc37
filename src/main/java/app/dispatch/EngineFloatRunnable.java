/*
 * Defers a float to one of two targets, running on whatever thread calls run(). Case 0 casts
 * target to MaoEngine and calls dispatchSetSpeed, and any other index casts it to j and calls l.
 */
package app.dispatch;

import com.garlenex.player.engine.mao.MaoEngine;

public final class EngineFloatRunnable implements Runnable {
    public final int caseIndex;
    public final float amount;
    /**
     * Held as Object so one class can serve both branches. A target of the wrong type for the
     * chosen index fails with ClassCastException only when run() executes, not at construction.
     */
    public final Object target;

    public EngineFloatRunnable(Object obj, float f, int i) {
        this.caseIndex = i;
        this.target = obj;
        this.amount = f;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                MaoEngine.dispatchSetSpeed((MaoEngine) this.target, this.amount);
                return;
            default:
                com.sigmob.sdk.videoplayer.j.l((com.sigmob.sdk.videoplayer.j) this.target, this.amount);
                return;
        }
    }
}
